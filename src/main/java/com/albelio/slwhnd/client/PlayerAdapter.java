/*
 * Fills each row with a player's head image, VIP badge, id, gold and name. The head is loaded
 * asynchronously with Asy_HeadImg: the target ImageView's tag holds the URL of the latest request,
 * and a result is applied only if the tag still matches when it arrives. The VIP badge is set as
 * the image of the head view, over a background of either the loading placeholder or the default
 * head. Rows alternate between two background colours by position.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.avatar.image.HeadImage;
import com.albelio.ui.widget.Asy_HeadImg;
import com.albelio.base.adapter.ActivityListAdapter;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.Player;

import java.util.List;

/**
 * Binds Player entries to online_people_info rows, reusing rows through a PlayerHolder kept in the
 * view tag.
 */
final class PlayerAdapter extends ActivityListAdapter<Player> {

	/**
	 * Supplies setFormattedText for the ID line.
	 */
	final A_G host;

	public PlayerAdapter(A_G host, List<Player> entries, Activity activity) {
		super(entries,activity);
		this.host = host;
	}

	static A_G getHost(PlayerAdapter adapter) {
		return adapter.host;
	}

	/**
	 * Overwritten on every getView call, so it refers to the holder of the row bound last.
	 */
	protected PlayerHolder currentHolder;
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		{
			if (convertView == null) {
				PlayerHolder holder = new PlayerHolder(PlayerAdapter.this);

				LayoutInflater inflator = LayoutInflater.from(context);
				// Inflated with attachToRoot false so the list attaches the row itself. boss_info
				// is shown only here, at inflation, and reused rows keep it visible.
				convertView = inflator.inflate(R.layout.online_people_info,parent, false);
				convertView.findViewById(R.id.boss_info).setVisibility(View.VISIBLE);

				// The layout's root must be a FrameLayout, or this cast throws.
				holder.root=(FrameLayout) convertView;

				holder.headImageView = (ImageView) convertView.findViewById(R.id.user_head);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.moneyText = (TextView) convertView.findViewById(R.id.money);
				holder.idText = (TextView) convertView.findViewById(R.id.ID);
				holder.vipText = (TextView) convertView.findViewById(R.id.VIP);
				holder.vipIcon=(ImageView) convertView.findViewById(R.id.vip_icon);
				
				convertView.setTag(holder);
				currentHolder=holder;
			} else {
				currentHolder =(PlayerHolder) convertView.getTag();
			}

			Player player = items.get(position);
			if(player.head!= null){
				currentHolder.headImageView.setBackgroundResource(R.drawable.pre_loading);
				final String playerListHeadUri=HeadImage.getUserHeadImg(player.id, player.head);
				// The view keeps the URL of its latest head, so a load for a row since reused is dropped.
				final ImageView headView = currentHolder.headImageView;
				headView.setTag(playerListHeadUri);
				new Asy_HeadImg(headView, playerListHeadUri) {
					@Override
					protected void onPostExecute(Bitmap bitmap) {
						if (playerListHeadUri.equals(headView.getTag())) {
							super.onPostExecute(bitmap);
						}
					}
				}.execute();
				// Levels above the table's 15 entries use the last badge; for example, level 3
				// uses vip_head[2].
				if(player.vipLevel>0){
					if(player.vipLevel>vip_head.length){
						currentHolder.headImageView.setImageResource(vip_head[vip_head.length-1]);
					}else{
						currentHolder.headImageView.setImageResource(vip_head[player.vipLevel-1]);
					}
					
				}else{
					// No badge is shown for level 0 or below, and clearing the image keeps a
					// reused row from showing the previous player's badge.
					currentHolder.headImageView.setImageBitmap(null);
				}
				
				
				currentHolder.headImageView.setOnClickListener(null);
			}else{
				currentHolder.headImageView.setBackgroundResource(R.drawable.d_head);
				// Clearing the tag makes any load still pending for this view fail its URL check,
				// so an earlier player's head is not drawn here.
				currentHolder.headImageView.setTag(null);
				if(player.vipLevel>0){
					if(player.vipLevel>vip_head.length){
						currentHolder.headImageView.setImageResource(vip_head[vip_head.length-1]);
					}else{
						currentHolder.headImageView.setImageResource(vip_head[player.vipLevel-1]);
					}
				}else{
					currentHolder.headImageView.setImageBitmap(null);
				}
				
				
				
				currentHolder.headImageView.setOnClickListener(null);
			}


			// Alternates by position: even rows take the first colour, odd rows the second.
			if (position % 2 == 0) {
				currentHolder.root.setBackgroundColor(0xFF11139C);
			} else {
				currentHolder.root.setBackgroundColor(0xFF124DC3);
			}
			host.setFormattedText(currentHolder.idText, R.string.ID_, player.id);
			// Gold is shown as its plain decimal string.
			currentHolder.moneyText.setText(player.gold + "");
			currentHolder.nameText.setText(player.name);
			if(player.vipLevel>0){
				currentHolder.vipText.setText(player.vipLevel + "级");
				currentHolder.vipText.setVisibility(View.VISIBLE);
				currentHolder.vipIcon.setVisibility(View.VISIBLE);
			}else{
				currentHolder.vipIcon.setVisibility(View.GONE);
				currentHolder.vipText.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	/**
	 * One badge per VIP level, indexed by level minus 1.
	 */
	static final int[] vip_head={
		R.drawable.vip1,
		R.drawable.vip2,
		R.drawable.vip3,
		R.drawable.vip4,
		R.drawable.vip5,
		R.drawable.vip6,
		R.drawable.vip7,
		R.drawable.vip8,
		R.drawable.vip9,
		R.drawable.vip10,
		R.drawable.vip11,
		R.drawable.vip12,
		R.drawable.vip13,
		R.drawable.vip14,
		R.drawable.vip15
	};
}
