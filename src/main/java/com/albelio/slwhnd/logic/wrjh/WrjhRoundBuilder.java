/*
 * Builds one round's hands; deal must follow reset, which fills and shuffles a fresh 52-id deck.
 */
package com.albelio.slwhnd.logic.wrjh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One round of 五人金花: a shuffled 52-card deck, five hands of three ids. Row 0 is the banker,
 * rows 1-4 the areas in WrjhData.betList order.
 */
public final class WrjhRoundBuilder {
	private final List<Integer> deck = new ArrayList<>();
	private final int[][] cards = new int[5][3];

	public void reset() {
		deck.clear();
		for (int i = 0; i < 52; i++) {
			deck.add(i);
		}
		Collections.shuffle(deck);
	}

	public void deal() {
		int next = 0;
		for (int[] hand : cards) {
			for (int j = 0; j < hand.length; j++) {
				// The banker takes deck positions 0-2 and area 4 takes positions 12-14; with an
				// empty deck get throws.
				hand[j] = deck.get(next++);
			}
		}
	}

	/**
	 * Returns the live array, which the next deal overwrites.
	 */
	public int[][] getCards() {
		return cards;
	}
}
