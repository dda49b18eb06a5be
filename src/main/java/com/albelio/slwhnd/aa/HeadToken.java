/*
 * Operation result that also reports the current gold amount.
 */
package com.albelio.slwhnd.aa;

public class HeadToken extends CommonResult {
	public long gold;//当前金额
}
