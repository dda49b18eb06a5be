/*
 * Steps through one animation of an MSpriteData. setAnimation reads the animation's frame count
 * and first frame, setFrame maps a frame to its frameTableIndex entry, and update advances once
 * per call.
 */
package com.albelio.gdx.sprite;

/** Plays a sprite's animations frame by frame. */
public class MSimpleAnimationPlayer extends MPlayer {
	public int spriteX;
	public int spriteY;
	/** bit 0 mirrors the sprite in x, bit 1 in y */
	public int spriteOrientation;
	/** frame that follows the last one; -1 stays on the last frame */
	public int loopOffset = 0;
	public int animation;
	public int frameCount;
	/** the current frame's entry in frameTableIndex */
	public int framePoolPointer;
	private int frame;

	public MSimpleAnimationPlayer(MSpriteData data, int spriteX, int spriteY) {
		this.data = data;
		this.spriteX = spriteX;
		this.spriteY = spriteY;
		setAnimation(0);
	}

	/** Selects the animation at its frame 0. */
	public void setAnimation(int animation) {
		this.animation = animation;
		// animationTable holds two shorts per animation, so animation 3 has its first frame at
		// index 6 and its count at index 7.
		frameCount = data.animationTable[(animation << 1) + 1];
		setFrame(0);
	}

	public void setFrame(int frame) {
		this.frame = frame;
		// frameTable holds four shorts per frame. With first frame 10 and frame 2, the entry is
		// frameTable[12 << 2], which is frameTable[48].
		framePoolPointer = data.frameTable[(data.animationTable[animation << 1] + frame) << 2];
	}

	/** Steps one frame; after the last one goes to loopOffset, or stays when it is -1. */
	public void update() {
		if (frame + 1 < frameCount) {
			setFrame(frame + 1);
		} else if (loopOffset >= 0) {
			setFrame(loopOffset);
		}
	}
}
