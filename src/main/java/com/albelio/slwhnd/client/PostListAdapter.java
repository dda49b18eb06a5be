/*
 * Adapter for the post list that hands row building to A_MorePost, ignoring convertView and
 * building a fresh view on each call.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.albelio.base.adapter.ActivityListAdapter;
import com.albelio.slwhnd.aa.RecvPost;

import java.util.List;

final class PostListAdapter extends ActivityListAdapter<RecvPost> {
	final A_MorePost postActivity;

	public PostListAdapter(A_MorePost postActivity, List<RecvPost> list,Activity activity) {
		super(list,activity);
		this.postActivity = postActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RecvPost post = items.get(position);
		// The post's type picks the builder: "post" entries get a full post view, while "login"
		// entries get a block made from their content alone.
		if(post.type.equals("post"))
		 view = postActivity.createPostView(post);
		else if(post.type.equals("login"))
		view = postActivity.createBlockView(post.content);
		return view;
	}
}
