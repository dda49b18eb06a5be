/*
 * Reads MSpriteData tables to find a frame's collision rectangles, its image-clip rectangles and
 * the box bounding those clips. Each lookup follows one path: animationTable gives the animation's
 * first frame, frameTable maps the frame to a pool entry, and frameTableIndex gives the range of
 * framePoolTable to walk in four-short entries (clip index, x, y, type). getWidthAndHeight then
 * fills width and height from the pool chosen by the type. Results pass through the static arrays
 * clipRect and collisionRect, which all calls share.
 */
package com.albelio.b;

import com.albelio.gdx.sprite.MPlayer;
import com.albelio.gdx.sprite.MSpriteData;
import com.albelio.d.RenderRect;

import java.util.ArrayList;

/**
 * 用于MSprite 动画碰撞检测 上的工具类
 * 
 * 
 */
public final class AnimationPlayerUtil {
	// 用于作为图片或矩形片的剪切
	public static short[] clipRect = new short[4];
	// 碰撞矩形及外接矩形的共用结果 [x, y, w, h]
	public static short[] collisionRect = new short[4];

	/**
	 * 用于获取指定动画第0帧中 指定索引的碰撞矩形
	 * 
	 * @param collisionRectNum
	 *            碰撞矩形的索引
	 */
	public static RenderRect getCollisionRect(MPlayer player, int imageIndex,
			int collisionRectNum) {
		// Always frame 0 of the animation.
		return getCollisionRect(player.data, imageIndex, 0, collisionRectNum);
	}

	/**
	 * 获取动画4 帧偏移1 的第0个碰撞矩形
	 */
	public static RenderRect getCollisionRect(MSpriteData data) {
		// Fixed lookup: animation 4, frame 1 counted from that animation's first frame, first
		// collision rectangle.
		return getCollisionRect(data, 4, 1, 0);
	}

	/**
	 * 用于获取指定动画 指定帧 指定索引的碰撞矩形
	 */
	private static RenderRect getCollisionRect(MSpriteData data, int imageIndex,
			int frameIndex, int collisionRectNum) {
		// 所属动画的起始帧
		int animationPoolOffset = data.animationTable[imageIndex << 1];
		// 帧索引
		int frameOffset = animationPoolOffset + frameIndex;
		// 获取帧数据 帧数据索引
		int framePoolOffset = data.frameTable[(frameOffset << 2)];
		// 数据池可用数据范围
		int framePoolOffsetMin = data.frameTableIndex[framePoolOffset << 1];
		// animationTable has two entries per animation, frameTable four per frame, and
		// frameTableIndex a [min, max) pair per pool entry; pool entry 3 reads indices 6 and 7.
		int framePoolOffsetMax = data.frameTableIndex[(framePoolOffset << 1) + 1];
		// 数据池粗略剪切信息
		short clipRectNum, x1, y1;
		byte type;
		// 循环遍历数据池
		int collisionRectCount = 0;
		short[] found = null;
		// Only type-15 entries are counted, so collisionRectNum 1 picks the second type-15 entry
		// even when image clips lie between them.
		while (framePoolOffsetMin < framePoolOffsetMax) {
			// 剪切片索引 x坐标 y坐标 剪切类型标志
			clipRectNum = data.framePoolTable[framePoolOffsetMin++];
			x1 = data.framePoolTable[framePoolOffsetMin++];
			y1 = data.framePoolTable[framePoolOffsetMin++];
			type = (byte) data.framePoolTable[framePoolOffsetMin++];
			if (type == 15) {
				if (collisionRectCount == collisionRectNum) {
					collisionRect[0] = x1;
					collisionRect[1] = y1;
					getWidthAndHeight(data, type, clipRectNum, collisionRect);
					found = collisionRect;
					break;
				} else {
					collisionRectCount++;
				}
			}
		}
		// null when the frame has no collision rectangle at that index.
		return found != null ? new RenderRect(found) : null;
	}

	/**
	 * 用于获取指定动画下 某帧 指定索引的碰撞矩形
	 */
	public static RenderRect getAnimationCollisionRect(MSpriteData data,
			int imageIndex, int frameIndex, int collisionRectNum) {
		return getCollisionRect(data, imageIndex, frameIndex, collisionRectNum);
	}

	/**
	 * 获取指定动画第0帧中所有图片剪切片的矩形列表
	 */
	public static ArrayList<RenderRect> getImageAllClipRectList(
			MSpriteData data, int imageIndex) {
		// 所属动画的起始帧
		int animationPoolOffset = data.animationTable[imageIndex << 1];
		// 帧索引
		int frameOffset = animationPoolOffset + 0;
		// 获取帧数据 帧数据索引
		int framePoolOffset = data.frameTable[(frameOffset << 2)];
		// 数据池可用数据范围
		int framePoolOffsetMin = data.frameTableIndex[framePoolOffset << 1];
		int framePoolOffsetMax = data.frameTableIndex[(framePoolOffset << 1) + 1];
		// 数据池粗略剪切信息
		short clipRectNum, x1, y1;
		byte type;
		// 循环遍历数据池
		ArrayList<RenderRect> list = new ArrayList<RenderRect>();
		while (framePoolOffsetMin < framePoolOffsetMax) {
			// 剪切片索引 x坐标 y坐标 剪切类型标志 与0x1 判断后 为0 是图片片
			clipRectNum = data.framePoolTable[framePoolOffsetMin++];
			x1 = data.framePoolTable[framePoolOffsetMin++];
			y1 = data.framePoolTable[framePoolOffsetMin++];
			type = (byte) data.framePoolTable[framePoolOffsetMin++];
			// An even type marks an image clip; odd types such as 5, 7, 9 and 15 are skipped here.
			if ((type & 1) == 0) {
				clipRect[0] = x1;
				clipRect[1] = y1;
				getWidthAndHeight(data, type, clipRectNum, clipRect);
				list.add(new RenderRect(clipRect));
			}
		}

		return list;
	}

	/**
	 * 根据剪切类型获取剪切片的宽高 写入 clipRect[2] 和 clipRect[3]
	 */
	private static void getWidthAndHeight(MSpriteData data, int type,
			int clipNum, short[] clipRect) {
		// Types are tested in this order, so 15, 5, 7 and 9 are handled before the even-type
		// branch; any other odd type leaves width and height untouched.
		if (type == 15) {
			clipRect[2] = data.positionerRectangleClipPool[clipNum << 1];
			clipRect[3] = data.positionerRectangleClipPool[(clipNum << 1) + 1];
		} else if (type == 5) {
			// Line clips store an end point, three values per clip; width is end minus the start
			// already in clipRect[0], e.g. start 10, end 40 gives 30, so callers must set the
			// start first.
			clipRect[2] = (short) (data.lineClipPool[3 * clipNum] - clipRect[0]);
			clipRect[3] = (short) (data.lineClipPool[3 * clipNum + 1] - clipRect[1]);
		} else if (type == 7 || type == 9) {

			clipRect[2] = (short) (data.rectangleClipPool[3 * clipNum]);
			clipRect[3] = (short) (data.rectangleClipPool[3 * clipNum + 1]);
		} else if ((type & 1) == 0) {
			// imageClipPool holds four shorts per clip (x, y, w, h), so offsets 2 and 3 are width
			// and height; clip 3 reads indices 14 and 15.
			clipNum <<= 2;
			clipRect[2] = data.imageClipPool[clipNum + 1 + 1];
			clipRect[3] = data.imageClipPool[clipNum + 1 + 2];
		}
	}

	// 获取指定动画帧中所有图片剪切片与原点的外接矩形 [x, y, w, h]
	public static short[] getImageOfPlayerRectArray(MSpriteData data,
			int imageIndex, int frameIndex) {
		// The box starts at [0,0,0,0], so it always contains the origin, and the reset clears
		// whatever getCollisionRect left in the shared array.
		for (int i = 0; i < collisionRect.length; i++) {
			collisionRect[i] = 0;
		}
		// 所属动画的起始帧
		int animationPoolOffset = data.animationTable[imageIndex << 1];
		// 帧索引
		int frameOffset = animationPoolOffset + frameIndex;
		// 获取帧数据 帧数据索引
		int framePoolOffset = data.frameTable[(frameOffset << 2)];
		// 数据池可用数据范围
		int framePoolOffsetMin = data.frameTableIndex[framePoolOffset << 1];
		int framePoolOffsetMax = data.frameTableIndex[(framePoolOffset << 1) + 1];
		// 数据池粗略剪切信息
		short clipRectNum, x1, y1;
		byte type;
		// 循环遍历数据池
		while (framePoolOffsetMin < framePoolOffsetMax) {
			// 剪切片索引 x坐标 y坐标 剪切类型标志
			clipRectNum = data.framePoolTable[framePoolOffsetMin++];
			x1 = data.framePoolTable[framePoolOffsetMin++];
			y1 = data.framePoolTable[framePoolOffsetMin++];
			type = (byte) data.framePoolTable[framePoolOffsetMin++];
			if ((type & 1) == 0) {
				clipRect[0] = x1;
				clipRect[1] = y1;
				getWidthAndHeight(data, type, clipRectNum, clipRect);

				// Width and height are turned into right and bottom edges, widened to take in the
				// clip, then turned back. From [0,0,0,0] a clip at x -10, y 5, w 20, h 8 gives
				// left -10, right 10, top 0, bottom 13, so the result is [-10, 0, 20, 13].
				collisionRect[2] += collisionRect[0];
				collisionRect[3] += collisionRect[1];
				if (collisionRect[0] > clipRect[0]) {
					collisionRect[0] = clipRect[0];
				}
				if (collisionRect[1] > clipRect[1]) {
					collisionRect[1] = clipRect[1];
				}

				if (collisionRect[2] < clipRect[0] + clipRect[2]) {
					collisionRect[2] = (short) (clipRect[0] + clipRect[2]);
				}
				if (collisionRect[3] < clipRect[1] + clipRect[3]) {
					collisionRect[3] = (short) (clipRect[1] + clipRect[3]);
				}

				collisionRect[2] -= collisionRect[0];
				collisionRect[3] -= collisionRect[1];

			}
		}
		// The shared array itself is returned, so its contents change on the next call into this
		// class.
		return collisionRect;
	}

	public static RenderRect getImageOfPlayerRect(MSpriteData data,
			int imageIndex, int frameIndex) {
		return new RenderRect(getImageOfPlayerRectArray(data, imageIndex,
				frameIndex));
	}

	/**
	 * Same as the MPlayer overload but starting from the sprite data: frame 0 of the given
	 * animation.
	 */
	public static RenderRect getImageCollisionRect(MSpriteData data,
			int imageIndex, int imageCollisionIndex) {
		return getCollisionRect(data, imageIndex, 0, imageCollisionIndex);
	}

}
