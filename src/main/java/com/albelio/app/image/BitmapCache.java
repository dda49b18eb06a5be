/*
 * Keeps bitmaps by key in one static LruCache of 64 entries, and drops the least recently used one
 * once it is full.
 */
package com.albelio.app.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Images fetched by URL, kept in memory. */
public final class BitmapCache {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);

	public static Bitmap get(String key) {
		return cache.get(key);
	}

	public static void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
