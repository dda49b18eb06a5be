/*
 * Fetches the whole recommendation list in one background request at startup and shows it in a
 * pull-to-refresh list through RecommendListAdapter, or shows the NoMsg view when the server
 * reports a total of zero.
 */
package com.albelio.slwhnd.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.albelio.game.R;
import com.albelio.slwhnd.aa.StringListResult;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.OnRefreshListener;

import java.util.ArrayList;

@TargetApi(3)
public class A_MoreRecommend extends Activity {
	/**
	 * Count reported by the last response; zero selects the empty view.
	 */
	public long total;
	RecommendListAdapter adapter;
	PullToRefreshListView pullListView;
	ListView listView;
	LinearLayout postArea;

	Activity activity;

	/**
	 * Rows backing the adapter, filled from the response items.
	 */
	ArrayList<String> items;

	/**
	 * showEmptyView and hideEmptyView only toggle the NoMsg view; the list itself stays in place.
	 */
	public final void showEmptyView() {
		findViewById(R.id.NoMsg).setVisibility(View.VISIBLE);
	}

	public final void hideEmptyView() {
		findViewById(R.id.NoMsg).setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_recommends);
		activity = this;
		items = new ArrayList<String>();
		postArea = (LinearLayout) findViewById(R.id.post_area);
		pullListView = (PullToRefreshListView) findViewById(R.id.msg_list);
		listView = pullListView.getRefreshableView();
		// The whole list comes at once, so a pull only ends its refresh.
		pullListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				pullListView.onRefreshComplete();
			}
		});
		adapter = new RecommendListAdapter(this, items, activity);
		listView.setAdapter(adapter);
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onPostExecute(Object result) {
				// A zero total shows the empty view and adds no items; with no response the list
				// stays as it is.
				StringListResult slr = (StringListResult) result;
				if (slr == null) {
					pullListView.onRefreshComplete();
					return;
				}
				total = slr.total;
				if (total == 0) {
					showEmptyView();
				} else {
					// Items are appended to a list that starts empty, and this request runs once
					// per onCreate.
					items.addAll(slr.items);
					hideEmptyView();
				}
				adapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Runs the recommend_list action with no argument off the main thread; the result,
				// or null, reaches onPostExecute, which casts it to StringListResult.
				return SendAndRecvData.sendAndRecvAction("recommend_list", null, StringListResult.class);
			}

		}.execute();
	}

	/**
	 * Closes this screen.
	 */
	public void back(View v) {
		finish();
	}
}
