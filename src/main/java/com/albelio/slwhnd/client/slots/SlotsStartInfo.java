/*
 * Plain public fields filled from the server's reply, with the codes below in state.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.slwhnd.aa.CommonTransferMsg;

/** Reply to slots_start: whether the machine is open and what a draw on the asked wheel costs. */
public class SlotsStartInfo extends CommonTransferMsg {
	/** 0 not on time, 2 closed, else open */
	public short state;
	public int costdou;
	public int costquan;
}
