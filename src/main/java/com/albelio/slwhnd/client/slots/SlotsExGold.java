/*
 * Result with a gold amount and result byte; gambleRound and gamble are boxed, so they may be
 * null.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.slwhnd.aa.CommonResult;

public class SlotsExGold extends CommonResult {
	public long gold;
	/** 连击多少次*/
	public Short gambleRound;
	/** 可以抽奖的程度 通过倍数体现 */
	public byte gambleMulti;
	/** 可以多少抽奖*/
	public Long gamble;
	public byte result;
}
