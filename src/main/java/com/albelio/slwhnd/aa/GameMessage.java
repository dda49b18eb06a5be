package com.albelio.slwhnd.aa;

//游戏消息
public final class GameMessage {
	/**
	 * Boxed fields may be null; stamp defaults to creation time.
	 */
	public Boolean isRead;//是否已读
	public Long senderId;//发送者id
	public String senderName;//发送者昵称
	public String type;//消息类型
	public String content;//消息内容
	public long stamp = System.currentTimeMillis();//时间戳
	public String plus;//额外信息
}
