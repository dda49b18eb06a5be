/*
 * Public fields filled from the reply; ball.descp is the prize text SlotsActivity shows when a
 * draw wins.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.slwhnd.aa.CommonResult;

/** Reply to slots_roll, also a line of the big-prize list: the prize won and the new balances. */
public class SlotsRollInfo extends CommonResult {
	public short round;
	public long gold;
	public int coupon;
	public CjItem ball;
	public int state;
	public String code;
	public String password;
}
