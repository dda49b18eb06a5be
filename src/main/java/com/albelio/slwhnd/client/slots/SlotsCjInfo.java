/*
 * Draw message with a round counter, prize image URL and per-coin costs for normal and VIP
 * players.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.slwhnd.aa.CommonTransferMsg;

/**
 * 抽奖
 * 
 * */
public class SlotsCjInfo extends CommonTransferMsg {
	/** 为0是扭蛋机或者没次抽奖 */
	public short round;
	public String prizeUrl;
	/** 普通投币多少豆*/
	public int costdou;
	/** 普通投币多少券*/
	public int costquan;
	/** VIP投币多少豆*/
	public int vipcostdou;
	/** VIP投币多少券*/
	public int vipcostquan;
}
