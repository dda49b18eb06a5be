/*
 * Prize row data that the adapter also reuses as its view holder, filling only three widget fields
 * on each holder.
 */
package com.albelio.slwhnd.client.slots;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SlotsExchangePrizeItem {
	public String name_des;

	public int prizeID;
	public int bean;
	public int period;
	public int type;

	public int prizeImgId;

	public int exchange_state;

	public TextView prizeName;
	public TextView remainderTime;
	public ImageView prizeIcon;
	public Button exchangeButton;

	public String keycode;
}
