package com.stay.pull.lib;

// Stands in for the pull-to-refresh library's list view.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list under a header line. Pulled down by more than {@link #PULL} pixels from the top of the
 * list and let go, it shows "正在加载..." and calls the listener once, until {@link #onRefreshComplete()}.
 */
public class PullToRefreshListView extends LinearLayout {
	static final int PULL = 60;
	private final ListView list;
	private final TextView header;
	private OnRefreshListener listener;
	private float downY = -1;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		list = new ListView(context);
		addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** The list inside. */
	public ListView getRefreshableView() {
		return list;
	}

	/** Sets the refresh listener. */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		listener = refreshListener;
	}

	/** The refresh is done: the header goes and the next pull counts again. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private boolean atTop() {
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = atTop() ? ev.getY() : -1;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0 && ev.getY() - downY > PULL;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean pulled = downY >= 0 && ev.getY() - downY > PULL;
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulled && !refreshing) {
			header.setText("松开加载");
			header.setVisibility(VISIBLE);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			downY = -1;
			if (pulled && !refreshing && listener != null) {
				refreshing = true;
				header.setText("正在加载...");
				header.setVisibility(VISIBLE);
				listener.onRefresh();
			} else if (!refreshing) {
				header.setVisibility(GONE);
			}
		}
		return true;
	}
}
