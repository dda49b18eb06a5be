package com.albelio.server;

// The game server stand-in's card tables: Niu Niu ("brnn") and Jin Hua ("wrjh"), dealt and settled as GameActions' rules.

import com.albelio.d.JsonAndObjTransfer;
import com.albelio.slwhnd.bb.Card;
import com.albelio.slwhnd.bb.aa.BrnnData;
import com.albelio.slwhnd.bb.aa.CardDealer;
import com.albelio.slwhnd.bb.aa.NnType;
import com.albelio.slwhnd.logic.wrjh.WrjhData;
import com.albelio.slwhnd.logic.wrjh.WrjhRoundBuilder;
import com.albelio.slwhnd.logic.wrjh.WrjhType;

import java.util.List;

/**
 * The rules of the banker-against-four-zones card tables. Each round deals five hands, row 0 the
 * banker, with the project's CardDealer (five cards) or WrjhRoundBuilder (three). A zone whose
 * hand is strictly greater than the banker's wins its stake times its hand's multiplier, any other
 * zone loses its stake times the banker's: the net win, with the stakes never taken as bet.
 */
public final class CardTableActions {

	private CardTableActions() {
	}

	static GameActions.Rule rule(String gameType) {
		return "brnn".equals(gameType) ? new Rule(true) : "wrjh".equals(gameType) ? new Rule(false) : null;
	}

	/** A Niu Niu hand of these card ids, analysed. */
	public static NnType nn(int... ids) {
		Card[] cards = new Card[ids.length];
		for (int i = 0; i < ids.length; i++) {
			cards[i] = new Card(ids[i]);
		}
		NnType hand = new NnType();
		hand.setCards(cards);
		hand.analyzeNnType();
		return hand;
	}

	/** A Jin Hua hand of these card ids, analysed. */
	public static WrjhType jh(int... ids) {
		com.albelio.slwhnd.logic.wrjh.Card[] cards = new com.albelio.slwhnd.logic.wrjh.Card[ids.length];
		for (int i = 0; i < ids.length; i++) {
			cards[i] = new com.albelio.slwhnd.logic.wrjh.Card(ids[i]);
		}
		WrjhType hand = new WrjhType();
		hand.setCards(cards);
		hand.analyzeWrjhType();
		return hand;
	}

	/** A banker-against-zones table (Niu Niu or Jin Hua): the last round's hands. */
	private static final class Rule implements GameActions.Rule {
		final boolean nn;
		int[][] hands;

		Rule(boolean nn) {
			this.nn = nn;
		}

		@Override
		public List<String> betList() {
			return nn ? BrnnData.betList : WrjhData.betList;
		}

		@Override
		public boolean prepay() {
			return false;
		}

		@Override
		public String deal() {
			if (nn) {
				CardDealer dealer = new CardDealer();
				dealer.shuffle();
				dealer.deal();
				hands = dealer.getHands();
			} else {
				WrjhRoundBuilder builder = new WrjhRoundBuilder();
				builder.reset();
				builder.deal();
				hands = builder.getCards();
			}
			return JsonAndObjTransfer.obj2Json(hands);
		}

		/** the zone's signed multiplier against the banker */
		int times(int[] hand, int[] banker) {
			if (nn) {
				NnType zone = nn(hand);
				NnType boss = nn(banker);
				return zone.isGreater(boss) ? NnType.getScoreTimes(zone.niuScoreIndex) : -NnType.getScoreTimes(boss.niuScoreIndex);
			}
			WrjhType zone = jh(hand);
			WrjhType boss = jh(banker);
			return zone.isGreater(boss) ? WrjhType.getScoreTimes(zone.scoreIndex) : -WrjhType.getScoreTimes(boss.scoreIndex);
		}

		@Override
		public long win(long[] input) {
			long sum = 0;
			for (int i = 0; i < input.length; i++) {
				sum += input[i] * times(hands[i + 1], hands[0]);
			}
			return sum;
		}
	}
}
