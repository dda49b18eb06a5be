/*
 * Feeds ChargeAliPayMgr's charge entries to a list view. The constructor and refresh each take a
 * shallow clone of the manager's live list, so entries added or cleared afterwards appear only
 * after refresh. The list and the last constructed adapter sit in static fields, so a new adapter
 * replaces the data that every instance reads. getView recycles rows through a view-holder tag and
 * picks icons and badges from each entry's acttype.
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
import com.albelio.util.LogCxx;

import java.util.ArrayList;

public class AliPayListAdapter extends BaseAdapter {
	private Context m_context;
	public static ArrayList<ChargeAliPayItem> m_list;
	public static AliPayListAdapter instance;
	int[] mChargeIcons = {R.drawable.dayreward_gold};

	public AliPayListAdapter(Context context) {
		m_context = context;
		m_list = (ArrayList<ChargeAliPayItem>) ChargeAliPayMgr.getInst().getList().clone();
		instance = this;
	}
	
	static public AliPayListAdapter getInst() {
		return instance;
	}

	@Override
	public int getCount() {
		return m_list == null ? 0 : m_list.size();
	}

	@Override
	public ChargeAliPayItem getItem(int position) {
		// Returns null for negative positions or a null or empty list, and getView treats that as
		// a blank row.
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
		ChargeAliPayItem charge_item;
		// The first use of a row inflates it and caches its child views in a ChargeAliPayItem tag.
		// Recycled rows read the views back from the tag, which avoids repeated lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(m_context).inflate(R.layout.charge_alipay_item, null);
			charge_item = new ChargeAliPayItem();
			charge_item.text = (TextView)convertView.findViewById(R.id.alipay_charge_text);
			charge_item.gift_text = (TextView) convertView.findViewById(R.id.tx_alipay_charge_gift);
			charge_item.icon = (ImageView)convertView.findViewById(R.id.alipay_charge_icon);
			charge_item.gift_icon = (ImageView)convertView.findViewById(R.id.alipay_gift_icon);
			convertView.setTag(charge_item);
		} else {
			charge_item = (ChargeAliPayItem)convertView.getTag();
		}
		
		ChargeAliPayItem body = getItem(position);
		if (body != null) {
			// Concatenating with "" shows a null field as the text "null" rather than throwing.
			charge_item.text.setText("" + body.payContent);
			String giftHtmlTxt = "" + body.giftContent;
			// Text containing "<" anywhere is parsed as HTML, so "<b>5</b>" shows a bold 5. Other
			// text is set verbatim.
			if (giftHtmlTxt.trim().contains("<"))
				charge_item.gift_text.setText(Html.fromHtml(giftHtmlTxt, null, null));
			else charge_item.gift_text.setText(giftHtmlTxt);
			if (body.bonus > 0) {
				convertView.findViewById(R.id.Layout_alipay_gift).setVisibility(View.VISIBLE);
			} else convertView.findViewById(R.id.Layout_alipay_gift).setVisibility(View.GONE);
			
			LogCxx.i("AliPayListAdapter--getView--body.acttype="+body.acttype);
			
			// Values 1 to 3 share the activity icon and differ only in their badge. 0 and any
			// unknown value, such as 7, fall back to the gold icon with the badge hidden.
			switch (body.acttype) {
			case 0:
				charge_item.icon.setBackgroundResource(R.drawable.dayreward_gold);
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
				charge_item.gift_icon.setVisibility(View.GONE);
				break;
			}
		} else {
			// Resets the icons of a recycled row so it does not keep the previous entry's badge.
			charge_item.icon.setBackgroundResource(mChargeIcons[0]);
			charge_item.gift_icon.setBackgroundResource(R.drawable.gift);
			charge_item.gift_icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void refresh() {
		m_list = (ArrayList<ChargeAliPayItem>) ChargeAliPayMgr.getInst().getList().clone();
		notifyDataSetChanged();
	}

}
