package com.albelio.slwhnd.client.active.info;

/**
 * 我的任务分页勾选状态
 *
 */
public enum TabCommand {
	/**
	 * Used as the TabInfo.state value for a task tab.
	 */
	GONE,//已结束
	ENABLED,//可进入
	DISENABLE;//未到时间
}
