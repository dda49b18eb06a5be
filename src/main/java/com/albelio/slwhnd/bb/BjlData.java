/*
 * Baccarat-style shoe and hand state. Static tables hold the bet names, the twelve result names
 * and the payout multiples, while each instance owns a shuffled shoe of 416 cards, a read
 * position, the two current hands and a history of results. A round is dealCards, which fills both
 * hands from startIndex without moving it, followed by getResult, which advances past the used
 * cards and records the outcome. addCards loads hands from an int array instead, and
 * isNeedReshuffle and init restart the shoe.
 */
package com.albelio.slwhnd.bb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class BjlData {
	/**
	 * 下注项目集合, 可以用来随机下注
	 */
	public static final ArrayList<String> betList;

	/**
	 * 所有可能开出来的结果
	 */
	public static final ArrayList<String> allResultNames;

	/**
	 * 各个下注项目的赔率
	 */
	public static final HashMap<String, Float> betTimes;

	/**
	 * 牌库, 共8副牌
	 */
	public List<Card> cardList;

	/**
	 * 开始位置
	 */
	public int startIndex;

	/**
	 * 闲
	 */
	public ArrayList<Card> playerCards;

	/**
	 * 庄
	 */
	public ArrayList<Card> bankerCards;

	/**
	 * 开局结果列表
	 */
	public ArrayList<String> resultStr;

	/**
	 * 计算一手牌的点数
	 */
	public static int getPoints(List<Card> cardList) {
		// Only cards with num 9 or less are summed, and the last digit is kept; for example, nums
		// 7 and 8 give 15 % 10 = 5.
		int result = 0;
		for (Card card : cardList) {
			// 大于9的牌计0点
			if (card.num <= 9) {
				result += card.num;
			}
		}
		return result % 10;
	}

	/**
	 * 前两张牌是否为对子
	 */
	private static boolean isPair(ArrayList<Card> cardList) {
		// The hand needs at least two cards, and only the first two are compared, so a third card
		// never forms a pair.
		int n1 = cardList.get(0).num;
		int n2 = cardList.get(1).num;
		return n1 == n2;
	}

	static {
		// Each winner combines with no pair, _B_PAIR, _P_PAIR or _P_PAIR_B_PAIR, which are the
		// suffixes getResultStr appends.
		allResultNames = new ArrayList<String>();
		allResultNames.add("BANKER");
		allResultNames.add("PLAYER");
		allResultNames.add("TIE");

		allResultNames.add("BANKER_B_PAIR");
		allResultNames.add("PLAYER_B_PAIR");
		allResultNames.add("TIE_B_PAIR");

		allResultNames.add("BANKER_P_PAIR");
		allResultNames.add("PLAYER_P_PAIR");
		allResultNames.add("TIE_P_PAIR");

		allResultNames.add("BANKER_P_PAIR_B_PAIR");
		allResultNames.add("PLAYER_P_PAIR_B_PAIR");
		allResultNames.add("TIE_P_PAIR_B_PAIR");

		betList = new ArrayList<String>();
		betList.add("PLAYER");
		betList.add("BANKER");
		betList.add("TIE");
		betList.add("P_PAIR");
		betList.add("B_PAIR");

		betTimes = new HashMap<String, Float>();
		betTimes.put("BANKER", 1.95f);
		betTimes.put("PLAYER", 2f);
		betTimes.put("TIE", 9f);
		betTimes.put("B_PAIR", 12f);
		betTimes.put("P_PAIR", 12f);
	}

	public BjlData() {
		// Eight decks of 52: ids run from 0 to 51 via i % 52, so each id occurs eight times.
		cardList = new ArrayList<Card>(8 * 4 * 13);
		for (int i = 0; i < 8 * 4 * 13; i++) {
			cardList.add(new Card(i % 52));
		}
		playerCards = new ArrayList<Card>(3);
		bankerCards = new ArrayList<Card>(3);
		resultStr = new ArrayList<String>();
		init();
	}

	/**
	 * 初始化, 洗牌并重置各值
	 */
	public final void init() {
		Collections.shuffle(cardList);
		startIndex = 0;
		resultStr.clear();
	}

	public final void shuffleRemainedCards() {
		// subList is a view, so only the undealt cards from startIndex onward are reordered in
		// place.
		Collections.shuffle(cardList.subList(startIndex, cardList.size()));
	}

	public final void addCards(final int[] cards, final int start) {
		// The array is in deal order: player, banker, player, banker, player's third, banker's
		// third, with -1 for an absent card, the same layout cards2Array writes. The shoe itself
		// is not changed.
		startIndex = start;
		playerCards.clear();
		bankerCards.clear();
		for (int i = 0; i < cards.length; i++) {
			int cardId = cards[i];
			if (cardId == -1) continue;
			Card card = new Card(cardId);
			if (i % 2 == 0) {
				playerCards.add(card);
			} else {
				bankerCards.add(card);
			}
		}
	}

	public final boolean isNeedReshuffle() {
		// True once getIndex falls below 6; for example, startIndex 296 gives 4.
		return getIndex() < 6;
	}

	public final int getIndex() {
		return 300 - startIndex;
	}

	/**
	 * 发牌
	 */
	public final void dealCards() {
		boolean bankerDraws = true; // 庄家是否补第三张牌
		playerCards.clear();
		bankerCards.clear();
		// Deals alternately from startIndex without advancing it, so getResult must follow.
		playerCards.add(cardList.get(startIndex));
		bankerCards.add(cardList.get(startIndex + 1));
		playerCards.add(cardList.get(startIndex + 2));
		int nextIdx = startIndex + 4; // 下一张待发牌的位置
		bankerCards.add(cardList.get(startIndex + 3));
		int playerPoint = getPoints(playerCards);
		int bankerPoint = getPoints(bankerCards);
		// A two-card total of 8 or 9 in either hand ends the deal with no third cards.
		if (playerPoint < 8 && bankerPoint < 8) {
			// The player draws on 0 to 5; the banker's draw then depends on the banker's total and
			// the player's third num. For example, a banker on 4 draws for a num of 2 to 7 and
			// stands on 8.
			if (playerPoint < 6) {
				playerCards.add(cardList.get(nextIdx++));
				Card playerThird = playerCards.get(2);
				if (bankerPoint < 3) {
					bankerDraws = true;
				} else if (bankerPoint == 3) {
					bankerDraws = playerThird.num != 8;
				} else if (bankerPoint == 4) {
					bankerDraws = playerThird.num >= 2 && playerThird.num <= 7;
				} else if (bankerPoint == 5) {
					bankerDraws = playerThird.num >= 4 && playerThird.num <= 7;
				} else if (bankerPoint == 6) {
					bankerDraws = playerThird.num >= 6 && playerThird.num <= 7;
				} else {
					bankerDraws = false;
				}
			} else {
				if (bankerPoint <= 5) {
					bankerDraws = true;
				} else {
					bankerDraws = false;
				}
			}
			if (bankerDraws) {
				// nextIdx is startIndex + 4 when the player stood, or startIndex + 5 after the
				// player drew a third card.
				bankerCards.add(cardList.get(nextIdx));
			}
		}
	}

	/**
	 * 获得本局结果
	 */
	public final void getResult() {
		// Advances by the 4 to 6 cards just dealt, so this runs exactly once per dealCards.
		startIndex += playerCards.size() + bankerCards.size(); // 记录当前开到牌库的哪一张
		resultStr.add(getResultStr());
	}

	public final String getResultStr() {
		int pPoint = getPoints(playerCards);
		int bPoint = getPoints(bankerCards);
		String res;
		if (pPoint > bPoint) {
			res = "PLAYER";
		} else if (pPoint == bPoint) {
			res = "TIE";
		} else {
			res = "BANKER";
		}
		// The player pair is appended before the banker pair, giving names such as
		// BANKER_P_PAIR_B_PAIR, as listed in allResultNames.
		if (isPair(playerCards)) {
			res += "_P_PAIR";
		}
		if (isPair(bankerCards)) {
			res += "_B_PAIR";
		}
		return res;
	}

	public final int[] cards2Array() {
		// Both hands need at least two cards; a missing third card becomes -1, which addCards
		// skips when reading the array back.
		int[] res = new int[6];
		res[0] = playerCards.get(0).value;
		res[1] = bankerCards.get(0).value;
		res[2] = playerCards.get(1).value;
		res[3] = bankerCards.get(1).value;
		if (playerCards.size() > 2) {
			res[4] = playerCards.get(2).value;
		} else {
			res[4] = -1;
		}
		if (bankerCards.size() > 2) {
			res[5] = bankerCards.get(2).value;
		} else {
			res[5] = -1;
		}
		return res;
	}

}
