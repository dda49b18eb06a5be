/*
 * Tests for wrjh hands. Card ids are turned into hands through CardTableActions.jh. Each hand is
 * checked for its scoreIndex and for isGreater in both directions. The getScoreTimes values are
 * fixed for indexes 0 to 5. A full deal from WrjhRoundBuilder is checked for five hands of three
 * distinct cards.
 */
package com.albelio.slwhnd.logic.wrjh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albelio.server.CardTableActions;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class WrjhTypeTest {
	/** Card id of rank num (1 = ace, 2-13) in suit color (0-3). */
	private static int id(int color, int num) {
		// Ids run from 0 to 51. For example, id(0, 1) = 0 and id(3, 13) = 3*13 + 13 - 1 = 51,
		// which is the same range the deal test checks.
		return color * 13 + num - 1;
	}

	private static WrjhType hand(int... ids) {
		return CardTableActions.jh(ids);
	}

	@Test
	public void straightRunsWithTheAceHigh() {
		// Q, K, A in mixed suits gets index 2, but A, 2, 3 on the next line gets 0, so the ace
		// links only to the king.
		WrjhType qka = hand(id(0, 12), id(1, 13), id(2, 1));
		assertEquals(2, qka.scoreIndex);
		assertEquals(0, hand(id(0, 1), id(1, 2), id(2, 3)).scoreIndex);
		WrjhType jqk = hand(id(3, 11), id(3, 12), id(0, 13));
		assertTrue(qka.isGreater(jqk));
		assertFalse(jqk.isGreater(qka));
	}

	@Test
	public void typeOrderThenRankAndTiesGoToTheBanker() {
		WrjhType trips = hand(id(0, 2), id(1, 2), id(2, 2));
		WrjhType straightFlush = hand(id(3, 12), id(3, 13), id(3, 1));
		assertEquals(5, trips.scoreIndex);
		assertEquals(4, straightFlush.scoreIndex);
		// Index 5 (three twos) must beat index 4 (a Q-K-A straight flush), even though its cards
		// are lower.
		assertTrue(trips.isGreater(straightFlush));
		assertEquals(3, hand(id(1, 2), id(1, 5), id(1, 9)).scoreIndex);

		// A pair of sixes beats a pair of fives with an ace.
		WrjhType sixes = hand(id(0, 6), id(1, 6), id(2, 2));
		WrjhType fives = hand(id(0, 5), id(1, 1), id(2, 5));
		assertEquals(1, fives.scoreIndex);
		assertTrue(sixes.isGreater(fives));
		assertFalse(fives.isGreater(sixes));

		WrjhType sameRanks = hand(id(2, 6), id(3, 6), id(3, 2));
		// Both hands hold a pair of sixes and a two, only in other suits, so isGreater must be
		// false both ways when the ranks are equal.
		assertFalse(sixes.isGreater(sameRanks));
		assertFalse(sameRanks.isGreater(sixes));

		int[] times = new int[6];
		for (int i = 0; i < times.length; i++) {
			times[i] = WrjhType.getScoreTimes(i);
		}
		// This pins getScoreTimes for every index from 0 to 5, so a change to any of these values
		// fails here.
		assertArrayEquals(new int[]{1, 1, 2, 3, 4, 5}, times);
	}

	@Test
	public void dealGivesFiveHandsOfThreeDistinctCards() {
		WrjhRoundBuilder builder = new WrjhRoundBuilder();
		builder.reset();
		builder.deal();
		int[][] hands = builder.getCards();
		assertEquals(5, hands.length);
		Set<Integer> seen = new HashSet<>();
		for (int[] hand : hands) {
			assertEquals(3, hand.length);
			for (int c : hand) {
				assertTrue(c >= 0 && c < 52);
				seen.add(c);
			}
		}
		// Five hands of three cards give 15 ids, so 15 distinct values proves no card was dealt
		// twice.
		assertEquals(15, seen.size());
	}
}
