package com.badlogic.gdx.assets.loaders;

/** The game's Texture loader; its textures stay file-backed, as toLuminanceAlpha needs. */
public class MyLoader extends TextureLoader {

	public MyLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
