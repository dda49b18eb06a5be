/*
 * A two-method message contract: sendMessage carries a code and a payload, sendEmptyMessage only
 * the code, and both return a boolean.
 */
package com.albelio.slwhnd.client;

/** Takes a game table's messages to its host: A_G shows them, the desktop host prints them. */
public interface GameHandler {
	// boolean as in android.os.Handler, so a Handler subclass can implement this
	boolean sendMessage(int what, Object obj);

	boolean sendEmptyMessage(int what);
}
