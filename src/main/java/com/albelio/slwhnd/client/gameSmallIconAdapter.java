/*
 * Adapter for small game icons that reads GameDataManager.iconDataList rather than the adapter's
 * own items. Each call inflates a new row, copies the entry's index, name and image id into a
 * gameSmallIconItem stored as the tag, and shows the image and name. When iconDataList is null or
 * empty it returns null.
 */
package com.albelio.slwhnd.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelio.base.adapter.ActivityListAdapter;
import com.albelio.game.R;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.hall.gameSmallIconItem;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
final class gameSmallIconAdapter extends ActivityListAdapter {

	final A_Hall hall;
	HorizontalScrollView hScrollView;
	View.OnClickListener clickListener = null;
	public gameSmallIconAdapter(A_Hall hall, ArrayList lists, Activity activity) {
		super(lists,activity);
		this.hall = hall;
		
	}

	/**
	 * Returns its input unchanged.
	 */
	public View setView(View convertView, int position) {

		return convertView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		gameSmallIconItem icon_item;
		// position indexes iconDataList directly, so it must be below that list's size.
		if(GameDataManager.iconDataList !=null &&GameDataManager.iconDataList.size() != 0){
			convertView = LayoutInflater.from(context).inflate(R.layout.game_small_icon_item, parent,false);
			icon_item = new gameSmallIconItem();
			icon_item.game_name = (TextView) convertView.findViewById(R.id.game_type_name);
			icon_item.icon = (ImageView) convertView.findViewById(R.id.game_small_icon);
			icon_item.index = GameDataManager.iconDataList.get(position).index;
			icon_item.name = GameDataManager.iconDataList.get(position).name;
			icon_item.imageId = GameDataManager.iconDataList.get(position).imageId;
			
			// imageId is used as a drawable resource id for the icon's background.
			icon_item.icon.setBackgroundResource(GameDataManager.iconDataList.get(position).imageId);
			icon_item.game_name.setText(GameDataManager.iconDataList.get(position).name);
			
			convertView.setTag(icon_item);
		}else
			convertView = null;
		return convertView;
	}

	
}
