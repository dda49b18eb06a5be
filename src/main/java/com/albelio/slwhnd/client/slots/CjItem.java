package com.albelio.slwhnd.client.slots;

/**
 * 抽奖所有item
 * */
public class CjItem {
	public String descp;
	/**
	 * Identifies the item; type and bean below say what it pays.
	 */
	public short id;
	/** 何种奖 0 豆 1券*/
	public short type;
	/** 奖多少*/
	public long bean;
}
