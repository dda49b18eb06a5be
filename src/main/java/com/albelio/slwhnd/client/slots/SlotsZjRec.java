/*
 * Plain public fields filled from the reply; each zjlist entry has the same shape as a slots_roll
 * reply.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.slwhnd.aa.CommonTransferMsg;

import java.util.List;

/** Reply to slots_recd: the player's prizes and the key of the local record file. */
public class SlotsZjRec extends CommonTransferMsg {
	public List<SlotsRollInfo> zjlist;
	public String password;
}
