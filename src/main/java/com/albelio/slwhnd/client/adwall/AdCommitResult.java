/*
 * Extends the common result with a single long gold value.
 */
package com.albelio.slwhnd.client.adwall;

import com.albelio.slwhnd.aa.CommonResult;

public class AdCommitResult extends CommonResult{
	public long gold;
}
