/*
 * Draw load message carrying round counters, prize image URL, gamble amount and multiplier, and
 * turntable entries in a list that starts out empty.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.slwhnd.aa.CommonTransferMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖.
 * 无round,代表扭蛋机时;gambleRound有round代表抽奖链
 * 
 * */
public class SlotsCjLoadInfo extends CommonTransferMsg {
	/** 为0是扭蛋机或者没次抽奖 */
	public short round;
	/** gambleRound */
	public short gambleRound;
	public String prizeUrl;
	/** 可以抽奖的程度 通过倍数体现 */
	public byte gambleMulti;
	/** 可以多少抽奖*/
	public long gamble;

	public List<SlotsLuckyTurntable> turntable = new ArrayList<SlotsLuckyTurntable>();
}
