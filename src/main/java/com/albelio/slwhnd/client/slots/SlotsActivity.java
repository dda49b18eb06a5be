/*
 * Drives the slot machine screen. onCreate registers the handler with SendAndRecvData, then an
 * AsyncTask fetches both replies off the UI thread and initWheels builds everything on it; a
 * missing reply closes the screen. After that, buttons go to SlotsView or switch between wheel 0
 * and wheel 1, and server messages reach the handler, which refreshes text, saves prize records or
 * announces a win. The static instance and bSlotsPause are shared with other classes; onPause and
 * onResume toggle the flag and restart the wheel.
 */
package com.albelio.slwhnd.client.slots;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.RecvPost;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.data.GameDataManager;

import java.io.IOException;

/**
 * The slot machine screen. It loads the draw info (slots_cj_info) and the wheels (slots_cj_load),
 * fills SlotsMgr, selects the normal wheel and only then builds the SlotsView; it shows the
 * balances, the price, the rounds left and the two record lists, and handles the slots messages.
 */
public class SlotsActivity extends Activity implements View.OnClickListener {
	/** While true, the wheel's animation steps drop their chain. */
	public static boolean bSlotsPause;
	/**
	 * Set in onCreate and cleared in onDestroy only while it is still this screen, so getInst can
	 * return null.
	 */
	private static SlotsActivity instance;
	SlotsView slotsView;
	/**
	 * 0 selects the normal wheel and 1 the VIP one; it also picks which price showCost prints.
	 */
	private int slotsType = 0;

	public static SlotsActivity getInst() {
		return instance;
	}

	/**
	 * Created while the activity is constructed on the UI thread, so its cases may touch views
	 * directly.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				refresh();
				break;
			case 5:
				// Writes the prize record list to the player's file, with msg.obj as the key
				// string; a write error is only printed.
				try {
					new SlotsFileService(SlotsActivity.this, GameDataManager.loginResultInfo.pi.id)
							.fileWriteRecordList(SlotsPrizeRecordMgr.getInst().getList(), (String) msg.obj);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 7:
				showCost();
				break;
			case 9:
				DialogAndToastUtil.showToast(SlotsActivity.this, "恭喜中奖：" + SlotsView.rollInfo.ball.descp, Toast.LENGTH_LONG);
				break;
			case 11:
				DialogAndToastUtil.showCommonEnsureDialog(SlotsActivity.this,
						"恭喜中奖：" + ((SlotsRollInfo) msg.obj).ball.descp);
				slotsView.reset();
				break;
			case 290:
				setText(R.id.slots_sys_notice_txt, ((RecvPost) msg.obj).content);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slots);
		instance = this;
		// Registered here and unregistered in onDestroy; this is how SendAndRecvData's slots
		// messages reach the handler.
		SendAndRecvData.slotsSendAndRecvHandler = handler;
		// Only the close button works during the load; the other buttons are wired in initWheels,
		// once slotsView exists, so onClick never meets a null view.
		findViewById(R.id.btn_slots_close).setOnClickListener(this);
		new AsyncTask<Object, Integer, SlotsCjLoadInfo>() {
			@Override
			protected void onPreExecute() {
				A_Loading.showLoading(SlotsActivity.this);
			}

			@Override
			protected SlotsCjLoadInfo doInBackground(Object... params) {
				// Both requests run one after the other on the background thread; the draw info
				// goes straight into the shared GameDataManager.cjInfo, which refresh and showCost
				// later read.
				GameDataManager.cjInfo = (SlotsCjInfo) SendAndRecvData.sendAndRecvAction("slots_cj_info", null, SlotsCjInfo.class);
				return (SlotsCjLoadInfo) SendAndRecvData.sendAndRecvAction("slots_cj_load", null, SlotsCjLoadInfo.class);
			}

			@Override
			protected void onPostExecute(SlotsCjLoadInfo load) {
				A_Loading.dismissLoading();
				// A null for either reply ends the screen before any wheel or view is built, so
				// later code may count on cjInfo being set.
				if (GameDataManager.cjInfo == null || load == null) {
					DialogAndToastUtil.showToast(SlotsActivity.this, getString(R.string.slots_getinfo_err), Toast.LENGTH_SHORT);
					finish();
					return;
				}
				initWheels(load);
			}
		}.execute();
	}

	/** Fills SlotsMgr with the wheels, then builds the wheel view, the records and the buttons. */
	void initWheels(SlotsCjLoadInfo load) {
		// Emptied first so a second load does not append a duplicate of each wheel.
		SlotsMgr.getInst().clear();
		for (SlotsLuckyTurntable turntable : load.turntable) {
			Slots slots = new Slots();
			slots.mnType = turntable.getType();
			for (CjItem item : turntable.ball) {
				slots.add(item.type, item.descp, item.id, item.bean);
			}
			SlotsMgr.getInst().add(slots);
		}
		SlotsView.setSlots(slotsType);
		slotsView = new SlotsView(this, findViewById(R.id.rl_slots));
		try {
			// Loads the saved prize records with the login password as the key; an IOException
			// leaves them unread, but setup goes on.
			new SlotsFileService(this, GameDataManager.loginResultInfo.pi.id)
					.fileReadRecordList(GameDataManager.loginResultInfo.password);
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ListView) findViewById(R.id.lv_slots_list)).setAdapter(new SlotsRecordListAdapter(this));
		((ListView) findViewById(R.id.slots_prize_info_list)).setAdapter(new SlotsPrizeRecordListAdapter(this));
		for (int id : new int[] { R.id.bn_slots_start, R.id.btn_slot_no_vip, R.id.btn_slot_vip, R.id.slots_enter_prize }) {
			findViewById(id).setOnClickListener(this);
		}
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_slots_start:
			slotsView.start();
			break;
		case R.id.btn_slot_no_vip:
		case R.id.btn_slot_vip:
			// the wheel under a draw stays until the draw has ended, as start() waits for it
			if (slotsView.isSpinning() || slotsView.startReqState) {
				break;
			}
			slotsType = v.getId() == R.id.btn_slot_vip ? 1 : 0;
			SlotsView.setSlots(slotsType);
			SlotsView.updateViews();
			showCost();
			break;
		case R.id.slots_enter_prize:
			startActivity(new Intent(this, SlotsExchangeActivity.class));
			break;
		case R.id.btn_slots_close:
			finish();
			break;
		}
	}

	/** Called by SlotsView when a draw has stopped: the award joins the draw log. */
	void slotsRecordAddNodeToList(String title) {
		SlotsRecordItem item = new SlotsRecordItem();
		item.name_des = title;
		SlotsRecordMgr.getInst().add(item);
		SlotsRecordListAdapter.getInst().refresh();
	}

	/** Both record lists (newest first), the balances, the rounds left and the price. */
	void refresh() {
		SlotsRecordListAdapter.getInst().refresh();
		SlotsPrizeRecordListAdapter.getInst().refresh();
		UserAccount pi = GameDataManager.loginResultInfo.pi;
		setText(R.id.tx_gold_num, "" + pi.gold);
		setText(R.id.tv_quan_num, "" + pi.coupon);
		setText(R.id.tx_slot_remainder_time, "" + GameDataManager.cjInfo.round);
		showCost();
	}

	void showCost() {
		SlotsCjInfo cj = GameDataManager.cjInfo;
		// VIP prices for type 1, the normal ones otherwise; e.g. costdou 10 and costquan 2 give
		// "10金豆 / 2奖券".
		setText(R.id.tx_slot_consume, slotsType == 1 ? cj.vipcostdou + "金豆 / " + cj.vipcostquan + "奖券"
				: cj.costdou + "金豆 / " + cj.costquan + "奖券");
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	protected void onPause() {
		// Set before the superclass call, so the animation chain stops at its next step.
		bSlotsPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bSlotsPause = false;
		// a spin cut off by the pause has dropped its chain: start the wheel afresh, and show the
		// balances a prize exchange may have changed
		if (slotsView != null) {
			slotsView.reset();
			refresh();
		}
	}

	@Override
	protected void onDestroy() {
		// A newer SlotsActivity may already have replaced the static instance; clearing only when
		// it is still this one keeps the newer screen's handler registered.
		if (instance == this) {
			instance = null;
			SendAndRecvData.slotsSendAndRecvHandler = null;
		}
		super.onDestroy();
	}
}
