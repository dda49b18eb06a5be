package com.albelio.slwhnd.client.cc;

/** 飞牌动画*/
public final class PokerAnimation {
	/**
	 * All fields are public and mutable; no bounds are enforced here.
	 */
	public float x; //! 当前x
	public float y; //! 当前y
	public int step; //! 步骤, 决定角度
	public float dstX; //! 目标X
	public float dstY; //! 目标Y
	public float orgX; //! 起始X
	public float orgY; //! 起始Y
}
