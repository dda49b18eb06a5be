/*
 * Lists game messages in pages of 30 in a pull-to-refresh list. onCreate wires the list, the
 * adapter and the refresh listener, then loads the first page. Each pull loads the next page after
 * the messages already held and appends it to msgs, which the adapter shows. The loading flag
 * stops a new load from starting while one is running.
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
import com.albelio.slwhnd.aa.GameMessage;
import com.albelio.slwhnd.aa.MsgListResult;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@TargetApi(3)
public class A_MoreMsg extends Activity {
	ArrayList<GameMessage> msgs;
	MsgListAdapter adapter;
	
	PullToRefreshListView msgList;
	ListView listView;
	LinearLayout postArea;
	Activity activity;
	
	/**
	 * total holds the server's count from the last reply and only decides whether the no-messages
	 * view is shown.
	 */
	public final int pageSize = 30;
	public long total;
	/** Set while a page is loading; a pull meanwhile is left to that load, which ends its refresh. */
	boolean loading;
	
	public final void showNoMsg() {
		findViewById(R.id.NoMsg).setVisibility(View.VISIBLE);
	}
	
	public final void hideNoMsg() {
		findViewById(R.id.NoMsg).setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_msgs);
		activity = this;
		msgs = new ArrayList<GameMessage>();
		postArea = (LinearLayout) findViewById(R.id.post_area);
		msgList = (PullToRefreshListView) findViewById(R.id.msg_list);
		listView = msgList.getRefreshableView();
		msgList.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadMessages();
			}
		});
		adapter = new MsgListAdapter(this, msgs,activity);
		this.listView.setAdapter(adapter);
		loadMessages();
	}

	public void back(View v) {
		finish();
	}
	
	public final void loadMessages() {
		if (loading) {
			return;
		}
		loading = true;
		new AsyncTask<Object, Integer, Object>() {
			
			@Override
			protected void onPreExecute() {
				
			}
			
			@Override
			protected Object doInBackground(Object[] params) {
				// start is the number already held, so with 30 messages the request asks for start
				// 30, num 30; msgs only grows in onPostExecute, after this step has run.
				int start = msgs.size();
				HashMap<String,String> sendData = new HashMap<String,String>(2);
				sendData.put("start", start+"");
				sendData.put("num", pageSize+"");
				return SendAndRecvData.sendAndRecvAction("msgs", sendData,MsgListResult.class);
			}
			
			@Override
			protected void onPostExecute(Object result) {
				MsgListResult mlr = (MsgListResult)result;
				loading = false;
				// With no response the list stays as it is; msgList.onRefreshComplete() is still called on this
				// path.
				if(mlr == null) {
					msgList.onRefreshComplete();
					return;
				}
				total = mlr.total;
				// Each page is reversed before it is appended, so the server's order is flipped
				// within a page while earlier pages stay first.
				Collections.reverse(mlr.get_msgs);
				for(GameMessage msg:mlr.get_msgs) {
					msgs.add(msg);
				}
				// The empty view follows the server's total, not the list size.
				if(total == 0) {
					showNoMsg();
				}else {
					hideNoMsg();
				}
				adapter.notifyDataSetChanged();
				msgList.onRefreshComplete();
				super.onPostExecute(result);
			}
		}.execute();
	}

}
