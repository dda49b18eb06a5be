/*
 * Operation result carrying a list of game messages and a total count.
 */
package com.albelio.slwhnd.aa;

import java.util.List;

public class MsgListResult extends CommonResult {

	public List<GameMessage> get_msgs;//消息列表
	public long total;//总条数
}
