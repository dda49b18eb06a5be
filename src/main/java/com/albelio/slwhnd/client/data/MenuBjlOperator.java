/*
 * Lists the Baccarat table's four button names in one mutable static array, read by index.
 */
package com.albelio.slwhnd.client.data;

/** Baccarat's buttons, in the order of their rects 3-6 in anim 0 of brnn/baccarat.anu. */
public final class MenuBjlOperator {
	public static String[] bjlMenuOperators = { "BTN_BOSS", "BTN_SAME", "BTN_MENU", "BTN_SHOP" };
}
