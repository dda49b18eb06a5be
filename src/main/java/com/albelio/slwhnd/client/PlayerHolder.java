/*
 * Caches the views of one player row for PlayerAdapter: avatar, name, ID, money, VIP icon and
 * text, and a time field.
 */
package com.albelio.slwhnd.client;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class PlayerHolder {

	public FrameLayout root;
	public ImageView vipIcon;
	public TextView timeView;
	public TextView vipText;
	public TextView moneyText;
	public TextView idText;
	public ImageView headImageView;
	public TextView nameText;
	final PlayerAdapter adapter;
	public PlayerHolder(PlayerAdapter adapter) {
		this.adapter = adapter;
	}
}
