package com.albelio.slwhnd.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.albelio.game.R;
import com.albelio.slwhnd.aa.GameInfo;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.bb.GameState;
import com.albelio.slwhnd.client.data.GameDataManager;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.slwhnd.client.active.MailDialog;
import com.albelio.slwhnd.client.active.MissionDialog;
import com.albelio.slwhnd.client.active.SignInDialog;
import com.albelio.slwhnd.client.active.info.ActiveDateInfo;
import com.albelio.slwhnd.client.active.info.BtnCommand;
import com.albelio.slwhnd.client.active.info.MailInfo;
import com.albelio.slwhnd.client.active.info.MissionLoad;
import com.albelio.slwhnd.client.adwall.AdwallActivity;
import com.albelio.slwhnd.client.adwall.AdwallLoginResult;
import com.albelio.slwhnd.client.charge.ChargeActivity;

import java.util.ArrayList;
import java.util.List;

/** The hall: the games and their rooms from the login reply; everything after login hangs off it. */
public class A_Hall extends Activity {
	/** The game types this client has tables for, in the hall's order. */
	public static final String[] GAME_TYPES = { "sgj", "jsys", "bcbm", "phenix", "bjl", "brnn", "wrjh" };
	public static boolean hallActive;
	public Context context;
	ArrayList<GameInfo> games;
	GameHallAdapter hallAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.game_hall);
		games = groupGames(GameDataManager.mi.rooms);
		hallAdapter = new GameHallAdapter(this, games, this);
		hallAdapter.scrollView = (HorizontalScrollView) findViewById(R.id.scrollView1);
		((ListView) findViewById(R.id.hall_listview)).setAdapter(hallAdapter);
		initSlotsButton();
		initActiveButtons();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hallActive = true;
		openAskedCharge();
	}

	@Override
	protected void onDestroy() {
		hallActive = false;
		super.onDestroy();
	}

	/** One entry per game type, holding its rooms; a type with no room is not open. */
	static ArrayList<GameInfo> groupGames(List<ModeInfo> rooms) {
		ArrayList<GameInfo> list = new ArrayList<GameInfo>();
		for (String type : GAME_TYPES) {
			GameInfo game = new GameInfo();
			game.game_type = type;
			for (ModeInfo room : rooms) {
				if (type.equals(room.game_type)) {
					game.modes.add(room);
				}
			}
			game.gameState = game.modes.isEmpty() ? GameState.NOT_OPEN : GameState.NORMAL;
			list.add(game);
		}
		return list;
	}

	/** The lucky wheel button opens the slot machine. */
	void initSlotsButton() {
		findViewById(R.id.btn_hall_reward).setOnClickListener(
				new ActivityLauncher(this, com.albelio.slwhnd.client.slots.SlotsActivity.class));
	}

	// Missions, mail, sign-in, the ad wall and charging: their buttons and messages 80, 330, 360.
	public static AdwallLoginResult adwallLoginResult;
	public static boolean needReselectCharge;
	Handler activeHandler;
	Dialog mailDialog;

	void initActiveButtons() {
		activeHandler = new Handler(Looper.getMainLooper(), this::handleActiveMessage);
		findViewById(R.id.btn_mission).setOnClickListener(v -> new ActiveTask("mission_info", MissionLoad.class).execute());
		findViewById(R.id.btn_email).setOnClickListener(v -> new ActiveTask("mail_info", MailInfo.class).execute());
		findViewById(R.id.btn_sign_in).setOnClickListener(v -> new ActiveTask("sign_info", ActiveDateInfo.class).execute());
		findViewById(R.id.btn_adwall).setOnClickListener(v -> new ActiveTask("adwall_login", AdwallLoginResult.class).execute());
		findViewById(R.id.btnCharge).setOnClickListener(new ActivityLauncher(this, ChargeActivity.class));
		LoginResultInfo info = GameDataManager.loginResultInfo;
		showBtnState(R.id.btn_mission, info.missionOpen);
		showBtnState(R.id.btn_sign_in, info.signInOpen);
		findViewById(R.id.btn_email).setSelected(info.mails > 0);
		handleActiveMessage(activeHandler.obtainMessage(80));
	}

	/** 80: gold or coupon changed; 330: no sign-in left to claim; 360: no mail left. */
	boolean handleActiveMessage(Message msg) {
		LoginResultInfo info = GameDataManager.loginResultInfo;
		switch (msg.what) {
		case 80:
			((TextView) findViewById(R.id.money)).setText(getString(R.string.GoldNum, info.pi.gold, info.pi.coupon));
			return true;
		case 330:
			showBtnState(R.id.btn_sign_in, info.signInOpen);
			return true;
		case 360:
			info.mails = 0;
			findViewById(R.id.btn_email).setSelected(false);
			if (mailDialog != null) {
				mailDialog.dismiss();
			}
			return true;
		}
		return false;
	}

	/** NEW marks the button, CLOSE disables it, GONE hides it. */
	void showBtnState(int id, BtnCommand state) {
		View button = findViewById(id);
		button.setVisibility(state == BtnCommand.GONE ? View.GONE : View.VISIBLE);
		button.setEnabled(state != BtnCommand.CLOSE);
		button.setSelected(state == BtnCommand.NEW);
	}

	/** Another screen asked for charging (needReselectCharge): open the charge lists. */
	void openAskedCharge() {
		if (needReselectCharge) {
			needReselectCharge = false;
			startActivity(new Intent(this, ChargeActivity.class));
		}
	}

	/** Fetches one activity's data from the server, then opens its screen. */
	final class ActiveTask extends AsyncTask<Object, Integer, Object> {
		final String action;
		final Class<?> type;

		ActiveTask(String action, Class<?> type) {
			this.action = action;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			A_Loading.showLoading(A_Hall.this);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return SendAndRecvData.sendAndRecvAction(action, null, type);
		}

		@Override
		protected void onPostExecute(Object result) {
			A_Loading.dismissLoading();
			if (result == null) {
				DialogAndToastUtil.showToast(A_Hall.this, getString(R.string.slots_getinfo_err), Toast.LENGTH_SHORT);
			} else if (result instanceof MissionLoad) {
				GameDataManager.missionInfo = (MissionLoad) result;
				new MissionDialog(A_Hall.this, R.style.MyDialog, GameDataManager.missionInfo, activeHandler, A_Hall.this).show();
			} else if (result instanceof MailInfo) {
				mailDialog = new MailDialog(A_Hall.this, (MailInfo) result, activeHandler);
				mailDialog.show();
			} else if (result instanceof ActiveDateInfo) {
				new SignInDialog(A_Hall.this, (ActiveDateInfo) result, activeHandler).show();
			} else {
				adwallLoginResult = (AdwallLoginResult) result;
				startActivity(new Intent(A_Hall.this, AdwallActivity.class));
			}
		}
	}
}
