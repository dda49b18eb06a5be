package com.albelio.slwhnd.client.active.info;

/**
 * Element type of ActiveInfo.award; gold is long, money and coupon int.
 */
public class ChargeBall {
	public int money;//内容  金额
	public long gold;//金豆内容
	public int coupon;//红利
}
