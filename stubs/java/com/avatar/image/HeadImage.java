package com.avatar.image;

// Stands in for the head-image service: the URL of a player's head picture on the game server
// (the server stand-in serves them under head/).

import com.albelio.slwhnd.client.data.GameInitData;

public class HeadImage {

	public static String getUserHeadImg(long playerId, String head) {
		return GameInitData.serverUrl + "head/" + playerId + "/" + head;
	}
}
