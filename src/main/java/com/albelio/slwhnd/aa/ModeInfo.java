package com.albelio.slwhnd.aa;

public final class ModeInfo {
	public String game_type;//类型
	public String mode; // 类别
	public String name;//名字
	public String desc;//描述
	public int multi;//多项级
	
	public String codition;//条件
	
	public int online;//在线人数
	
	/**
	 * Defaults: min_bet 1, bet_percent 20, boss_percent 100, bet_upper_limit 0. boss_cap stays
	 * null unless set.
	 */
	public int min_bet = 1;//最小投注
	
	public long cap;//封顶
	
	public long bet_upper_limit = 0L;//上限大奖

	public int bet_percent = 20;//遍历每个下注项目的百分比
	
	public Long boss_cap;//庄家最大封顶

	public int boss_percent = 100;//坐庄百分比
	

}
