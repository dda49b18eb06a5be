/*
 * Adapter for the message list screen. Each row shows one GameMessage's formatted stamp and
 * content, with its views cached in a MsgViewHolder stored as the row's tag.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albelio.base.adapter.ActivityListAdapter;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.GameMessage;
import com.albelio.slwhnd.util.CommonUtil;

import java.util.List;

final class MsgListAdapter extends ActivityListAdapter {

	final A_MoreMsg activity;

	public MsgListAdapter(A_MoreMsg msgActivity, List list,Activity activity) {
		super(list,activity);
		this.activity = msgActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder vh;
		// Rows are inflated and their child views looked up only once; recycled rows reuse the
		// holder from the tag, so that tag must always be a MsgViewHolder.
		if (convertView == null) {
			vh = new MsgViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, parent,false);
			vh.layout = (LinearLayout) convertView;
			vh.timeView = (TextView) convertView.findViewById(R.id.msg_time);
			vh.headView = (TextView) convertView.findViewById(R.id.msg_head);
			vh.contentView = (TextView) convertView.findViewById(R.id.msg_content);
			convertView.setTag(vh);
		} else {
			vh = (MsgViewHolder) convertView.getTag();
		}
		GameMessage msg = (GameMessage) items.get(position);
		// Time and content are reset on every bind because a recycled row still shows the previous
		// message's text.
		vh.timeView.setText(CommonUtil.formatTime(msg.stamp));
		vh.contentView.setText(msg.content);
		return convertView;
	}
}
