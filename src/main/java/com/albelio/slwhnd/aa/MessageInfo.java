/*
 * Extends the room-list message with the system notice, charge info, mail and coupon counts,
 * current gold, and the same online, relief, slots and button fields as the login response.
 * current_gold is a boxed Long, so it can be null, unlike the primitive counts.
 */
package com.albelio.slwhnd.aa;

import com.albelio.slwhnd.client.active.info.BtnCommand;
import com.albelio.slwhnd.client.charge.ChargeInfo;

public class MessageInfo extends GameInfoList {
	public String sys_notice;
	public ChargeInfo charge;
	public int mails;
	public Long current_gold;
	public int coupon;
	public boolean goneOnline;
	public short reliefOpen;//救济金活动开启标识
	public short slotsopen;//老虎机的信息是否开启
	public BtnCommand signInOpen;
	public BtnCommand missionOpen;
}
