/*
 * Scores a five-card hand. analyzeNnType finds the first triple whose points sum to a multiple of
 * ten and derives the niu from the other two cards. isGreater compares two scored hands, and
 * getScoreTimes turns a score into a payout multiplier.
 */
package com.albelio.slwhnd.bb.aa;

import com.albelio.slwhnd.bb.Card;

/**
 * 一手牛牛牌 (five cards). Points are min(num, 10). Three cards summing to a multiple of ten give
 * a niu; the other two's sum mod 10 gives niu 1-9, and 0 gives niu niu.
 */
public final class NnType {
	public Card[] mCards = new Card[0];
	/** Indices into mCards of the three niu cards; niuCards[0] == -1 means no niu. */
	public int[] niuCards = {-1, -1, -1};
	/** 0 no niu, 1-9 niu 1-9, 10 niu niu (the animation index in niu.anu). */
	public int niuScoreIndex;

	public void initCards() {
		mCards = new Card[0];
		niuCards = new int[]{-1, -1, -1};
		niuScoreIndex = 0;
	}

	public void setCards(Card[] cards) {
		mCards = cards;
	}

	private static int points(Card card) {
		// Any num above 10 scores as 10.
		return Math.min(card.num, 10);
	}

	public void analyzeNnType() {
		niuCards = new int[]{-1, -1, -1};
		niuScoreIndex = 0;
		int total = 0;
		for (Card card : mCards) {
			total += points(card);
		}
		// Triples are tried in index order and the first match wins. With points 10, 3, 7, 5, 4,
		// the triple 10+3+7=20 is found first, and the rest give 5+4=9, so niu 9.
		for (int i = 0; i < mCards.length; i++) {
			for (int j = i + 1; j < mCards.length; j++) {
				for (int k = j + 1; k < mCards.length; k++) {
					int sum = points(mCards[i]) + points(mCards[j]) + points(mCards[k]);
					if (sum % 10 == 0) {
						niuCards = new int[]{i, j, k};
						// total - sum gives the two leftover cards' points without finding their
						// indices.
						int rest = (total - sum) % 10;
						// A remainder of 0 maps to 10, niu niu; leftover points 8 and 2 give 10 %
						// 10 = 0, so the score is 10.
						niuScoreIndex = rest == 0 ? 10 : rest;
						return;
					}
				}
			}
		}
	}

	private Card highest() {
		// The hand must hold at least one card.
		Card max = mCards[0];
		for (Card card : mCards) {
			if (card.isGreater(max)) {
				max = card;
			}
		}
		return max;
	}

	/** Strictly greater: by type, then by the highest card. Ties go to other (the banker). */
	public boolean isGreater(NnType other) {
		if (niuScoreIndex != other.niuScoreIndex) {
			return niuScoreIndex > other.niuScoreIndex;
		}
		return highest().isGreater(other.highest());
	}

	/** 倍数: 1 up to niu 6, 2 for niu 7-9, 3 for niu niu. */
	public static int getScoreTimes(int niuScoreIndex) {
		if (niuScoreIndex >= 10) {
			return 3;
		}
		// For example, niu 6 pays 1, niu 8 pays 2, and a hand with no niu (0) pays 1.
		return niuScoreIndex >= 7 ? 2 : 1;
	}
}
