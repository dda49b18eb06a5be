/*
 * Award amounts plus a claim state of DISSATISFY, SATISFY or FINISH.
 */
package com.albelio.slwhnd.client.active.info;

public class AwardState extends AwardInfo{
	public AwardCommand state;
}
