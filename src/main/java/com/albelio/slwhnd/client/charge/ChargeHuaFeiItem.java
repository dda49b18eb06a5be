/*
 * Acts as a charge entry for ChargeHuaFeiMgr and as the view holder that HuaFeiListAdapter
 * attaches to each row.
 */
package com.albelio.slwhnd.client.charge;

import android.widget.ImageView;
import android.widget.TextView;

public class ChargeHuaFeiItem {

	public String payContent;
	public String giftContent;
	public TextView text;
	public TextView gift_text;
	public ImageView icon;
	public ImageView gift_icon;
	public TextView money_text;
	public int acttype; //!< 0-无活动, 1-(如)首冲档, 2-(如)超值档, 3-(如)优惠档
	public int bonus;//有赠送
	public int money;

	public String price;
	public String payCode;
	public String mmpayCode;
}
