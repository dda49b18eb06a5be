/*
 * Tests niu-niu hand evaluation and the card dealer. Hands are built from card ids through
 * CardTableActions.nn. The tests check that three cards summing to a multiple of ten are found,
 * with face cards counting 10, and that the other two cards set niuScoreIndex. They also check the
 * payout multiplier per index and that hands compare first by type and then by highest card.
 * Finally, the dealer must hand out 25 distinct cards in five hands of five.
 */
package com.albelio.slwhnd.bb.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albelio.server.CardTableActions;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NnTypeTest {
	/** Card id of rank num (1-13) in suit color (0-3), as bb.Card reads it. */
	private static int id(int color, int num) {
		// Each suit takes 13 consecutive ids in 0-51. For example, id(2, 7) = 26 + 7 - 1 = 32.
		return color * 13 + num - 1;
	}

	private static NnType hand(int... ids) {
		return CardTableActions.nn(ids);
	}

	@Test
	public void noNiuNiuNiuAndMultipliers() {
		NnType none = hand(id(0, 1), id(1, 1), id(2, 1), id(0, 2), id(1, 2));
		// Any three of A,A,A,2,2 sum to only 3, 4 or 5, never a multiple of ten. So no niu is
		// found, and -1 marks the empty slot.
		assertEquals(-1, none.niuCards[0]);
		assertEquals(0, none.niuScoreIndex);

		// 3 + 7 + K is a niu; J + Q count 10 each, so the rest is 0: niu niu.
		NnType niuNiu = hand(id(0, 11), id(0, 3), id(1, 12), id(2, 7), id(3, 13));
		assertEquals(10, niuNiu.niuScoreIndex);
		int sum = 0;
		for (int i : niuNiu.niuCards) {
			// niuCards holds indexes into mCards, not card ids. Capping at 10 gives J, Q and K
			// their value of ten.
			sum += Math.min(niuNiu.mCards[i].num, 10);
		}
		assertEquals(0, sum % 10);

		// 10+J+Q = 30 is the niu, and the remaining 3+4 give index 7.
		assertEquals(7, hand(id(0, 10), id(0, 11), id(0, 12), id(1, 3), id(1, 4)).niuScoreIndex);
		// Indexes 0-6 pay 1, 7-9 pay 2 and niu niu (10) pays 3.
		int[] times = {1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 3};
		for (int i = 0; i < times.length; i++) {
			assertEquals(times[i], NnType.getScoreTimes(i));
		}
	}

	@Test
	public void typeThenHighestCardAndTiesGoToTheBanker() {
		NnType niu7 = hand(id(0, 10), id(0, 11), id(0, 12), id(1, 3), id(1, 4));
		// 10+J+K = 30 is the niu, and 2+4 gives index 6, so it loses to niu 7 on type alone.
		NnType niu6 = hand(id(3, 10), id(3, 11), id(3, 13), id(2, 2), id(2, 4));
		assertTrue(niu7.isGreater(niu6));
		assertFalse(niu6.isGreater(niu7));

		// Same type, the spade king beats the heart king.
		NnType spadeKing = hand(id(3, 13), id(0, 10), id(1, 10), id(1, 3), id(1, 7));
		// Both hands are K,10,10 with 3+7, which is niu niu. Only the king's suit differs: colour
		// 3 against colour 2.
		NnType heartKing = hand(id(2, 13), id(2, 10), id(3, 10), id(2, 3), id(2, 7));
		assertTrue(spadeKing.isGreater(heartKing));
		assertFalse(heartKing.isGreater(spadeKing));

		NnType same = hand(id(3, 13), id(0, 10), id(1, 10), id(1, 3), id(1, 7));
		// Identical cards compare as not greater in either direction.
		assertFalse(spadeKing.isGreater(same));
		assertFalse(same.isGreater(spadeKing));
	}

	@Test
	public void dealGivesFiveHandsOfFiveDistinctCards() {
		CardDealer dealer = new CardDealer();
		dealer.shuffle();
		dealer.deal();
		int[][] hands = dealer.getHands();
		assertEquals(5, hands.length);
		Set<Integer> seen = new HashSet<>();
		for (int[] hand : hands) {
			assertEquals(5, hand.length);
			for (int c : hand) {
				assertTrue(c >= 0 && c < 52);
				seen.add(c);
			}
		}
		// 25 distinct ids mean no card went into two hands or twice into one.
		assertEquals(25, seen.size());
	}
}
