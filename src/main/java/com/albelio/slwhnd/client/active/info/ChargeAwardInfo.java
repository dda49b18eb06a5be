/*
 * Pairs a money amount with gold and coupon amounts.
 */
package com.albelio.slwhnd.client.active.info;

public class ChargeAwardInfo {
	public int money;
	public long gold;
	public int coupon;
}
