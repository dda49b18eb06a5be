package com.albelio.gdx.sprite;

import java.util.Vector;

/** A sprite's tables (animations, frames, pieces, clip pools) and its images. */
public class MSpriteData {
	/** 2 per animation: first frame in frameTable, frame count */
	public short[] animationTable;
	/** 4 per frame: entry in frameTableIndex, then 3 values no player reads */
	public short[] frameTable;
	/** 2 per entry: [min, max) range in framePoolTable */
	public short[] frameTableIndex;
	/** 4 per piece: clip index, x, y, type flag */
	public short[] framePoolTable;
	/** 4 per image clip: x, y, width, height in the image */
	public short[] imageClipPool;
	/** 2 per positioner rect: width, height */
	public short[] positionerRectangleClipPool;
	/** 3 per line: x2, y2, packed colour */
	public float[] lineClipPool;
	/** 3 per rectangle: width, height, packed colour (SpriteBatch.setPackedColor) */
	public float[] rectangleClipPool;
	/** 5 per rounded rectangle: width, height, arc width, arc height, packed colour */
	public float[] roundedRectangleClipPool;
	/** images by index, Textures in the game */
	public Vector imageVector;
}
