/*
 * Two fixed name tables that list the same animals in different orders, so an index into one does
 * not name the same thing in the other. For example, index 4 is RABBIT in betType but LION in
 * allOperators.
 */
package com.albelio.slwhnd.client.data;

/**
 * The animal wheel's names: betType is the order of the wheel labels' animations in its sprites
 * (JsysData.commonBets' order); allOperators names its buttons, the bets in JsysData.betList order and
 * then the extra buttons.
 */
public final class JsysConstants {
	public static final String[] betType = { "SWALLOW", "DOVE", "PEACOCK", "EAGLE", "RABBIT", "MONKEY", "PANDA", "LION", "SILVER", "GOLD" };
	/**
	 * The twelve bets fill indexes 0 to 11 and the six buttons fill 12 to 17.
	 */
	public static final String[] allOperators = { "SWALLOW", "DOVE", "PEACOCK", "EAGLE", "LION", "PANDA", "MONKEY", "RABBIT", "BIRD",
			"SILVER", "GOLD", "BEAST", "BTN_MENU", "BTN_SHOP", "BTN_SAME", "BTN_DOUBLE", "BTN_HISTORY", "BTN_SWITCH" };
}
