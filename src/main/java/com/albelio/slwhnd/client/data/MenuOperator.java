/*
 * One mutable static array of button names: MenuBjlOperator's four, with BTN_HISTORY in front.
 */
package com.albelio.slwhnd.client.data;

/** The buttons of Niu Niu and Jin Hua: button i takes rect i+3 of anim 0 and anim i+6 of their brnn.anu. */
public final class MenuOperator {
	public static String[] menuOperators = { "BTN_HISTORY", "BTN_BOSS", "BTN_SAME", "BTN_MENU", "BTN_SHOP" };
}
