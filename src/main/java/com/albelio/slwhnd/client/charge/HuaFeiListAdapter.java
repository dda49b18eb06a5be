/*
 * Shows ChargeHuaFeiMgr's charge entries in a list view, using a shallow clone taken at
 * construction and on each refresh, so changes to the manager stay hidden until refresh runs. Both
 * the cloned list and the last created adapter are static and shared by every instance. Rows are
 * recycled through a ChargeHuaFeiItem tag, and each entry's acttype picks its icon and badge.
 */
package com.albelio.slwhnd.client.charge;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelio.game.R;

import java.util.ArrayList;

public class HuaFeiListAdapter extends BaseAdapter {
	private Context m_context;
	public static ArrayList<ChargeHuaFeiItem> m_list;
	public static HuaFeiListAdapter instance;
	int[] mChargeIcons = {R.drawable.dayreward_gold};

	public HuaFeiListAdapter(Context context) {
		m_context = context;
		m_list = (ArrayList<ChargeHuaFeiItem>) ChargeHuaFeiMgr.getInst().getList().clone();
		instance = this;
	}
	
	static public HuaFeiListAdapter getInst() {
		return instance;
	}

	@Override
	public int getCount() {
		return m_list == null ? 0 : m_list.size();
	}

	@Override
	public ChargeHuaFeiItem getItem(int position) {
		// Negative positions and a null or empty list yield null, and getView then draws the
		// default icons.
		if (position <= getCount() && position >= 0 && m_list != null && m_list.size() >= 1)
			return m_list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChargeHuaFeiItem charge_item;
		// A fresh row is inflated once and its views are stored in a ChargeHuaFeiItem tag, which
		// is reused whenever the list recycles that row.
		if (convertView == null) {
			convertView = LayoutInflater.from(m_context).inflate(R.layout.charge_huafei_item, null);
			charge_item = new ChargeHuaFeiItem();
			charge_item.text = (TextView)convertView.findViewById(R.id.huafei_charge_text);
			charge_item.gift_text = (TextView) convertView.findViewById(R.id.tx_huafei_charge_gift);
			charge_item.icon = (ImageView)convertView.findViewById(R.id.huafei_charge_icon);
			charge_item.gift_icon = (ImageView)convertView.findViewById(R.id.huafei_charge_gift_icon);
			convertView.setTag(charge_item);
		} else {
			charge_item = (ChargeHuaFeiItem)convertView.getTag();
		}

		ChargeHuaFeiItem body = getItem(position);
		if (body != null) {
			// The "" prefix renders a missing field as "null" instead of failing.
			charge_item.text.setText("" + body.payContent);
			String giftHtmlTxt = "" + body.giftContent;
			// Any "<" switches to HTML parsing, so "<font color='red'>x</font>" shows a red x.
			// Without it the text is used as is.
			if (giftHtmlTxt.trim().contains("<"))
				charge_item.gift_text.setText(Html.fromHtml(giftHtmlTxt, null, null));
			else charge_item.gift_text.setText(giftHtmlTxt);
			// The gift layout is visible only for a positive bonus; zero or a negative value hides
			// it.
			if (body.bonus > 0) {
				convertView.findViewById(R.id.Layout_huafei_gift).setVisibility(View.VISIBLE);
			} else convertView.findViewById(R.id.Layout_huafei_gift).setVisibility(View.GONE);
			
			// Cases 1 to 3 show the activity icon with their own badge. 0 and unlisted values show
			// the gold icon and keep the gift badge set but hidden.
			switch (body.acttype) {
			case 0:
				charge_item.icon.setBackgroundResource(R.drawable.dayreward_gold);
				charge_item.gift_icon.setBackgroundResource(R.drawable.gift);
				charge_item.gift_icon.setVisibility(View.GONE);
				break;
			case 1:
				charge_item.icon.setBackgroundResource(R.drawable.charge_huodong);
				charge_item.gift_icon.setBackgroundResource(R.drawable.charge_dalibao);
				charge_item.gift_icon.setVisibility(View.VISIBLE);
				break;
			case 2:
				charge_item.icon.setBackgroundResource(R.drawable.charge_huodong);
				charge_item.gift_icon.setBackgroundResource(R.drawable.charge_chaozhibao);
				charge_item.gift_icon.setVisibility(View.VISIBLE);
				break;
			case 3:
				charge_item.icon.setBackgroundResource(R.drawable.charge_huodong);
				charge_item.gift_icon.setBackgroundResource(R.drawable.charge_youhuibao);
				charge_item.gift_icon.setVisibility(View.VISIBLE);
				break;
			default:
				charge_item.icon.setBackgroundResource(R.drawable.dayreward_gold);
				charge_item.gift_icon.setBackgroundResource(R.drawable.gift);
				charge_item.gift_icon.setVisibility(View.GONE);
				break;
			}
		} else {
			charge_item.icon.setBackgroundResource(mChargeIcons[0]);
			charge_item.gift_icon.setBackgroundResource(R.drawable.gift);
			charge_item.gift_icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Takes a new snapshot of the manager list and asks the list view to redraw.
	 */
	public void refresh() {
		m_list = (ArrayList<ChargeHuaFeiItem>) ChargeHuaFeiMgr.getInst().getList().clone();
		notifyDataSetChanged();
	}

}
