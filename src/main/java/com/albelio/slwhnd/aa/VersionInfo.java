package com.albelio.slwhnd.aa;

public final class VersionInfo {
	// for up version, anzhuo
	public String downUrl;//下载地址
	/**
	 * Boxed codes can be null, and unboxing a null one throws NullPointerException.
	 */
	public Integer fourceUpdateVersionCode;//强制更新版本号
	public Integer needUpdateVersionCode;//允许更新版本号
	public String updateInfo;//更新信息
	public String shareInfo;//分享信息
	public String curShowVersion;//当前版本
	public Integer currentVersionCode;//当前版本号
	// for anzhuo and iOS
	public String act_url;//活动页面
	public String cust_url;//客服UrL
	public String lead_url;//新手指导url
	public String hf_url;//编辑url
	public String zfb_url;//支付宝支付url
	public String vip_url;//vip信息url
	public String oth_url;//其他支付
}
