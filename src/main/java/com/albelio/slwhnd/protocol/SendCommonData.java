/*
 * A plain holder of the request's header fields, which callers set before sending.
 */
package com.albelio.slwhnd.protocol;

import com.albelio.slwhnd.bb.GameCommand;

/** A request to the game server: who sends it, to which game, and the command. */
public class SendCommonData {
	public String pid;
	public String gameId;
	public String time;
	public GameCommand gameCommand;
}
