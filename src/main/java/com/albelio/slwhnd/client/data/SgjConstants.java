/*
 * Two fixed name arrays for the fruit machine, read by index.
 */
package com.albelio.slwhnd.client.data;

/**
 * The fruit machine's names: betType is the order of the fruit frames in its sprites (SgjData.betList's
 * order); allOperators names its buttons, the bets in betList order and then the extra buttons.
 */
public final class SgjConstants {
	public static final String[] betType = { "APPLE", "ORANGE", "MELON", "BELL", "WATERMELON", "STAR", "SEVEN", "BAR" };
	/**
	 * The first eight entries equal betType, so a fruit's button and its frame share an index;
	 * entries from index 8 on are not bets.
	 */
	public static final String[] allOperators = { "APPLE", "ORANGE", "MELON", "BELL", "WATERMELON", "STAR", "SEVEN", "BAR",
			"BTN_MENU", "BTN_SHOP", "BTN_SAME", "BTN_DOUBLE", "BTN_HISTORY", "BTN_SWITCH" };
}
