/*
 * Backs a ListView of exchangeable prizes with a snapshot of SlotsExchangePrizeMgr's list, taken
 * in the constructor and taken again by refresh. Each row shows the prize name, an icon picked by
 * type, and a button whose look follows exchange_state. Tapping the button while the state is 0
 * looks up the prize's bean value across all SlotsMgr machines and opens the exchange dialog of
 * SlotsExchangeActivity. The last constructed adapter is kept in a static field for getInst.
 */
package com.albelio.slwhnd.client.slots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.util.LogCxx;

import java.util.ArrayList;

public class SlotsExchangePrizeViewAdapter extends BaseAdapter {

	private Context m_context;
	private ArrayList<SlotsExchangePrizeItem> m_list;
	public static SlotsExchangePrizeViewAdapter exchangePrizeAdapterInstance;

	public SlotsExchangePrizeViewAdapter(Context context) {
		super();
		m_context = context;
		// clone makes a shallow copy, so later adds or removals in the manager stay hidden until
		// refresh. Changes to a shared item's fields, such as exchange_state, do show on the next
		// bind.
		m_list = (ArrayList<SlotsExchangePrizeItem>) SlotsExchangePrizeMgr
				.getInst().getList().clone();
		// Each new adapter replaces the one getInst returns; before any adapter is built, getInst
		// returns null.
		exchangePrizeAdapterInstance = this;
	}

	public static SlotsExchangePrizeViewAdapter getInst() {
		return exchangePrizeAdapterInstance;
	}

	@Override
	public int getCount() {
		return m_list == null ? 0 : m_list.size();
	}

	@Override
	public SlotsExchangePrizeItem getItem(int position) {
		if (position > getCount() || position < 0 || m_list == null
				|| m_list.size() < 1) {
			return null;
		}

		return m_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlotsExchangePrizeItem holder;
		// Inflates the row once per new view and keeps the widget references in the tag, so
		// recycled views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(m_context).inflate(
					R.layout.slots_exchange_prize_item, null);
			holder = new SlotsExchangePrizeItem();
			holder.prizeName = ((TextView) convertView
					.findViewById(R.id.txt_prize_name));
			holder.prizeIcon = ((ImageView) convertView
					.findViewById(R.id.slots_prize_icon));
			holder.exchangeButton = ((Button) convertView
					.findViewById(R.id.btn_prize_exchange));

			convertView.setTag(holder);
		} else {
			holder = (SlotsExchangePrizeItem) convertView.getTag();
		}
		final SlotsExchangePrizeItem body = getItem(position);
		if (body != null) {
			holder.prizeName.setText("" + body.name_des);
			int resid = 0;
			LogCxx.i("getView---position =" + position + ", body.type ="
					+ body.type);
			// Unknown type values fall back to the gold bean icon, the same as type 0.
			switch (body.type) {
			case 0:// 欢乐豆
				resid = R.drawable.slots_gold_bean;
				break;
			case 1:// 话费卡
				resid = R.drawable.slots_huafei_card;
				break;
			case 2:// 手机充值卡
				resid = R.drawable.slots_phone;
				break;
			case 3:// ipad
				resid = R.drawable.slots_ipad;
				break;
			case 4:// qq币
				resid = R.drawable.slots_qq_coin;
				break;
			default:
				resid = R.drawable.slots_gold_bean;
				break;
			}
			LogCxx.i("resid = " + resid);

			holder.prizeIcon.setBackgroundResource(resid);
		}

		// States outside 0 to 2 leave the button's background and text as they were, which on a
		// recycled view come from an earlier row.
		if (body.exchange_state == 0) {
			holder.exchangeButton.setBackgroundResource(R.drawable.slots_unexchange_btn);
			holder.exchangeButton.setText("兑换");
		} else if (body.exchange_state == 1) {
			holder.exchangeButton.setBackgroundResource(R.drawable.slots_exchanged_btn);
			holder.exchangeButton.setText("已兑换");
		} else if (body.exchange_state == 2) {
			holder.exchangeButton.setBackgroundResource(R.drawable.slots_exchanging_btn);
			holder.exchangeButton.setText("兑换中...");
		}
		// A fresh listener per bind replaces the recycled view's old one, so a tap always acts on
		// this row's item.
		holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCxx.i("body.exchange_state =" + body.exchange_state);
				if (body != null && body.exchange_state == 0) {
					LogCxx.i("点击 兑换 按钮");
					long bean = 0;
					SlotsMgr smgr = SlotsMgr.getInst();
					// Searches every award of every machine, and the last matching prizeID sets
					// bean; bean stays 0 when nothing matches. The dialog gets this value, not
					// body.bean.
					for (int i = 0; i < smgr.size(); i++) {
						LogCxx.i("i = " + i);
						Slots slots = smgr.getSlots(i);
						for (int j = 0; j < slots.getSize(); j++) {
							LogCxx.i("j = " + j);
							if (body.prizeID == slots.getExchangePrizeId(j)) {
								bean = slots.getBean(j);
							}
						}
					}
					LogCxx.i("bean = " + bean);
					LogCxx.i("body.prizeID = " + body.prizeID);
					LogCxx.i("body.type = " + body.type);
					LogCxx.i("body.bean = " + body.bean);
					LogCxx.i("body.keycode = " + body.keycode);
					LogCxx.i("body.name_des = " + body.name_des);
					SlotsExchangeActivity.getInst().exchangeDialog(
							body.type, bean, body.keycode,
							body.name_des);
				}
			}
		});
		
		return convertView;
	}

	public void refresh() {
		LogCxx.i("SlotsExchangePrizeViewAdapter--->refresh");
		m_list = (ArrayList<SlotsExchangePrizeItem>) SlotsExchangePrizeMgr
				.getInst().getList().clone();
		notifyDataSetChanged();
	}
}
