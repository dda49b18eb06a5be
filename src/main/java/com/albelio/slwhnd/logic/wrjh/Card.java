/*
 * Maps a card id to suit and rank with one division and one remainder.
 */
package com.albelio.slwhnd.logic.wrjh;

/**
 * 扑克牌 for 五人金花: ids 0-51 as in bb.Card (color = id / 13), but the ace counts 14.
 */
public final class Card {
	public int color;// 花色 0-3
	public int num;// 2-14, ace = 14

	public Card(int id) {
		color = id / 13;
		// E.g. id 13: color 1, num 1 becomes 14; id 25: color 1, num 13.
		num = id % 13 + 1;
		if (num == 1) {
			num = 14;
		}
	}
}
