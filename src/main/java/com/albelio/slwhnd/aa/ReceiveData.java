package com.albelio.slwhnd.aa;

import com.albelio.slwhnd.client.charge.ChargeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveData extends CommonResult {
	/**
	 * Adds a third code, 2, beside RE_OK 0 and RE_FAIL 1.
	 */
	public static final byte RE_CALC = 2;

	public String result;//结果记录
	public List<Integer> subResult;//子结果id
	public List<String> winHistory;//中奖记录
	public long roundId;//期数id
	/**
	 * Boxed fields here may be null, unlike the primitive ones, which default to 0.
	 */
	public Long roundSecond;//局时间长			
	public Integer remain;//剩余时间
	public Map<String, Long> total_input;//下注详细
	public Map<String, Long> l_total_input;//上期下注详细
	public HashMap<String, Long> l_input;//自己在各个下注项目的下注情况
	public HashMap<String, Long> cur_input;//此下注类型最后一次下注金币数
	/**
	 * One map per bet item, keyed by chip id.
	 */
	public HashMap<Long, Integer>[] chip_total_input;//自己在各个下注项目的下注id和总金币数
	public HashMap<Long, Integer>[] chip_l_total_input;//别人在各个下注项目的下注id和总金币数
	public Long boss_cap;//庄家封顶
	public Player boss;//庄家信息
	public Player lastBoss;//上期庄家信息
	public Long lastBossWin;//庄家上期总盈利
	public Long lastWin;//上期盈利
	public Long lastBonus;//上期奖金
	public long exp;//当前经验值
	public Integer vipLv;//vip等级
	public long lastGold;//上局本金
	public int handsel;//是否需要领取救济金
	public int lv; //救济金等级
	public long getExp;//兑换需要的经验值
	public Integer bossNums;//帮庄次数
	public Integer bossDown;//庄家下庄剩余时间
	public Integer bossRemains;//庄家剩余回合数
	public Long bossTotalWin;//庄家总共盈利
	public Long bossTax;//庄家坐庄累计开销
	public Integer boss_round;//庄家位置
	public Long gold_add;//本局盈利
	public long timeToN;//下一局开始时间
	public long curPoints;//赠送之后当前游戏币
	public int online;//线上人数
	public String sys_notice;//系统公告
	public Map<String, Integer> bet_times;//下注倍数
	public Integer bonus;//中奖数量
	public String bonusMsg;//提示信息
	public int phenixMutil;//低于此值无法送 phenix 分数;
	public ChargeInfo charge;//返回充值信息
}
