package com.albelio.slwhnd.client;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class PlayerHolder {

	public FrameLayout container;
	public ImageView iconView;
	public TextView timeView;
	public TextView stateView;
	public TextView valueView;
	public TextView countView;
	public ImageView playerList_imgView;
	public TextView titleView;
	final PlayerAdapter adapter;
	public PlayerHolder(PlayerAdapter adapter) {
		this.adapter = adapter;
	}
}
