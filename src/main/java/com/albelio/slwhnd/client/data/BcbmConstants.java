/*
 * Two fixed name tables whose first twelve entries match, so any index below 12 names the same car
 * in both arrays.
 */
package com.albelio.slwhnd.client.data;

/**
 * The car wheel's names: betType is the order of the car frames in its sprites (BcbmData.betList's
 * order); allOperators names its buttons, the bets in betList order and then the extra buttons.
 */
public final class BcbmConstants {
	/**
	 * Brand is index % 4 and colour is index / 4. For example, index 6 gives 6 / 4 = 1 (G) and 6 %
	 * 4 = 2 (BMW), which is BMW_G.
	 */
	public static final String[] betType = { "DASAUTO_Y", "AUDI_Y", "BMW_Y", "BENZ_Y", "DASAUTO_G", "AUDI_G", "BMW_G", "BENZ_G",
			"DASAUTO_R", "AUDI_R", "BMW_R", "BENZ_R" };
	/**
	 * Indexes 12 to 17 are the six buttons; for example, 12 is BTN_MENU and 17 is BTN_SWITCH.
	 */
	public static final String[] allOperators = { "DASAUTO_Y", "AUDI_Y", "BMW_Y", "BENZ_Y", "DASAUTO_G", "AUDI_G", "BMW_G", "BENZ_G",
			"DASAUTO_R", "AUDI_R", "BMW_R", "BENZ_R", "BTN_MENU", "BTN_SHOP", "BTN_SAME", "BTN_DOUBLE", "BTN_HISTORY", "BTN_SWITCH" };
}
