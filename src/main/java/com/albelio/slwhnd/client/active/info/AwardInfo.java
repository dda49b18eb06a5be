/*
 * Result with gold and coupon amounts, which the sign-in adapter credits to the account.
 */
package com.albelio.slwhnd.client.active.info;

import com.albelio.slwhnd.aa.CommonResult;

public class AwardInfo extends CommonResult {
	public long gold;
	public int coupon;//红利
}
