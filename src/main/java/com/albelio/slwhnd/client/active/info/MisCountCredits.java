/*
 * One threshold: a required count and the credits it gives.
 */
package com.albelio.slwhnd.client.active.info;

/**
 * 用于记录活动里要求所需统计的内容和红利奖励
 *
 */
public class MisCountCredits {
	public short count;//次数要求,下注等等的
	public short credits;//对应的红利奖励
}
