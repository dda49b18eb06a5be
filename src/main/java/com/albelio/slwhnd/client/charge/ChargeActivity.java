/*
 * Shows the charge screen from the login reply's ChargeInfo. load() rebuilds the shared Alipay and
 * phone-bill item lists from its tiers, two adapters are made over this activity, and showTab
 * swaps which adapter the ListView uses and which tab button looks selected. load runs first, so
 * the item lists are full before the adapters and the list are set up. A null ChargeInfo gives
 * empty lists, a blank notice and the Alipay tab.
 */
package com.albelio.slwhnd.client.charge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.slwhnd.client.data.GameDataManager;

/**
 * The charge lists (charge_center): the Alipay and phone-bill tiers of the login reply's
 * ChargeInfo, opening on its tabInd. It lists them only: no payment starts here.
 */
public class ChargeActivity extends Activity {
	ListView list;
	AliPayListAdapter aliAdapter;
	HuaFeiListAdapter hfAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_center);
		// GameDataManager.loginResultInfo itself must be non-null here; only ci is checked for
		// null.
		ChargeInfo ci = GameDataManager.loginResultInfo.ci;
		load(ci);
		aliAdapter = new AliPayListAdapter(this);
		hfAdapter = new HuaFeiListAdapter(this);
		list = (ListView) findViewById(R.id.listview_charge);
		((TextView) findViewById(R.id.notice_item)).setText(ci == null || ci.actvNotice == null ? "" : ci.actvNotice);
		findViewById(R.id.bn_head_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(false);
			}
		});
		findViewById(R.id.bn_head_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(true);
			}
		});
		// tabInd 1 opens the phone-bill tab; any other value, or no ChargeInfo at all, opens
		// Alipay.
		showTab(ci != null && ci.tabInd == 1);
	}

	/**
	 * Both header backgrounds are set on every call, so exactly one tab shows as checked.
	 */
	void showTab(boolean huafei) {
		list.setAdapter(huafei ? hfAdapter : aliAdapter);
		findViewById(R.id.bn_head_1).setBackgroundResource(huafei ? R.drawable.alipay_charge_unchecked : R.drawable.alipay_charge_checked);
		findViewById(R.id.bn_head_2).setBackgroundResource(huafei ? R.drawable.huafei_charge_checked : R.drawable.huafei_charge_unchecked);
	}

	/** Makes the list rows from the tiers: what the money buys, and the gift text. */
	void load(ChargeInfo ci) {
		// Both managers are cleared first, so opening the screen again does not add the tiers
		// twice.
		ChargeAliPayMgr.getInst().clear();
		ChargeHuaFeiMgr.getInst().clear();
		// Only ci and aliInfo are checked for null, so aliList itself must be non-null; the same
		// holds for hfList below.
		if (ci != null && ci.aliInfo != null) {
			for (AliItem tier : ci.aliInfo.aliList) {
				ChargeAliPayItem item = new ChargeAliPayItem();
				item.price = tier.price;
				item.subject = tier.subject;
				item.body = tier.body;
				item.bonus = tier.bonus;
				item.money = tier.money;
				item.acttype = tier.acttype;
				// The money and gold fill buy_gold's two arguments in that order; for example,
				// money 10 and gold 100000 are placed in those two slots.
				item.payContent = getString(R.string.buy_gold, tier.money, tier.gold);
				item.giftContent = tier.giftdes;
				ChargeAliPayMgr.getInst().add(item);
			}
		}
		if (ci != null && ci.hfInfo != null) {
			for (HFItem tier : ci.hfInfo.hfList) {
				ChargeHuaFeiItem item = new ChargeHuaFeiItem();
				item.price = tier.price;
				item.payCode = tier.payCode;
				item.mmpayCode = tier.mmpayCode;
				item.bonus = tier.bonus;
				item.money = tier.money;
				item.acttype = tier.acttype;
				item.payContent = getString(R.string.buy_gold, tier.money, tier.gold);
				item.giftContent = tier.giftdes;
				ChargeHuaFeiMgr.getInst().add(item);
			}
		}
	}
}
