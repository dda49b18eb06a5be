/*
 * Extends the common result with three byte flags, a short cur and max pair, and a list of
 * CreditsInfo awards that starts empty.
 */
package com.albelio.slwhnd.client.adwall;

import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.client.active.info.CreditsInfo;

import java.util.ArrayList;
import java.util.List;

public class AdwallLoginResult extends CommonResult{
	public byte liemei = 0; //1是达到激活
	public byte tianyu = 0; //1是达到激活
	public byte wanpu = 0;
	public short cur = 0;
	public short max = 0;
	public List<CreditsInfo> award = new ArrayList<CreditsInfo>();
}
