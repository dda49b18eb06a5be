/*
 * Fetches an image in doInBackground and, back on the UI thread in onPostExecute, sets it on the
 * view; a caller starts it with execute, e.g. new Asy_HeadImg(view, url).execute().
 */
package com.albelio.ui.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.albelio.a.c.aa.UriToBitmapClass;

/** Loads a head picture by URL off the UI thread and sets it as the view's background. */
public class Asy_HeadImg extends AsyncTask<Object, Integer, Bitmap> {
	private final ImageView view;
	private final String url;

	public Asy_HeadImg(ImageView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return UriToBitmapClass.uriToBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A fetch that yields null leaves the current background as it is.
		if (bitmap != null) {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
