/*
 * Transfer message with relief amounts, a state code and a count.
 */
package com.albelio.slwhnd.client.active.info;

import com.albelio.slwhnd.aa.CommonTransferMsg;

public class ReliefInfo extends CommonTransferMsg{
	public long gold;
	public int coupon;
	public short state;
	public short count;
}
