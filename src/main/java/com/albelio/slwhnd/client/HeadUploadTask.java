/*
 * Runs the head-image upload off the UI thread. onPreExecute shows the loading dialog,
 * doInBackground reads and compresses the image and hands it to the upload library with a
 * HeadUploadCallback, and onPostExecute closes the dialog. Every result reaches the handler as a
 * message, never as the task's return value. The token text and the upload URL are read from
 * A_Hall during the run, so both must be set before execute.
 */
package com.albelio.slwhnd.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.upload.client.Str123Tob;
import com.upload.client.StrTob;
import com.albelio.common.util.BitmapLimit;
import com.albelio.game.R;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks the image at uri, encodes it as JPEG and passes it to the upload call. The loading
 * dialog is shown before the run and dismissed after doInBackground returns.
 */
class HeadUploadTask extends AsyncTask<Object, Integer, Object> {
	private final Context context;
	private final Handler handler;
	private final String imgName;
	private final Uri uri;

	HeadUploadTask(Context context, Uri uri, Handler handler, String imgName) {
		this.context = context;
		this.uri = uri;
		this.handler = handler;
		this.imgName = imgName;
	}

	protected final Object doInBackground(Object... params) {
		// The token text is read once before the image work, so the value sent is the one current
		// when the run began.
		String serverMsg = A_Hall.headToken.msg;
		// This returns null when the image at uri cannot be read, which leads into the error
		// branch below.
		Bitmap bitmap = BitmapLimit.bitmapLimit(this.context.getContentResolver(), this.uri);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		// An unreadable image is reported as what 250 with ImgReadErr, and no upload is started.
		if(bitmap == null) {
			Message message = new Message();
			message.what = 250;
			message.obj = this.context.getString(R.string.ImgReadErr);
			this.handler.sendMessage(message);
		} else {
			// Quality is 60 on a 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
			// The whole JPEG is held in memory as one array and passed to the upload call in that
			// form.
			byte[] imageBytes = outputStream.toByteArray();
			StrTob strTob = new StrTob(A_Hall.headUploadUrl);
			Str123Tob.str1234Tob(serverMsg, this.imgName, imageBytes, strTob,
					new HeadUploadCallback(this, this.context, this.handler, bitmap));
		}

		// The result is unused; returning is what lets onPostExecute close the loading dialog.
		return null;
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		A_Loading.dismissLoading();
	}

	protected final void onPreExecute() {
		A_Loading.showLoading(this.context);
	}
}
