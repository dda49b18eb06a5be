/*
 * Deals one deck of 52 ids into a 5x5 grid: shuffle reorders the deck, and deal fills the rows
 * from it in order.
 */
package com.albelio.slwhnd.bb.aa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发牌: one 52-card deck (ids 0-51 as in bb.Card), five hands of five. Row 0 is the banker, rows
 * 1-4 the zones in BrnnData.betList order.
 */
public final class CardDealer {
	private final List<Integer> deck = new ArrayList<>();
	private final int[][] hands = new int[5][5];

	public CardDealer() {
		for (int i = 0; i < 52; i++) {
			deck.add(i);
		}
	}

	public void shuffle() {
		Collections.shuffle(deck);
	}

	public void deal() {
		for (int i = 0; i < hands.length; i++) {
			for (int j = 0; j < hands[i].length; j++) {
				// Row i takes deck positions 5i to 5i+4, so a deal uses only the first 25 cards.
				hands[i][j] = deck.get(i * hands[i].length + j);
			}
		}
	}

	public int[][] getHands() {
		// The live array is returned, so a later deal changes what callers hold.
		return hands;
	}
}
