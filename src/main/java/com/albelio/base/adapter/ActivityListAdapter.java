/*
 * Adapts a list to a ListView in one activity. The count and the items come from the list, a row's
 * id is its position, and subclasses build the rows.
 */
package com.albelio.base.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over one list, shown in one activity; subclasses make the rows. */
public abstract class ActivityListAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected Activity context;

	public ActivityListAdapter(List<T> items, Activity context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
