/*
 * SimpleAdapter whose rows can be marked enabled or disabled through a flag array. When flags are
 * set, isEnabled reads them and getView recolours five text views and the row background to match.
 * Count and items come straight from the data list, and each item's id is its position.
 */
package com.albelio.slwhnd.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.albelio.game.R;

import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends SimpleAdapter {
	private LayoutInflater mInflater;
    private Context context;
    private List<? extends Map<String, ?>> list;
    private int resource;
    private String[] tags;
    private int[] ids;
	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		
		super(context, data, resource, from, to);
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		this.context=context;
		this.list=data;
		this.resource=resource;
		this.tags=tags;
		this.ids=ids;
	}
	/**
	 * Null until initFlag is called; while it is null, rows use SimpleAdapter's enabling and are
	 * not recoloured. Once set, it needs an entry for every position, or isEnabled and getView
	 * index past its end.
	 */
	private boolean [] enableFlag = null;
	@Override
	public int getCount() {
		
		return list.size();
	}
	@Override
	public boolean isEnabled(int position) {
		return enableFlag == null ? super.isEnabled(position) : enableFlag[position];

	}
	/**
	 * Keeps the array itself, so later edits to it show up on the next isEnabled or getView.
	 */
	public void initFlag(boolean [] flags){
		enableFlag=flags;
	}
	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
    	
    	View rv=super.getView(position, convertView, parent);
        // Both branches below set every colour and the background alpha, so a reused row never
        // keeps the look of its previous position.
        if(rv!=null){
        	TextView spaceTv=(TextView) rv.findViewById(R.id.space_id);
        	TextView conditionTv=(TextView) rv.findViewById(R.id.condition_id);
        	TextView betEntryTv=(TextView) rv.findViewById(R.id.entry_id);
        	TextView betUpperLimitTv=(TextView) rv.findViewById(R.id.bet_upper_limit_id);
        	TextView bossCapTv=(TextView) rv.findViewById(R.id.boss_cap_id);
        	

        		
        	if(enableFlag!= null){
        		if(enableFlag[position]==false){
    	    		// Disabled rows use the same colours with a lower alpha (0x5A or 0xA0 instead
    	    		// of 0xFF) and a background alpha of 30 out of 255. The row layout must have a
    	    		// background.
    	    		spaceTv.setTextColor(0x5AFFF68F);
    				betEntryTv.setTextColor(0x5AFFF68F);
    				conditionTv.setTextColor(0xA0008B00);
    				betUpperLimitTv.setTextColor(0xA0008B00);
    				bossCapTv.setTextColor(0xA0008B00);
                   
    	    		rv.getBackground().setAlpha(30);
            	}else{
            		spaceTv.setTextColor(0xFFFFF68F);
    				betEntryTv.setTextColor(0xFFFFF68F);
    				conditionTv.setTextColor(0xFF00FF00);
    				betUpperLimitTv.setTextColor(0xFF00FF00);
    				bossCapTv.setTextColor(0xFF00FF00);
    	    		rv.getBackground().setAlpha(255);
            	}
        	}
        }

        return rv;
    }
}
