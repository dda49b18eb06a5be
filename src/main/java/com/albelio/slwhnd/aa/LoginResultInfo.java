/*
 * Login response message that bundles notices, version and entry info, the player id, charge info,
 * the mail count, online and activity flags, the account, button commands, a prize list and the
 * room modes. The rooms list and the btn map start out empty rather than null, so they can be
 * iterated even when nothing was filled in. The remaining reference fields stay null until set.
 */
package com.albelio.slwhnd.aa;

import com.albelio.slwhnd.client.active.info.BtnCommand;
import com.albelio.slwhnd.client.charge.ChargeInfo;
import com.albelio.slwhnd.client.slots.SlotsRollInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//登录的详细信息
public class LoginResultInfo extends CommonTransferMsg{
	
	public String sys_notice;//系统公告
	
	public String backInfo;//后台信息
	
	public VersionInfo vi;//版本信息
	
	public EnterInfo ei;
	
	public String pid;//玩家id
	
	public ChargeInfo ci;//充值信息
	public int mails;//邮件数量
	
	public boolean goneOnline;//已上线标识
	
	public List<SlotsRollInfo> zjlist;//大奖列表
	
	
	public short reliefOpen;//救济金活动开启标识
	public short slotsopen;//老虎机的信息是否开启

	public UserAccount pi;//用户账号信息
	public String password;//密码
	public BtnCommand signInOpen;//签到按钮信息
	public BtnCommand missionOpen;//任务按钮信息
	public int total;
	public ArrayList<ModeInfo> rooms = new ArrayList<ModeInfo>();//mode信息
	public Map<String,Integer> btn = new HashMap<String, Integer>();//按钮参数
}
