package com.albelio.slwhnd.client.cc;

public final class PokerTiming {
	/**
	 * A long, as the chip amounts are.
	 */
	public long chipAmount; //!< 筹码金额
	public int offsetY; //!< 区域内的y偏移
	public int offsetX; //!< 区域内的x偏移
}
