/*
 * Adapter for the game hall list, one GameInfo per row. getView inflates the row and sets a
 * background drawable chosen by the game's type name. bindView then fills the mode and
 * online-count texts according to the game's state.
 */
package com.albelio.slwhnd.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.albelio.base.adapter.ActivityListAdapter;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.GameInfo;
import com.albelio.slwhnd.bb.GameState;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
final class GameHallAdapter extends ActivityListAdapter {

	final A_Hall hall;
	HorizontalScrollView scrollView;
	View.OnClickListener clickListener = null;

	public GameHallAdapter(A_Hall hall, ArrayList lists, Activity activity) {
		super(lists,activity);
		this.hall = hall;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		scrollView.getLayoutParams();
		
		// A new row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.game_hall_li, parent,false);
		GameInfo info = (GameInfo) items.get(position);
		convertView.setTag(info);
		// getIdentifier looks for a drawable whose name equals info.game_type in the app package;
		// it yields 0 when none exists, which clears the background.
		convertView.setBackgroundResource(hall.getResources().getIdentifier(info.game_type, "drawable", hall.getPackageName()));
		return bindView(convertView, position);
	}
	public View bindView(View convertView, int position) {
		GameInfo gameInfo = (GameInfo) items.get(position);
		convertView.setTag(gameInfo);
		// Open games show their first mode and its online count, so modes must be non-empty; other
		// games show the not-open text and hide the state line.
		if(gameInfo.gameState != GameState.NOT_OPEN){
			((TextView) convertView.findViewById(R.id.mode)).setText(gameInfo.modes.get(0).name);
			((TextView) convertView.findViewById(R.id.state)).setText(hall.getString(R.string.OnilnePlayers)+":"+gameInfo.modes.get(0).online);
		}
		else{
			((TextView) convertView.findViewById(R.id.mode)).setText(R.string.GameNotOpen);
			((TextView) convertView.findViewById(R.id.state)).setVisibility(View.GONE);
		}
		return convertView;
	}

}
