/*
 * One day's sign-in entry; the element type of ActiveDateInfo.dateAward.
 */
package com.albelio.slwhnd.client.active.info;

public class SignState {
	public long gold;
	public int coupon;
	public short date;
	public AwardCommand state;
}
