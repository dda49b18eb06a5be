/*
 * Builds the intents screens use: a request to the launcher to pin a shortcut that starts this
 * app's launch activity, and a content picker for any image type.
 */
package com.albelio.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

/** Intents the screens start: the home-screen shortcut and the image picker. */
public final class GameIntent {

	public static void addShortcut(Context context, String name, int iconRes) {
		ShortcutManager manager = context.getSystemService(ShortcutManager.class);
		// On launchers without pinning support, or without the service, nothing happens.
		if (manager == null || !manager.isRequestPinShortcutSupported()) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) {
			return;
		}
		// No callback is passed, so the caller is never told whether the user accepted.
		manager.requestPinShortcut(new ShortcutInfo.Builder(context, "game").setShortLabel(name)
				.setIcon(Icon.createWithResource(context, iconRes)).setIntent(launch).build(), null);
	}

	public static Intent getPickImagesIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}
}
