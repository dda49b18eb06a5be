package com.albelio.slwhnd.client.cc;

public final class PokerTiming {
	/**
	 * A long, so it can hold millisecond clock values.
	 */
	public long startTime; //!< 开始时间
	public int count; //!< 摇摆增量
	public int frame; //!< 当前帧数
}
