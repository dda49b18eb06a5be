/*
 * Same data as gameSmallIconData plus the ImageView and TextView that display it.
 */
package com.albelio.slwhnd.client.hall;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 游戏小图标，包括图标名称
 * */
public class gameSmallIconItem {
	public int imageId;
	public String name;
	public int index;
	public ImageView icon;
	public TextView game_name;
}
