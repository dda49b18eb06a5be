/*
 * Holds the sprite data a player reads; subclasses add the playing state.
 */
package com.albelio.gdx.sprite;

/** Base of the sprite players: the sprite data played. */
public class MPlayer {
	public MSpriteData data;
}
