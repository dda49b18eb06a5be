/*
 * Draws the current frame of an MSprite animation to a libgdx SpriteBatch, adding optional scale,
 * rotation and hiding to the parent player. Both draw methods walk the frame's four-short entries
 * in framePoolTable: image clips are cut from a texture in data.imageVector, mirrored by
 * spriteOrientation and drawn at the sprite position, while rectangle and rounded-rectangle
 * entries only set the batch's packed colour. draw scales and rotates about the clip's (0, 0)
 * corner, rotationDraw about its centre; at scale 1 and rotation 0 both use the plain region draw.
 */
package com.albelio.b;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.albelio.gdx.sprite.MSimpleAnimationPlayer;
import com.albelio.gdx.sprite.MSpriteData;

/**
 * 增加了缩放和旋转的动画播放器
 */
public class MScaleAnimationPlayer extends MSimpleAnimationPlayer {

	public float scaleX=1;
	public float scaleY=1;
	public float rotation=0;
	/** 是否隐藏绘制 */
	public boolean hidden;
	
	public MScaleAnimationPlayer(MSpriteData data) {
		super(data, 0, 0);
	}

	public MScaleAnimationPlayer(MSpriteData data, int spriteX, int spriteY) {
		super(data, spriteX, spriteY);
	}

	/**
	 * Resets position and scale only; rotation and hidden keep their values.
	 */
	public final void init() {
		spriteY = 0;
		spriteX = 0;
		scaleX = 1;
		scaleY = 1;
	}

	public final void draw(SpriteBatch spriteBatch) {
		if (hidden) {
			return;
		}
		// framePoolPointer, kept by the parent player, picks the current frame's [min, max) slice
		// of framePoolTable.
		short framePoolOffsetMin = data.frameTableIndex[framePoolPointer << 1];
		short framePoolOffsetMax = data.frameTableIndex[(framePoolPointer << 1) + 1];

		// 每个剪切片四个数据: 剪切片索引 x坐标 y坐标 类型标志
		int clipNum, x1, y1;
		short imageIndex, flip, clipX, clipY, clipWidth, clipHeight;
		byte type;
		while (framePoolOffsetMin < framePoolOffsetMax) {
			clipNum = data.framePoolTable[framePoolOffsetMin++];
			x1 = data.framePoolTable[framePoolOffsetMin++];
			y1 = data.framePoolTable[framePoolOffsetMin++];
			type = (byte) data.framePoolTable[framePoolOffsetMin++];
			if ((type & 1) == 0) {
				// For an image clip, bits 3 to 7 give the texture index and bits 1 to 2 the flip;
				// type 0x1A gives image 3 and flip 1.
				imageIndex = (byte) ((type & 0xf8) >> 3);
				flip = (byte) ((type & 7) >> 1);
				clipNum <<= 2;
				clipX = data.imageClipPool[clipNum++];
				clipY = data.imageClipPool[clipNum++];
				clipWidth = data.imageClipPool[clipNum++];
				clipHeight = data.imageClipPool[clipNum++];
				// 合并剪切片自身的翻转与精灵的翻转
				flip ^= spriteOrientation;
				if ((spriteOrientation & 1) == 1) {
					// Mirrors the clip about the sprite origin: x 5 with width 20 becomes -25, so
					// 5..25 maps to -25..-5.
					x1 = -x1 - clipWidth;
				}
				if ((spriteOrientation & 2) == 2) {
					y1 = (short) (-y1 - clipHeight);
				}

				Texture texture = (Texture) data.imageVector.elementAt(imageIndex);
				// Any scale or rotation other than exactly 1, 1 and 0 switches to the transforming
				// draw.
				if(scaleX==1&&scaleY==1&&rotation==0){
					spriteBatch.draw(texture,(float) x1+spriteX,(float) y1+spriteY, 
							clipWidth, clipHeight, clipX, 
							clipY, clipWidth, clipHeight,
							(flip & 1) == 1,
							(flip & 2) != 2);
				}else{
					 spriteBatch.draw(texture,x1*scaleX+spriteX, y1*scaleY+spriteY,
							 0, 0,
							 clipWidth, clipHeight,
							 scaleX, scaleY,
							 rotation,
							 clipX, clipY, clipWidth, clipHeight,
							 (flip & 1 )== 1,
							 (flip & 2 )!= 2);
				  }
			} else if (type == 7 || type == 9) {
				clipNum *= 3;
				// rectangleClipPool has three values per clip, the third a packed colour; setting
				// it tints every later draw in this batch until it is changed.
				spriteBatch.setPackedColor(data.rectangleClipPool[clipNum + 2]);
			} else if (type == 0xb || type == 0xd) {
				clipNum *= 5;
				// Rounded rectangles use five values per clip, the fifth being the colour.
				spriteBatch.setPackedColor(data.roundedRectangleClipPool[clipNum + 4]);
			}

		}
	}
	
	public final void rotationDraw(SpriteBatch spriteBatch) {
		if (hidden) {
			return;
		}
		short framePoolOffsetMin = data.frameTableIndex[framePoolPointer << 1];
		short framePoolOffsetMax = data.frameTableIndex[(framePoolPointer << 1) + 1];

		// 每个剪切片四个数据: 剪切片索引 x坐标 y坐标 类型标志
		int clipNum, x1, y1;
		short imageIndex, flip, clipX, clipY, clipWidth, clipHeight;
		byte type;
		while (framePoolOffsetMin < framePoolOffsetMax) {
			clipNum = data.framePoolTable[framePoolOffsetMin++];
			x1 = data.framePoolTable[framePoolOffsetMin++];
			y1 = data.framePoolTable[framePoolOffsetMin++];
			type = (byte) data.framePoolTable[framePoolOffsetMin++];
			if ((type & 1) == 0) {
				imageIndex = (byte) ((type & 0xf8) >> 3);
				flip = (byte) ((type & 7) >> 1);
				clipNum <<= 2;
				clipX = data.imageClipPool[clipNum++];
				clipY = data.imageClipPool[clipNum++];
				clipWidth = data.imageClipPool[clipNum++];
				clipHeight = data.imageClipPool[clipNum++];
				// 合并剪切片自身的翻转与精灵的翻转
				flip ^= spriteOrientation;
				if ((spriteOrientation & 1) == 1) {
					x1 = -x1 - clipWidth;
				}
				if ((spriteOrientation & 2) == 2) {
					y1 = (short) (-y1 - clipHeight);
				}

				Texture texture = (Texture) data.imageVector.elementAt(imageIndex);
				if(scaleX==1&&scaleY==1&&rotation==0){
					spriteBatch.draw(texture,(float) x1+spriteX,(float) y1+spriteY, 
							clipWidth, clipHeight, clipX, 
							clipY, clipWidth, clipHeight,
							(flip & 1) == 1,
							(flip & 2) != 2);
				}else{
					 // 以剪切片中心为原点缩放和旋转
					 spriteBatch.draw(texture,x1*scaleX+spriteX, y1*scaleY+spriteY,
							  clipWidth/2.0F, clipHeight/2.0F,
							 clipWidth, clipHeight,
							 scaleX, scaleY,
							 rotation,
							 clipX, clipY, clipWidth, clipHeight,
							 (flip & 1 )== 1,
							 (flip & 2 )!= 2);
				  }
			} else if (type == 7 || type == 9) {
				clipNum *= 3;
				spriteBatch.setPackedColor(data.rectangleClipPool[clipNum + 2]);
			} else if (type == 0xb || type == 0xd) {
				clipNum *= 5;
				spriteBatch.setPackedColor(data.roundedRectangleClipPool[clipNum + 4]);
			}

		}

	}
	
	/**
     * 初始化 图片列表 纹理过滤模式Linear
     */
    public final void initVector(){
    	// Sets linear min and mag filtering on each texture in the sprite data's image vector.
    	for (int i = 0; i < data.imageVector.size(); i++) {  
            Texture texture = (Texture) data.imageVector.get(i);  
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }  
    }
}
