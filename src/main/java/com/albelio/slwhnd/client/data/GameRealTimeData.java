/*
 * Plain static fields with no locking; each holds only the most recent value, so a new update
 * overwrites the previous one.
 */
package com.albelio.slwhnd.client.data;

import com.albelio.slwhnd.aa.ReceiveData;

/** The game server's latest round data and when it came. */
public final class GameRealTimeData {
	public static ReceiveData recvData;
	public static long recvMsgTime;
	public static int online;
	public static int bossNums;
	public static long boss_cap;
}
