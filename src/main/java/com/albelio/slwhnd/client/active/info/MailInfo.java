/*
 * Transfer message holding mails in an integer-keyed HashMap that starts empty and keeps no order.
 */
package com.albelio.slwhnd.client.active.info;

import com.albelio.slwhnd.aa.CommonTransferMsg;

import java.util.HashMap;
import java.util.Map;

public class MailInfo extends CommonTransferMsg {
	public Map<Integer, Mail> mails;
	
	public MailInfo() {
		mails = new HashMap<Integer, Mail>();
	}
}
