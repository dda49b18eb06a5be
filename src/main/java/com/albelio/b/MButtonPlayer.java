/*
 * Scaling animation player with public fields for a button's name, touch rectangle, state and
 * press time, none of which this class reads.
 */
package com.albelio.b;

import com.albelio.gdx.sprite.MSpriteData;
import com.albelio.d.RenderRect;

public final class MButtonPlayer extends MScaleAnimationPlayer {

	/**
	 * 按键名称
	 */
	public String name;
	/** 选中区域 */
	public RenderRect rect;
	/** 按钮当前状态 */
	public byte state;
	/** 按下时间 */
	public long touchTime;
	public MButtonPlayer(MSpriteData data, int spriteX, int spriteY) {
		super(data, spriteX, spriteY);
	}
	


}
