/*
 * Holds the session as static fields shared by every screen, with no locking. init() returns each
 * field to its starting state. It gives the list fields new empty lists rather than clearing the
 * old ones, so code that still holds an old list keeps its contents, and that list is no longer
 * the session's.
 */
package com.albelio.slwhnd.client.data;

import android.os.Message;

import com.albelio.slwhnd.aa.EnterInfo;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.slwhnd.aa.MessageInfo;
import com.albelio.slwhnd.aa.RecvPost;
import com.albelio.slwhnd.client.active.info.AwardInfo;
import com.albelio.slwhnd.client.active.info.MissionLoad;
import com.albelio.slwhnd.client.hall.gameSmallIconData;
import com.albelio.slwhnd.client.slots.SlotsCjInfo;

import java.util.ArrayList;
import java.util.List;

/** The logged-in session: login reply, posts, the room entered and the activity data. */
public final class GameDataManager {
	/**
	 * This is null until a login reply is stored and after init(). ChargeActivity and
	 * HeadUploadCallback read through it directly, so it must be set before they run.
	 */
	public static LoginResultInfo loginResultInfo;
	public static MessageInfo mi;
	public static EnterInfo enterInfo;
	public static long lastPostStamp;
	public static long serverTime;
	public static ArrayList<RecvPost> postList = new ArrayList<RecvPost>();
	public static List<RecvPost> marqueeList = new ArrayList<RecvPost>();
	public static List<RecvPost> popPostList = new ArrayList<RecvPost>();
	/** The hall's messages from posts that came before it set its handler; it takes them when it opens. */
	public static List<Message> hallMessages = new ArrayList<Message>();
	public static RecvPost loginPost;
	public static List<gameSmallIconData> iconDataList = new ArrayList<gameSmallIconData>();
	public static SlotsCjInfo cjInfo;
	public static MissionLoad missionInfo;
	public static AwardInfo loginAward;

	/** Resets the session before a login. */
	public static void init() {
		loginResultInfo = null;
		mi = null;
		enterInfo = null;
		lastPostStamp = 0;
		serverTime = 0;
		// New lists are made instead of calling clear(), so anything holding the old list keeps
		// its items, and nothing added to that old list reaches the session.
		postList = new ArrayList<RecvPost>();
		marqueeList = new ArrayList<RecvPost>();
		popPostList = new ArrayList<RecvPost>();
		hallMessages = new ArrayList<Message>();
		loginPost = null;
		iconDataList = new ArrayList<gameSmallIconData>();
		cjInfo = null;
		missionInfo = null;
		loginAward = null;
	}
}
