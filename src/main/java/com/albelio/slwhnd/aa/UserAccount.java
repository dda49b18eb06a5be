package com.albelio.slwhnd.aa;

//用户账号信息
public final class UserAccount {
	public long id;//账号id
	public String account;//账号
	public String pw;//密码
	public String name;//用户名
	public String head;//头像
	public long gold;//游戏币
	public long nextGetFree;//下次的免费领取时间
	public byte sex;//性别
	/**
	 * level starts at 1, and vipLevel and coupon at 0.
	 */
	public int level = 1;
	public int vipLevel;//会员等级
	public String vip_desc;//会员简介
	public int coupon;//抵扣卷
}
