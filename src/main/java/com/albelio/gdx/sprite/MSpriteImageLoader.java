/*
 * Returns the object stored as image i in a sprite's imageVector; it is called once per index, in
 * order.
 */
package com.albelio.gdx.sprite;

/** Gives MSpriteLoader a sprite's images by index. */
public interface MSpriteImageLoader {
	Object loadImage(int index);
}
