/*
 * Runs the hall screen after login. onCreate builds, in order, the game list and icon row from
 * GameDataManager's login data, the player's head, the menu buttons, the post handling and the
 * activity buttons. Choosing a game opens a room dialog, and choosing a room fetches its EnterInfo
 * and starts A_G. One Handler takes the numbered messages from SendAndRecvData, the marquee
 * thread, the main_info poll and the activity dialogs, and routes them to toasts, dialogs, logout
 * or the activity buttons. Static fields share hall state and head-upload data with other screens.
 */
package com.albelio.slwhnd.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.pref.GamePreference;
import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.d.MyThread;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.EnterInfo;
import com.albelio.slwhnd.aa.GameInfo;
import com.albelio.slwhnd.aa.HeadToken;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.RecvPost;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.bb.GameState;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.hall.gameSmallIconData;
import com.albelio.ui.widget.Asy_HeadImg;
import com.avatar.image.HeadImage;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The hall: the games and their rooms from the login reply; everything after login hangs off it. */
public class A_Hall extends Activity {
	/** The game types this client has tables for, in the hall's order. */
	public static final String[] GAME_TYPES = { "sgj", "jsys", "bcbm", "phenix", "bjl", "brnn", "wrjh" };
	/** A room row's columns, the last only in the online layout. */
	static final String[] ROOM_KEYS = { "space", "condition", "entry", "limit", "boss", "online" };
	/**
	 * These run parallel to ROOM_KEYS: key i binds to view i, so both arrays must keep the same
	 * order and length.
	 */
	static final int[] ROOM_VIEWS = { R.id.space_id, R.id.condition_id, R.id.entry_id, R.id.bet_upper_limit_id,
			R.id.boss_cap_id, R.id.people_online_id };
	/**
	 * Set true on every resume and false only in onDestroy.
	 */
	public static boolean hallActive;
	/** Set by a screen that sends the player to charging. */
	public static boolean needReselectCharge;
	/** The head upload's token: msg is the credential, gold the cost. */
	public static HeadToken headToken;
	/** The head upload end point. */
	public static String headUploadUrl;
	/**
	 * Static so other screens can reach the hall's head view; initPlayer sets it.
	 */
	public static ImageView headImage;
	public Context context;
	ArrayList<GameInfo> games;
	GameHallAdapter hallAdapter;
	gameSmallIconAdapter iconAdapter;
	UI_MarqueeViewSingle marquee;
	/** Polls main_info; its posts reach the handler and the post lists. */
	MyThread infoThread;

	/**
	 * 150 toast, 190 logout, 280 next marquee entry, 290 charge and 300 relief posts; the
	 * activities' 80, 330 and 360 (handleActiveMessage).
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread, because the no-argument Handler binds to the looper of the
			// thread that creates the activity.
			switch (msg.what) {
			case 150:
				DialogAndToastUtil.showToast(context, (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			case 190:
				startActivity(new Intent(context, LoginActivity.class));
				// The hall is finished after login starts, so back does not return to it.
				finish();
				break;
			case 280:
				// The next entry is taken off marqueeList only while the marquee is idle;
				// otherwise it waits for a later 280.
				if (marquee.idle && !GameDataManager.marqueeList.isEmpty()) {
					marquee.setText(GameDataManager.marqueeList.remove(0).content);
				}
				break;
			case 290:
			case 300:
				DialogAndToastUtil.showCommonEnsureDialog(context, ((RecvPost) msg.obj).content);
				break;
			default:
				// Every other code, including 80, 330 and 360, goes to handleActiveMessage, which
				// ignores codes it does not know.
				handleActiveMessage(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.game_hall);
		// initGames runs first because initIcons indexes into games.
		initGames();
		initIcons();
		initPlayer();
		initButtons();
		initPosts();
		initSlotsButton();
		initActiveButtons();
	}

	void initGames() {
		// groupGames gives one entry for every known type, open or not.
		games = groupGames(GameDataManager.mi.rooms);
		hallAdapter = new GameHallAdapter(this, games, this);
		hallAdapter.scrollView = (HorizontalScrollView) findViewById(R.id.scrollView1);
		ListView list = (ListView) findViewById(R.id.hall_listview);
		list.setAdapter(hallAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes games directly.
				chooseGame(games.get(position));
			}
		});
	}

	/** A small icon per open game, in a row above the list; a click chooses the game. */
	void initIcons() {
		ArrayList<gameSmallIconData> icons = new ArrayList<gameSmallIconData>();
		for (int i = 0; i < games.size(); i++) {
			// Closed games get no icon, so icon.index records the game's position in games rather
			// than the icon's own position.
			if (games.get(i).gameState != GameState.NOT_OPEN) {
				gameSmallIconData icon = new gameSmallIconData();
				icon.index = i;
				// An open game always has at least one room, because groupGames closes games that
				// have none.
				icon.name = games.get(i).modes.get(0).name;
				// The drawable is looked up by the game type's name; getIdentifier returns 0 when
				// there is no such drawable.
				icon.imageId = getResources().getIdentifier(games.get(i).game_type, "drawable", getPackageName());
				icons.add(icon);
			}
		}
		GameDataManager.iconDataList = icons;
		iconAdapter = new gameSmallIconAdapter(this, icons, this);
		iconAdapter.hScrollView = (HorizontalScrollView) findViewById(R.id.scrollView1);
		LinearLayout row = (LinearLayout) findViewById(R.id.hall_bt_layout);
		for (int i = 0; i < icons.size(); i++) {
			// Captured once per icon, so each click opens its own game.
			final GameInfo game = games.get(icons.get(i).index);
			// The adapter builds each icon view, but the views go straight into the row rather
			// than into a list.
			View view = iconAdapter.getView(i, null, row);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseGame(game);
				}
			});
			row.addView(view);
		}
	}

	void initPlayer() {
		headImage = (ImageView) findViewById(R.id.user_head);
		UserAccount pi = GameDataManager.loginResultInfo.pi;
		// Without a head name, the image stays as the layout has it.
		if (pi.head != null) {
			new Asy_HeadImg(headImage, HeadImage.getUserHeadImg(pi.id, pi.head)).execute();
		}
	}

	void initButtons() {
		findViewById(R.id.player_info).setOnClickListener(new ActivityLauncher(this, A_PlayerInfo.class));
		findViewById(R.id.sys_setting).setOnClickListener(new ActivityLauncher(this, A_MoreSetting.class));
		findViewById(R.id.about_game).setOnClickListener(new ActivityLauncher(this, A_MoreAbout.class));
		findViewById(R.id.more_suggest).setOnClickListener(new ActivityLauncher(this, A_MoreFeedback.class));
		findViewById(R.id.msg).setOnClickListener(new ActivityLauncher(this, A_MoreMsg.class));
		findViewById(R.id.post).setOnClickListener(new ActivityLauncher(this, A_MorePost.class));
		findViewById(R.id.MyRecommend).setOnClickListener(new ActivityLauncher(this, A_MoreRecommend.class));
	}

	/** The handlers of the posts, the marquee and the main_info poll; then the pop posts so far. */
	void initPosts() {
		// From here on, the hall's handler receives SendAndRecvData's messages.
		SendAndRecvData.sendAndRecvHandler = handler;
		// Messages that arrived before the hall existed were kept in hallMessages. They are
		// replayed here and the list is cleared, so none shows twice.
		for (Message msg : GameDataManager.hallMessages) {
			handler.sendMessage(msg);
		}
		GameDataManager.hallMessages.clear();
		marquee = (UI_MarqueeViewSingle) findViewById(R.id.top_notice);
		MarqueeUpdater.instance.handler = handler;
		// Starting a Thread twice throws, so the marquee thread is started only while it is still
		// NEW; a later hall only swaps its handler.
		if (MarqueeUpdater.instance.getState() == Thread.State.NEW) {
			MarqueeUpdater.instance.start();
		}
		infoThread = new MyThread("Task_MainInfo") {
			@Override
			public void update() {
				SendAndRecvData.sendAndRecvMessageInfo();
				// The poll runs off the UI thread, so the pop posts are shown by posting back to
				// the handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showPopPosts();
					}
				});
			}
		};
		infoThread.start();
		// Posts already queued at startup are shown now rather than after the first poll.
		showPopPosts();
	}

	void showPopPosts() {
		// Each post gets its own dialog, and the list is drained so each one shows only once.
		while (!GameDataManager.popPostList.isEmpty()) {
			DialogAndToastUtil.showCommonEnsureDialog(this, GameDataManager.popPostList.remove(0).content);
		}
	}

	/** The player's name, gold and coupons. */
	void showPlayer() {
		UserAccount pi = GameDataManager.loginResultInfo.pi;
		((TextView) findViewById(R.id.name)).setText(pi.name);
		((TextView) findViewById(R.id.tx_gold_num)).setText(String.valueOf(pi.gold));
		((TextView) findViewById(R.id.money)).setText(getString(R.string.GoldNum, pi.gold, pi.coupon));
	}

	/** Shows the game's rooms; the online layout when its rooms count players. */
	void chooseGame(final GameInfo game) {
		if (game.gameState == GameState.NOT_OPEN) {
			DialogAndToastUtil.showToast(this, getString(R.string.GameNotOpen), Toast.LENGTH_SHORT);
			return;
		}
		boolean online = false;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (ModeInfo room : game.modes) {
			// One room with players online switches the whole dialog to the online layout.
			online |= room.online > 0;
			// The values follow ROOM_KEYS order, and a null boss_cap shows as an empty cell.
			Object[] values = { room.name, room.codition, room.min_bet, room.bet_upper_limit,
					room.boss_cap == null ? "" : room.boss_cap, room.online };
			Map<String, Object> row = new HashMap<String, Object>();
			for (int i = 0; i < ROOM_KEYS.length; i++) {
				row.put(ROOM_KEYS[i], values[i]);
			}
			rows.add(row);
		}
		final Dialog dialog = new Dialog(this, R.style.CommonDialogStyle);
		dialog.setContentView(online ? R.layout.game_space_choose_online : R.layout.game_space_choose);
		// Without the online column, only the first five keys and views are bound.
		SimpleAdapter adapter = online
				? new MySimpleOnlineAdapter(this, rows, R.layout.dialog_item_online, ROOM_KEYS, ROOM_VIEWS)
				: new MySimpleAdapter(this, rows, R.layout.dialog_item, Arrays.copyOf(ROOM_KEYS, 5),
						Arrays.copyOf(ROOM_VIEWS, 5));
		ListView list = (ListView) dialog.findViewById(R.id.lv_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// Rows were built in game.modes order, so position picks the room.
				enterRoom(game.modes.get(position));
			}
		});
		dialog.findViewById(R.id.img_game_choose_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Fetches the upload token (head_token: msg the credential, gold the cost), then uploads the
	 * picked image; results reach the handler as 250 (text) and 260 (the new head).
	 */
	static void saveHeadImage(final Uri uri, final Context context, final Handler handler) {
		// The upload URL is set on every call, before the token request.
		headUploadUrl = GameInitData.serverUrl + "upload";
		new AsyncTask<Object, Integer, HeadToken>() {
			@Override
			protected HeadToken doInBackground(Object... params) {
				return (HeadToken) SendAndRecvData.sendAndRecvAction("head_token", null, HeadToken.class);
			}

			@Override
			protected void onPostExecute(HeadToken token) {
				// headToken is stored even when the reply is null or refused.
				headToken = token;
				// Only an RE_OK token starts the upload. The image is named after the player's id,
				// so id 42 uploads as 42.jpg.
				if (token != null && token.actionRe == CommonResult.RE_OK) {
					String imgName = GameDataManager.loginResultInfo.pi.id + ".jpg";
					new HeadUploadTask(context, uri, handler, imgName).execute();
				} else {
					// No reply gives the link-error text from resources; a refusal shows the
					// server's msg.
					String tip = token == null ? context.getString(R.string.HeadUploadLinkErr) : token.msg;
					handler.obtainMessage(250, tip).sendToTarget();
				}
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hallActive = true;
		// IsRun stays true while the hall is alive, and onDestroy sets it false.
		GamePreference.getPreference(this).edit().putBoolean("IsRun", true).commit();
		showPlayer();
		// Runs on every resume, so a screen that set needReselectCharge lands the player on the
		// charge lists on return.
		openAskedCharge();
	}

	@Override
	protected void onDestroy() {
		hallActive = false;
		GamePreference.getPreference(this).edit().putBoolean("IsRun", false).commit();
		// Asks the poll thread to stop; the thread is not joined here.
		infoThread.stopRequested = true;
		super.onDestroy();
	}

	/** One entry per game type, holding its rooms; a type with no room is not open. */
	static ArrayList<GameInfo> groupGames(List<ModeInfo> rooms) {
		ArrayList<GameInfo> list = new ArrayList<GameInfo>();
		// The output follows GAME_TYPES order and always has seven entries, and rooms of other
		// types are dropped. Two sgj rooms and one bjl room give sgj with two modes and bjl with
		// one, both NORMAL, and the other five NOT_OPEN.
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
	Dialog mailDialog;

	void initActiveButtons() {
		findViewById(R.id.btn_mission).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActiveTask("mission_info", MissionLoad.class).execute();
			}
		});
		findViewById(R.id.btn_email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActiveTask("mail_info", MailInfo.class).execute();
			}
		});
		findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActiveTask("sign_info", ActiveDateInfo.class).execute();
			}
		});
		findViewById(R.id.btn_adwall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActiveTask("adwall_login", AdwallLoginResult.class).execute();
			}
		});
		findViewById(R.id.btnCharge).setOnClickListener(new ActivityLauncher(this, ChargeActivity.class));
		LoginResultInfo info = GameDataManager.loginResultInfo;
		// Each button takes the state from the login reply.
		showBtnState(R.id.btn_mission, info.missionOpen);
		showBtnState(R.id.btn_sign_in, info.signInOpen);
		// The mail button is marked while the login reply counts any mail.
		findViewById(R.id.btn_email).setSelected(info.mails > 0);
	}

	/** 80: gold or coupon changed; 330: no sign-in left to claim; 360: no mail left. */
	void handleActiveMessage(Message msg) {
		LoginResultInfo info = GameDataManager.loginResultInfo;
		switch (msg.what) {
		case 80:
			showPlayer();
			break;
		case 330:
			// signInOpen is read again, so whoever sends 330 updates it first.
			showBtnState(R.id.btn_sign_in, info.signInOpen);
			break;
		case 360:
			// The count is zeroed, so the button stays unmarked until new data sets it.
			info.mails = 0;
			findViewById(R.id.btn_email).setSelected(false);
			// The mail dialog is closed only if one was opened.
			if (mailDialog != null) {
				mailDialog.dismiss();
			}
			break;
		}
	}

	/** NEW marks the button, CLOSE disables it, GONE hides it. */
	void showBtnState(int id, BtnCommand state) {
		View button = findViewById(id);
		// CLOSE gives a visible, disabled, unmarked button; NEW gives a visible, enabled, marked
		// one.
		button.setVisibility(state == BtnCommand.GONE ? View.GONE : View.VISIBLE);
		button.setEnabled(state != BtnCommand.CLOSE);
		button.setSelected(state == BtnCommand.NEW);
	}

	/** Another screen asked for charging (needReselectCharge): open the charge lists. */
	void openAskedCharge() {
		if (needReselectCharge) {
			// The flag is cleared before starting, so the charge screen opens only once per
			// request.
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
			// A loading view covers the request, and onPostExecute dismisses it whatever the
			// result.
			A_Loading.showLoading(A_Hall.this);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The action name picks the server request, and type is the reply's class.
			return SendAndRecvData.sendAndRecvAction(action, null, type);
		}

		@Override
		protected void onPostExecute(Object result) {
			A_Loading.dismissLoading();
			// The result's class decides the screen; anything other than the first three is taken
			// as the ad wall login.
			if (result == null) {
				DialogAndToastUtil.showToast(A_Hall.this, getString(R.string.slots_getinfo_err), Toast.LENGTH_SHORT);
			} else if (result instanceof MissionLoad) {
				GameDataManager.missionInfo = (MissionLoad) result;
				// The mission data is also kept in GameDataManager.
				new MissionDialog(A_Hall.this, R.style.MyDialog, GameDataManager.missionInfo, handler, A_Hall.this).show();
			} else if (result instanceof MailInfo) {
				mailDialog = new MailDialog(A_Hall.this, (MailInfo) result, handler);
				mailDialog.show();
			} else if (result instanceof ActiveDateInfo) {
				new SignInDialog(A_Hall.this, (ActiveDateInfo) result, handler).show();
			} else {
				// Stored in the static field before AdwallActivity starts.
				adwallLoginResult = (AdwallLoginResult) result;
				startActivity(new Intent(A_Hall.this, AdwallActivity.class));
			}
		}
	}

	/** Enters a room: its EnterInfo from the server and ENTER off the UI thread, then the game (A_G). */
	void enterRoom(final ModeInfo room) {
		new AsyncTask<Object, Object, EnterInfo>() {
			@Override
			protected EnterInfo doInBackground(Object... params) {
				// enterGame is called only after a reply with room info has been stored, so A_G
				// finds enterInfo set.
				EnterInfo info = (EnterInfo) SendAndRecvData.sendAndRecvAction("enter_room", room, EnterInfo.class);
				if (info != null && info.modeInfo != null) {
					GameDataManager.enterInfo = info;
					SendAndRecvData.enterGame();
				}
				return info;
			}

			@Override
			protected void onPostExecute(EnterInfo info) {
				if (info != null && info.modeInfo != null) {
					startActivity(new Intent(A_Hall.this, A_G.class));
				} else {
					// A failed entry shows the server's warn text when there is one, and
					// EnterGameFail otherwise.
					DialogAndToastUtil.showToast(A_Hall.this, info == null || info.warn == null
							? getString(R.string.EnterGameFail) : info.warn, Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}
}
