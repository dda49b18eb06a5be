/*
 * Holds process-wide start flags as statics; serverUrl is read from a system property once, when
 * the class loads, and is null if the property is unset.
 */
package com.albelio.slwhnd.client.data;

/** Start settings: the account server's base URL, offline mode and logging. */
public final class GameInitData {
	/** Base URL ending in '/'; the host points it at its server. */
	public static String serverUrl = System.getProperty("albelio.serverUrl");
	public static boolean single = false;
	public static boolean log = false;
}
