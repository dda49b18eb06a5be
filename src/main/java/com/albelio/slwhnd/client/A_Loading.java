/*
 * Keeps one app-wide spinner dialog in static fields. showLoading builds a non-cancellable dialog
 * around a rotating circle and stamps the current time. dismissLoading hides that dialog and
 * clears the stamp. isLoading compares a caller's time with the stamp. The request screens call
 * showLoading from onPreExecute and dismissLoading from onPostExecute, and both lock the class
 * while changing the shared fields.
 */
package com.albelio.slwhnd.client;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.albelio.game.R;

public final class A_Loading {
	private static long loadingTime = 0L;
	private static long intervalTime = 500L;
	public static Dialog loadingDialog = null;
	public static View loadingView = null;
	public static RotateAnimation loadingAni = null;

	/**
	 * Returns true when time is less than 500 ms after the stamp, and in every case stores time as
	 * the new stamp: with stamp 1000, time 1400 gives true and time 1500 gives false.
	 */
	public static boolean isLoading(long time) {
		boolean result;
		if(time - loadingTime < intervalTime) {
			result = true;
		} else {
			result = false;
		}

		loadingTime = time;
		return result;
	}

	public static void dismissLoading() {
		synchronized(A_Loading.class) {
			loadingDialog.dismiss();
			loadingTime = 0L;
		}
	}

	public static void showLoading(Context context) {
		synchronized(A_Loading.class) {
			loadingTime = System.currentTimeMillis();
			loadingView = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
			loadingDialog = new Dialog(context, R.style.MyDialog);
			loadingDialog.setContentView(loadingView);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
			// Turns around its own centre (relative-to-self pivots at 0.5) once per second,
			// restarting forever (INFINITE, RESTART).
			loadingAni = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			loadingAni.setDuration(1000L);
			loadingAni.setInterpolator(new LinearInterpolator());
			loadingAni.setRepeatCount(Animation.INFINITE);
			loadingAni.setRepeatMode(Animation.RESTART);
			loadingDialog.findViewById(R.id.loading_circle).startAnimation(loadingAni);
			loadingDialog.show();
		}
	}
}
