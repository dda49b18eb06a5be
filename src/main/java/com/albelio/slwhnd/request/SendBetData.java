/*
 * Adds the bet fields to the shared request header; chip and input are indexed by bet area, one
 * entry per area.
 */
package com.albelio.slwhnd.request;

import com.albelio.slwhnd.protocol.SendCommonData;

import java.util.HashMap;

/** A table's BET, INFO or MULTI request: the round it is for and, with BET, the whole bet state. */
public class SendBetData extends SendCommonData {
	public long loopId;
	/** chips by value and count, one map per bet area */
	public HashMap<Long, Integer>[] chip;
	/** the amount on each bet area */
	public long[] input;
	public String sign;
}
