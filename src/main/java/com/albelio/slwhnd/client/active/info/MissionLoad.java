/*
 * Transfer message with mission progress: counters for bets, kills and deaths, the threshold lists
 * for them, tab entries, consecutive-login rewards and the first-charge event. The constructor
 * creates all five lists empty. charge is left null until it is filled.
 */
package com.albelio.slwhnd.client.active.info;

import com.albelio.slwhnd.aa.CommonTransferMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 可换分场任务次数
 *
 */
public class MissionLoad extends CommonTransferMsg {
	public short state;
	public short credits;//已领取的红利
	public List<TabInfo> tab;
	public short betNum;//存储下注次数
	public short downNum;//存储打"鼠虾蟹"死亡次数
	public short bossNum;//存储打boss击杀次数
	public List<MisCountCredits> bet;//需要统计的下注金币内容
	public List<MisCountCredits> bossDown;//需要统计的打死boss内容
	public List<MisCountCredits> boss;//需要统计的击杀boss内容
	public List<CreditsInfo> reward;//连续登录获取的红利内容
	public ActiveInfo charge;
	
	public MissionLoad() {
		tab = new ArrayList<TabInfo>();
		bet = new ArrayList<MisCountCredits>();
		boss = new ArrayList<MisCountCredits>();
		bossDown = new ArrayList<MisCountCredits>();
		reward = new ArrayList<CreditsInfo>();
	}
}
