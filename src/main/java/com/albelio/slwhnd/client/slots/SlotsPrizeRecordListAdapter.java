/*
 * Feeds ListView rows from a snapshot of SlotsPrizeRecordMgr's list, prefixing each prize
 * description with a congratulation text. The snapshot is a shallow clone, so later adds or clears
 * in the manager appear only after update (manager order) or refresh (reversed order). Each of
 * those retakes the copy and notifies the view.
 */
package com.albelio.slwhnd.client.slots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.util.LogCxx;

import java.util.ArrayList;

public class SlotsPrizeRecordListAdapter extends BaseAdapter{
	private Context m_context;
	private ArrayList<SlotsRecordItem> m_list;
	/**
	 * Holds the most recently constructed adapter, which getInst returns; null before any is
	 * built.
	 */
	private static SlotsPrizeRecordListAdapter instance;
	public SlotsPrizeRecordListAdapter(Context context)
	{
		m_context = context;
		m_list = (ArrayList<SlotsRecordItem>)SlotsPrizeRecordMgr.getInst().getList().clone();
		instance = this;
	}
	public static SlotsPrizeRecordListAdapter getInst(){
		return instance;
	}
	public int getCount() {
		return (m_list == null)? 0:m_list.size();
	}
	public SlotsRecordItem getItem(int position) {
		// Returns null for positions outside the snapshot instead of throwing.
		if(position < this.getCount() && position >=0  && m_list != null && m_list.size()>=1)
		{
			return m_list.get(position);
		}
		return null;
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Rows are recycled: a view is inflated only when none is supplied, and its TextView is
		// cached in a ViewHolder tag so later calls skip the lookup.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(m_context).inflate(R.layout.slots_record_item, null); //set list view layout
			viewholder = new ViewHolder();
			viewholder.content = (TextView)convertView.findViewById(R.id.slots_content);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder)convertView.getTag();
		}
		SlotsRecordItem body = getItem(position);
		if(body != null){
			viewholder.content.setText("恭喜中奖：" + body.name_des);
		}
		return convertView;
	}
	
	public void refresh()
	{
		SlotsPrizeRecordMgr.getInst();
		// reverse rebuilds the shared reverse list, so the copy taken next shows the last-added
		// record first; [a, b, c] displays as c, b, a.
		SlotsPrizeRecordMgr.reverse();
		m_list = (ArrayList<SlotsRecordItem>)SlotsPrizeRecordMgr.getInst().getReverseList().clone();//刷新显示列表
		notifyDataSetChanged();
	}
	public void update()
	{
		LogCxx.i("update 更新中奖列表适配器");
		m_list = (ArrayList<SlotsRecordItem>)SlotsPrizeRecordMgr.getInst().getList().clone();
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView content;
	}

}
