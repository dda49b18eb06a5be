/*
 * First-charge event details: periods as plain strings, a daily amount, and a prize list that
 * starts empty.
 */
package com.albelio.slwhnd.client.active.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 首冲活动内容
 *
 */
public class ActiveInfo {
	public String charge_s;//活动开始时间
	public String charge_e;//活动结束时间
	public String award_s;//兑奖开始时间
	public String award_e;//兑奖结束时间
	public List<ChargeBall> award;//中奖号码内容
	public int money;//每日首冲额度
	
	public ActiveInfo() {
		award = new ArrayList<ChargeBall>();
	}
}
