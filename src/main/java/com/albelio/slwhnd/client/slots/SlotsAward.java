/*
 * Single award entry held in a Slots award list.
 */
package com.albelio.slwhnd.client.slots;

public class SlotsAward {
	/**
	 * Codes for mnType; Slots.getAwardType returns 0, which is TYPE_COIN, for an index past the
	 * list.
	 */
	public static final int TYPE_COIN = 0;
	public static final int TYPE_QUAN = 1;
	public static final int TYPE_HAFEI_5 = 2;
	public static final int TYPE_HAFEI_10 = 3;
	public static final int TYPE_HAFEI_20 = 4;
	public static final int TYPE_HAFEI_50 = 5;
	public static final int TYPE_HAFEI_100 = 6;
    public static final int TYPE_PHONE_1 = 7;
    public static final int TYPE_PHONE_2 = 8;
    
	public int exchange_state;
	public String msTitle;
	public int mnType = 0;
	public int id;
	public long bean;
	public String keycode;
}
