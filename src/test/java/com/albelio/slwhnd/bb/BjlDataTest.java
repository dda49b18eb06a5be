/*
 * Deals baccarat hands from a fixed shoe and checks who draws a third card, the point totals, the
 * result name and the six-slot card array. deal() places the ids in the card list in order. It
 * then calls dealCards before getResult, because the result is worked out from the cards already
 * dealt. Card ids follow the id % 13 + 1 rank rule that NnTypeTest uses.
 */
package com.albelio.slwhnd.bb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The baccarat hand as the tables and the server deal it: third-card rules, points, the result name. */
public class BjlDataTest {

	/** Deals one hand from a shoe starting with these card ids (player, banker, player, banker, ...). */
	private static BjlData deal(int... ids) {
		BjlData bjl = new BjlData();
		for (int i = 0; i < ids.length; i++) {
			bjl.cardList.set(i, new Card(ids[i]));
		}
		// Draws the third cards first, so getResult sees the final hands.
		bjl.dealCards();
		bjl.getResult();
		return bjl;
	}

	@Test
	public void aNaturalNineEndsTheHandWithFourCards() {
		// player 4+5 = 9, banker 3+3 = 6 (a pair)
		BjlData bjl = deal(3, 2, 4, 15, 30, 31);
		assertEquals("PLAYER_B_PAIR", bjl.getResultStr());
		// Slots are player, banker, player, banker, player third and banker third. A card that was
		// not drawn is -1.
		assertArrayEquals(new int[] { 3, 2, 4, 15, -1, -1 }, bjl.cards2Array());
		// A natural deals only four cards, so the next unused shoe position is 4.
		assertEquals(4, bjl.startIndex);
		assertEquals(296, bjl.getIndex());
	}

	@Test
	public void theBankerOnThreeStandsWhenThePlayersThirdCardIsEight() {
		// player 2+3 = 5 draws an 8: 3; banker A+2 = 3 stands
		BjlData bjl = deal(1, 0, 2, 1, 7, 5);
		// Ids 1, 2 and 7 are ranks 2, 3 and 8. That gives 13, which counts as 3. The banker's ids
		// 0 and 1 are A+2 = 3, so the hand is a tie.
		assertEquals(3, BjlData.getPoints(bjl.playerCards));
		assertEquals(2, bjl.bankerCards.size());
		assertEquals("TIE", bjl.getResultStr());
	}

	@Test
	public void aPlayerOnSixStandsAndTheBankerOnFourDraws() {
		// player 3+3 = 6 stands; banker 2+2 = 4 draws a 10 (no points)
		BjlData bjl = deal(2, 1, 15, 14, 9, 5);
		assertEquals(2, bjl.playerCards.size());
		assertEquals(4, BjlData.getPoints(bjl.bankerCards));
		// Ids 2 and 15 are both rank 3, and ids 1 and 14 are both rank 2, so both sides hold a
		// pair.
		assertEquals("PLAYER_P_PAIR_B_PAIR", bjl.getResultStr());
		assertArrayEquals(new int[] { 2, 1, 15, 14, -1, 9 }, bjl.cards2Array());
	}
}
