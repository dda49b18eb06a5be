/*
 * Two fixed name arrays for the phoenix table, read by index.
 */
package com.albelio.slwhnd.client.data;

/**
 * The phoenix wheel's names: betType is the order of the wheel labels' animations in its sprites
 * (PhenixData.commonBets's order); allOperators names its buttons, the bets in PhenixData.betList order
 * and then the extra buttons.
 */
public final class PhenixConstants {
	/**
	 * The eight animals open both arrays in the same order, so an animal's index here matches its
	 * index in allOperators; only this array ends with SMALL and BIG.
	 */
	public static final String[] betType = { "PARROT", "PEAFOWL", "CRANE", "EAGLE", "TIGER", "HIPPO", "ZEBRA", "PANDA", "SMALL", "BIG" };
	public static final String[] allOperators = { "PARROT", "PEAFOWL", "CRANE", "EAGLE", "TIGER", "HIPPO", "ZEBRA", "PANDA", "BIRD",
			"PHENIX", "BEAST", "BTN_MENU", "BTN_SHOP", "BTN_SAME", "BTN_DOUBLE", "BTN_HISTORY", "BTN_SWITCH" };
}
