/*
 * Wraps Toast and AlertDialog.Builder so that screens show messages with the app's icon, and plain
 * messages with the app's name as title.
 */
package com.albelio.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.albelio.game.R;

/** Toasts and the plain message dialogs every screen uses. */
public final class DialogAndToastUtil {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/** A modal message with one OK button. */
	public static void showCommonEnsureDialog(Context context, String msg) {
		// The dialog is not cancelable, so back does not dismiss it. The OK button has no listener
		// and only closes it.
		getDialogBuilder(context, context.getString(R.string.app_name), msg)
				.setCancelable(false).setPositiveButton(R.string.Ensure, null).show();
	}

	public static AlertDialog.Builder getDialogBuilder(Context context, String title, String msg) {
		// The builder is returned unshown, so callers can add buttons before calling show.
		return new AlertDialog.Builder(context).setIcon(R.drawable.icon128).setTitle(title).setMessage(msg);
	}
}
