package com.stay.pull.lib;

// Stands in for the pull-to-refresh library's refresh listener.

/** Called when the list is pulled far enough and let go. */
public interface OnRefreshListener {
	void onRefresh();
}
