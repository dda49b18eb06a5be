/*
 * Adapter listing invited players. Each item is a string holding an ID and a stamp joined by an
 * underscore, and it is turned into one sentence in a new TextView.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albelio.base.adapter.ActivityListAdapter;
import com.albelio.slwhnd.util.CommonUtil;

import java.util.List;

final class RecommendListAdapter extends ActivityListAdapter {

	final A_MoreRecommend recommendActivity;

	public RecommendListAdapter(A_MoreRecommend recommendActivity, List list,Activity activity) {
		super(list,activity);
		this.recommendActivity = recommendActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String info = (String) items.get(position);
		// For "42_1000", fields[0] is 42 and fields[1] is parsed as the long 1000 for formatTime;
		// a missing underscore or a non-numeric stamp throws.
		String[] fields = info.split("_");
		TextView tv = new TextView(context);
		StringBuilder sb = new StringBuilder();
		sb.append("玩家").append("(").append("ID: ").append(fields[0]).append(")");
		sb.append("在").append(CommonUtil.formatTime(Long.parseLong(fields[1]))).append("被您邀请!");
		tv.setText(sb.toString());
		return tv;
	}
}
