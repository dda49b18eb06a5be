/*
 * Shows the announcement list, filled newest-first one page at a time from the shared
 * GameDataManager.postList. onCreate connects a pull-to-refresh list to PostListAdapter over the
 * local posts list. Each pull, plus one call at startup, runs loadMore to append the next page.
 * createPostView builds one row, parsing HTML content off the main thread and fetching its images
 * from their URLs, while createBlockView wraps a titled view in a padded card. When
 * GameInitData.single is set, onCreate itself fills postList with a login post and ten others.
 */
package com.albelio.slwhnd.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.slwhnd.aa.RecvPost;
import com.albelio.slwhnd.util.CommonUtil;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.OnRefreshListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 游戏大厅最新公告消息界面
 * 
 */
@TargetApi(3)
public class A_MorePost extends Activity {

	PostListAdapter adapter;
	/**
	 * Rows shown so far, in newest-first order; its size is the offset into the reversed postList
	 * where the next page starts.
	 */
	ArrayList<RecvPost> posts;
	/**
	 * Most rows one loadMore call appends.
	 */
	final int pageSize = 15;
	PullToRefreshListView pullListView;
	ListView listView;

	/*
	 * 创建公告消息view
	 */
	public final View createPostView(RecvPost rp) {
		String content = rp.content;
		LayoutInflater inflater = LayoutInflater.from(this);
		View postView = inflater.inflate(R.layout.posts_layout, null);
		TextView contentTXT = (TextView) postView.findViewById(R.id.post_content);
		TextView timeTXT = (TextView) postView.findViewById(R.id.post_time);
		timeTXT.setText(CommonUtil.formatTime(rp.stamp));
		String text = content.trim();
		// Html.fromHtml calls this once per image source, on the calling thread (a background task
		// below). Any failure or an undecodable stream gives null.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				try (InputStream in = new URL(source).openStream()) {
					drawable = Drawable.createFromStream(in, "");
				} catch (Exception e) {
					return drawable;
				}
				if (drawable == null) {
					return null;
				}

				// Html needs bounds on each drawable; a drawable's bounds start empty, so without
				// this it would take no space. Setting them to its intrinsic size draws the image
				// at natural size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		// Only content that begins with '<' after trimming is treated as HTML. The parsing and its
		// image downloads run in doInBackground, and the result is set from onPostExecute on the
		// main thread, so the row is returned with empty content that is filled in later.
		if (text.startsWith("<")) {
			new AsyncTask<Object, Integer, Spanned>() {
				protected Spanned doInBackground(Object... params) {
					return Html.fromHtml(text, imageGetter, null);
				}
				protected void onPostExecute(Spanned html) {
			contentTXT.setText(html);
				}
			}.execute();
		} else {
			contentTXT.setText(text);
		} 
		return postView;
	}

	/*
	 * 创建公告消息主体view
	 */
	public final View createBlockView(String title) {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);// 垂直布局
		ll.addView(com.albelio.common.ui.ViewFactory.createView(title, this));
		ll.setBackgroundResource(R.drawable.corner);
		ll.setPadding(10, 10, 10, 20);
		return ll;
	}

	/*
	 * 按倒序从公告列表中每次追加一页到列表
	 */
	public final void loadMore() {
		// doInBackground does nothing; all copying happens in onPostExecute on the main thread,
		// where posts and the adapter may be touched.
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onPostExecute(Object result) {
				if (posts.size() < GameDataManager.postList.size()) {
					// postList is copied and reversed on every call, so index 0 is its last entry
					// and posts mirrors a prefix of this reversed list.
					ArrayList<RecvPost> reversed = new ArrayList<RecvPost>(GameDataManager.postList);
					Collections.reverse(reversed);
					// Example: with 40 entries the first call copies reversed indices 0 to 14 and
					// the second 15 to 29. The third copies only 30 to 39, because copyCount is
					// then 10.
					int copyCount = GameDataManager.postList.size() - posts.size();
					if (copyCount > pageSize) {
						copyCount = pageSize;
					} 
					int start = posts.size();
					int end = start + copyCount;
					for (int i = start; i < end; i++) {
						posts.add(reversed.get(i));
					}
					adapter.notifyDataSetChanged();
				} 
				// Runs even when nothing was left to add, so the pull indicator always stops.
				pullListView.onRefreshComplete();
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}

		}.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_post);
		posts = new ArrayList<RecvPost>();
		pullListView = (PullToRefreshListView) findViewById(R.id.post_area);
		listView = pullListView.getRefreshableView();
		adapter = new PostListAdapter(this, posts, this);
		listView.setAdapter(adapter); 
		pullListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMore(); 
			}
		});
		// The first page is appended in onPostExecute, which is queued on the main thread and runs
		// after onCreate returns, so it sees the postList built below.
		loadMore();
		if (GameInitData.single) {
			RecvPost rp = new RecvPost();
			GameDataManager.loginPost = rp;
			GameDataManager.loginPost.type = "login";
			GameDataManager.loginPost.content = "<h1 style=\"text-align: center;\"><strong>\u516C\u544A</strong></h1><ul><li><strong>New user interface API</strong></li><li><em>New modern skin!</em></li><li>Inline editing</li><li>Up<span style=\"color: #ff0000;\">da\u6211\u957f\u57ceted build pro</span>cess</li><li>Higher quality code</li><li>Reworked plugins</li><li>CDN support</li><li>And MUCH MUCH MORE!</li></ul>";
			// Replaces any existing postList. The login post is entry 0, so it ends up last in the
			// shown order.
			GameDataManager.postList = new ArrayList<RecvPost>();
			GameDataManager.postList.add(GameDataManager.loginPost);
			for (int i = 0; i < 10; i++) {
				RecvPost post = new RecvPost();
				post.type = "post";
				post.content = "<h1 style=\"text-align: center;\"><strong>" + i
						+ "\u516C\u544A</strong></h1><ul><li><strong>New user interface API</strong></li><li><em>New modern skin!</em></li><li>Inline editing</li><li>Up<span style=\"color: #ff0000;\">da\u6211\u957f\u57ceted build pro</span>cess</li><li>Higher quality code</li><li>Reworked plugins</li><li>CDN support</li><li>And MUCH MUCH MORE!</li></ul>";
				GameDataManager.postList.add(post);
			}
		}
	}


	/**
	 * Closes this screen.
	 */
	public void back(View v) {
		finish();
	}
}
