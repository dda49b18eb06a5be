/*
 * Reaches the private preference file named "game" and keeps integer counters in it.
 */
package com.albelio.common.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's one preference file. */
public final class GamePreference {

	public static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences("game", Context.MODE_PRIVATE);
	}

	/** Adds one to the stored count and returns the count before it. */
	public static int incPreferenceValue(Context context, String key) {
		SharedPreferences prefs = getPreference(context);
		int value = prefs.getInt(key, 0);
		// commit writes synchronously, so the new count is stored before the old value is
		// returned. A missing key starts at 0.
		prefs.edit().putInt(key, value + 1).commit();
		return value;
	}
}
