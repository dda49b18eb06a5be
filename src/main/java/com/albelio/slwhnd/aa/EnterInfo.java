/*
 * Message subclass that bundles the chosen mode with a connection port and IP, a unique id, and
 * several URL and warning strings.
 */
package com.albelio.slwhnd.aa;

//进入房间的选择信息
public class EnterInfo extends CommonTransferMsg {
	public ModeInfo modeInfo;//模式
	public String port;
	public String IP;
	public String uid;//唯一id
	public String url;
	public String helpUrl;//帮助公告
	public String warn;
}
