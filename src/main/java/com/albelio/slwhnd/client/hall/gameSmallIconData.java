/*
 * Plain data for a game icon: image id, name and index.
 */
package com.albelio.slwhnd.client.hall;

/**
 * 游戏小图标，包括图标名称
 * */
public class gameSmallIconData {
	public int imageId;
	public String name;
	public int index;	
}
