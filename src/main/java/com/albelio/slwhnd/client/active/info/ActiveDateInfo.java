/*
 * Transfer message whose list of per-day sign-in entries starts empty.
 */
package com.albelio.slwhnd.client.active.info;

import com.albelio.slwhnd.aa.CommonTransferMsg;

import java.util.ArrayList;

/**
 * 用于记录已经签到的日期
 *
 */
public class ActiveDateInfo extends CommonTransferMsg {
	public ArrayList<SignState> dateAward;
	
	public ActiveDateInfo() {
		dateAward = new ArrayList<SignState>();
	}
}
