/*
 * Ranks a three-card hand: setCards and then analyzeWrjhType fill scoreIndex and ranks, isGreater
 * compares two analysed hands, and getScoreTimes gives the multiple for a type.
 */
package com.albelio.slwhnd.logic.wrjh;

import java.util.Arrays;

/**
 * 一手金花牌 (three cards): 豹子 > 同花顺 > 金花 > 顺子 > 对子 > 单张, then by rank. Straights run
 * with the ace high only (Q-K-A).
 */
public final class WrjhType {
	public Card[] mCards = new Card[0];
	/** 0 high card, 1 pair, 2 straight, 3 flush, 4 straight flush, 5 trips (brnn_card_type.anu). */
	public int scoreIndex;
	/** Ranks in comparing order: the pair first, else highest first. */
	private int[] ranks = new int[0];

	private static final int[] SCORE_TIMES = {1, 1, 2, 3, 4, 5};

	public void initCards() {
		mCards = new Card[0];
		scoreIndex = 0;
		ranks = new int[0];
	}

	public void setCards(Card[] cards) {
		mCards = cards;
	}

	public void analyzeWrjhType() {
		// Needs three cards; after initCards mCards is empty and this index throws.
		int[] r = {mCards[0].num, mCards[1].num, mCards[2].num};
		Arrays.sort(r);
		boolean flush = mCards[0].color == mCards[1].color && mCards[1].color == mCards[2].color;
		// Ranks are sorted with the ace as 14, so Q-K-A (12, 13, 14) is a straight but A-2-3 (2,
		// 3, 14) is not.
		boolean straight = r[0] + 1 == r[1] && r[1] + 1 == r[2];
		ranks = new int[]{r[2], r[1], r[0]};
		// Trips are tested first: equal ends of a sorted triple mean all three cards are equal.
		if (r[0] == r[2]) {
			scoreIndex = 5;
		} else if (straight && flush) {
			scoreIndex = 4;
		} else if (flush) {
			scoreIndex = 3;
		} else if (straight) {
			scoreIndex = 2;
		} else if (r[0] == r[1] || r[1] == r[2]) {
			scoreIndex = 1;
			// After sorting the middle card is always one of the pair.
			ranks = new int[]{r[1], r[1], r[0] + r[2] - r[1]};
		} else {
			scoreIndex = 0;
		}
	}

	/** Strictly greater: by type, then by rank. Ties go to other (the banker). */
	public boolean isGreater(WrjhType other) {
		if (scoreIndex != other.scoreIndex) {
			return scoreIndex > other.scoreIndex;
		}
		// Hands never analysed have empty ranks and compare as ties.
		for (int i = 0; i < ranks.length; i++) {
			if (ranks[i] != other.ranks[i]) {
				return ranks[i] > other.ranks[i];
			}
		}
		return false;
	}

	public static int getScoreTimes(int scoreIndex) {
		// High card and pair both give 1, trips 5; an index outside 0-5 throws.
		return SCORE_TIMES[scoreIndex];
	}
}
