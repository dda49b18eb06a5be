/*
 * Loads sprite animations, textures, sounds and music, the last three through the static
 * AssetManager manager, which must be assigned before they are called. Those three strip a leading
 * /assets/ and slash, queue the name, block on finishLoading and return the loaded asset.
 * loadAnuResFile takes image names from a .txt file beside the sprite file, or falls back to the
 * sprite's base name, and gives MSpriteLoader a loader that fetches each texture by index; a
 * caller-supplied vector skips texture loading and is attached to the data afterwards. loadResFile
 * wraps that data in an MScaleAnimationPlayer set to animation 0.
 */
package com.albelio.b;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.albelio.gdx.sprite.MSimpleAnimationPlayer;
import com.albelio.gdx.sprite.MSpriteData;
import com.albelio.gdx.sprite.MSpriteImageLoader;
import com.albelio.gdx.sprite.MSpriteLoader;
import com.albelio.util.LogCxx;

import java.io.InputStream;
import java.util.Vector;

/**
 * libgdx 资源工具类 加载编译后的资源 - 包括M版本 图片 声音
 * 
 * 
 */
public final class LoadLibgdxRes extends ResourceBase {
	public static AssetManager manager;
	/**
	 * 为 true 时 loadAnuResFile 将路径开头的 /assets/ 替换为 /
	 */
	public static boolean assetPrefixEnabled=false;

	/**
	 * 加载动画资源 创建播放器并设置为第0个动画
	 */
	public static MSimpleAnimationPlayer loadResFile(String filePath) {
		MScaleAnimationPlayer player = new MScaleAnimationPlayer(
				loadAnuResFile(filePath, null));
		player.loopOffset = -1;
		player.setAnimation(0);
		return player;
	}

	/**
	 * 加载动画资源 创建播放器并设置为第0个动画
	 * 
	 * @param imageVector
	 *            外部传入的图片序列 为 null 时自动加载图片
	 */
	public static MSimpleAnimationPlayer loadResFile(String filePath,
			Vector imageVector) {
		MScaleAnimationPlayer player = new MScaleAnimationPlayer(
				loadAnuResFile(filePath, imageVector));
		player.loopOffset = -1;
		player.setAnimation(0);
		return player;
	}

	public static Sound loadSound(String fileName) {
		// E.g. "/assets/sfx/hit.ogg" becomes "/sfx/hit.ogg" and then "sfx/hit.ogg".
		if (fileName.indexOf("/assets/") == 0) {
			fileName = fileName.replace("/assets/", "/");
		}
		if (fileName.indexOf('/') == 0) {
			fileName = fileName.substring(1);
		}
		manager.load(fileName, Sound.class);
		// finishLoading blocks until every queued asset is loaded, so get below finds this one
		// ready.
		manager.finishLoading();
		return manager.get(fileName, Sound.class);
	}

	/**
	 * 加载 MSprite 动画数据
	 * 
	 * @param imageVector
	 *            外部传入的Texture 图片序列 为 null 时按同名 .txt 中列出的图片名加载贴图
	 */
	public static MSpriteData loadAnuResFile(String filePath,
			final Vector imageVector) {
		if(assetPrefixEnabled){
			if (filePath.indexOf("/assets/") == 0) {
				filePath = filePath.replace("/assets/", "/");
			}
		}
		
		final ResourceBase res = new ResourceBase();
		final boolean customImage=imageVector!=null;
		// basePath keeps the trailing slash, e.g. "/assets/a/hero.anu" gives "/assets/a/" and base
		// name "hero"; a file name with no dot makes the baseName substring throw.
		res.basePath = filePath.substring(0, filePath.lastIndexOf('/') + 1);
		// 加载文件头内容
		if (!customImage) {
			InputStream stream=null;
			String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
			String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
			stream = MSpriteLoader.openFile(res.basePath
					+ baseName + ".txt");
			boolean hasNameList=false;
			try {
				// A missing .txt gives a null stream; the exception is swallowed and hasNameList
				// stays false.
				if(stream.available()>0){
					hasNameList=true;
				} else {
					// An empty list file is closed here; a non-empty stream stays open and is
					// handed to readNames.
					stream.close();
				}
			} catch (Exception e) {
			}
			// 没有图片名列表时 使用与动画文件同名的图片
			if (hasNameList) {
				// Entry i of names is the file loadImage loads for image index i.
				res.names = readNames(stream);
			} else {
				res.names = new String[1];
				res.names[0] = baseName;
			}
		}
		
		
		MSpriteData data = MSpriteLoader.loadMSprite(filePath,
				new MSpriteImageLoader() {

					/**
					 * 加载图片
					 */
					@Override
					public Object loadImage(int index) {
						// With a caller-supplied vector every index yields null; the images come
						// from the vector attached after loading.
						Object image=null;
						if (customImage) {
						} else {
							image = loadTexture(res.basePath
									+ res.names[index]);
						}
						return image;
					}

				});

		if(customImage){
			data.imageVector=imageVector;
		}
		return data;
	}

	/**
	 * 加载音乐
	 */
	public static Music loadMusic(String fileName) {
		if (fileName.indexOf("/assets/") == 0) {
			fileName = fileName.replace("/assets/", "/");
		}
		if (fileName.indexOf('/') == 0) {
			fileName = fileName.substring(1);
		}
		manager.load(fileName, Music.class);
		manager.finishLoading();
		return manager.get(fileName, Music.class);
	}

	/**
	 * 通过 AssetManager 同步加载贴图
	 */
	public static Texture loadTexture(String fileName) {
		LogCxx.i("fileName=" + fileName);
		if (fileName.indexOf("/assets/") == 0) {
			fileName = fileName.replace("/assets/", "");
		}
		if (fileName.indexOf('/') == 0) {
			fileName = fileName.substring(1);
		}
		manager.load(fileName, Texture.class);
		manager.finishLoading();
		return manager.get(fileName, Texture.class);
	}
}
