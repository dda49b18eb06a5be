/*
 * One entry of the consecutive-login reward list, with gold and coupon besides credits.
 */
package com.albelio.slwhnd.client.active.info;

/**
 * 用于记录连续登录红利奖励
 *
 */
public class CreditsInfo {
	public long gold;
	public int coupon;
	public short credits;//连续登录红利custom
}
