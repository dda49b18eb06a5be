/*
 * Keeps the player's options in static fields and writes them to the preference store in two
 * groups: sound, vibration and the bound phone, or the two login flags.
 */
package com.albelio.slwhnd.client;

import android.content.Context;

import com.albelio.common.pref.GamePreference;

/** The player's settings; LoginActivity loads them from the keys written here. */
public final class GameSettings {
	public static boolean disSound;
	public static boolean disVibrate;
	/**
	 * This starts as true, so the password is remembered until a loaded value replaces it.
	 */
	public static boolean rememberPassword = true;
	public static boolean displayPassword;
	public static String bindPhone;
	public static int runTimes;

	public static void savePreference(Context context) {
		// Only these three keys are written here; runTimes is saved by neither method.
		GamePreference.getPreference(context).edit().putBoolean("disSnd", disSound)
				.putBoolean("disVib", disVibrate).putString("bindPhone", bindPhone).commit();
	}

	public static void saveLoginSetting(Context context) {
		GamePreference.getPreference(context).edit().putBoolean("rememberPW", rememberPassword)
				.putBoolean("displayPW", displayPassword).commit();
	}
}
