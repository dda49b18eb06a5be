/*
 * Transfer message for one sign-in day, with its amounts, day number and claim state.
 */
package com.albelio.slwhnd.client.active.info;

import com.albelio.slwhnd.aa.CommonTransferMsg;

/**
 * 签到信息
 *
 */
public class SignActiveInfo extends CommonTransferMsg {
	public long gold;
	public int coupon;
	public short date;//日期
	public AwardCommand state;//是否该日期已领取
}
