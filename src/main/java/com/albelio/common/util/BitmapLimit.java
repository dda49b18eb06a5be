/*
 * Decodes an image from a content URI in two passes. The first reads only the bounds; the second
 * decodes subsampled by the smallest power of two that brings the longer side to at most MAX
 * pixels.
 */
package com.albelio.common.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Reads a picked image scaled down by powers of two until its longer side fits {@link #MAX}. */
public final class BitmapLimit {
	public static final int MAX = 200;

	/** The image at uri, or null when it can't be read. */
	public static Bitmap bitmapLimit(ContentResolver resolver, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// For example, a 1000x600 image tests 1000, 500, 250 and then 125, which is not above
			// 200, so sample is 8.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX) {
				sample *= 2;
			}
			// New options clear inJustDecodeBounds, so the second pass returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
