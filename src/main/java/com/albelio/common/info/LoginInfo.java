/*
 * Gathers the package's version info and the device's identity into static fields in one init
 * call, and other code reads them afterwards. The PhoneInfo built here also carries the OS
 * release, the SDK level and the package name.
 */
package com.albelio.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.albelio.lib.phone.PhoneInfo;

/** The app's version, channel and device identity, read once. */
public final class LoginInfo {
	public static int versionCode;
	public static String versionName;
	public static String ChannelID = "default";
	public static PhoneInfo info;
	public static PackageInfo pi;
	public static String osRelease;
	public static String sdkVersion;
	public static String packageName;

	public static void init(Context context) {
		// A failed package lookup is only printed. The version fields keep what they held before,
		// which is 0 and null until the first success, and the device fields are still filled.
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		info = new PhoneInfo();
		info.device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// imsi gets the same value as device, the Android ID.
		info.imsi = info.device;
		info.brand = Build.BRAND;
		info.model = Build.MODEL;
		info.mobile = Build.MANUFACTURER;
		info.a = osRelease = Build.VERSION.RELEASE;
		info.b = sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
		info.c = packageName = context.getPackageName();
	}
}
