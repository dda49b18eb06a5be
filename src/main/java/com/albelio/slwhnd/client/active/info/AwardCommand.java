package com.albelio.slwhnd.client.active.info;

/**
 * 用于记录某项任务或者签到是否可以领取
 */
public enum AwardCommand {
	/**
	 * 不满足条件
	 */
	DISSATISFY,
	/**
	 * 满足条件，却还未领取
	 */
	SATISFY,
	/**
	 * 已经领取
	 */
	FINISH;
}
