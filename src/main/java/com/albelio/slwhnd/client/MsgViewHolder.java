/*
 * Holds the child views of one message row so MsgListAdapter can rebind recycled rows without
 * repeating the lookups.
 */
package com.albelio.slwhnd.client;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class MsgViewHolder {
	final MsgListAdapter adapter;
	public LinearLayout layout;
	public TextView timeView;
	public TextView headView;
	public TextView contentView;
	
	public MsgViewHolder(MsgListAdapter adapter) {
		this.adapter = adapter;
	}
}
