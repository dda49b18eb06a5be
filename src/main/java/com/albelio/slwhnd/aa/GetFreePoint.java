package com.albelio.slwhnd.aa;

//免费领取游戏币
public class GetFreePoint extends CommonResult {
	/**
	 * Success or failure is read from the inherited actionRe.
	 */
	public long getPoint;//获取的游戏币
	public long remainingTime;//剩余时间
}
