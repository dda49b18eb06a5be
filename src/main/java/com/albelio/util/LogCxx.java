/*
 * Two static logging methods: one prints a tagged message, the other the caller's class and
 * method.
 */
package com.albelio.util;

/**
 * The project's logger. It prints with System.out, so the game path also runs on a plain JVM
 * (the desktop host), where android.util.Log is not there.
 */
public final class LogCxx {

	public static void i(String msg) {
		System.out.println("[albelio] " + msg);
	}

	/** Logs the calling method. */
	public static void i() {
		// Element 0 is this method, where the Throwable was made, so element 1 is its caller.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		i(caller.getClassName() + "." + caller.getMethodName());
	}
}
