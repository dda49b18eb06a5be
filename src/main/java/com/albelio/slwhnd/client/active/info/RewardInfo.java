/*
 * Transfer message with the gold, coupon and credits amounts of one reward.
 */
package com.albelio.slwhnd.client.active.info;

import com.albelio.slwhnd.aa.CommonTransferMsg;

public class RewardInfo extends CommonTransferMsg {
	public long gold;//奖励金额
	public int coupon;//优惠券
	public short credits;//红利
}
