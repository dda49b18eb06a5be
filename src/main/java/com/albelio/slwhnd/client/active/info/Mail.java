/*
 * One mail entry with its reward amounts and claim state, held as a value in MailInfo.
 */
package com.albelio.slwhnd.client.active.info;

public class Mail {
	public int mail_id;
	public String type;
	public String createTime;
	public String dropTime;
	public String reason;
	public AwardCommand state;	
	public int gold;
	public int coupon;
}
