/*
 * Hosts the libgdx game inside an Android activity. onCreate builds the table for the room entered
 * from the hall, stacks the GL view, the notice strip and a loading view in a FrameLayout, and
 * gives the table a MsgHandler. The table posts numbered messages from the GL thread; MsgHandler
 * moves them to the main looper, where show picks a view change, toast or dialog for each code.
 * Leaving, from the game-over dialog or from the menu, goes through leave, so the table hands back
 * its gold before the activity finishes.
 */
package com.albelio.slwhnd.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.d.RenderRect;
import com.albelio.fruitmachine.client.game.AnimalRouletteScreen;
import com.albelio.fruitmachine.client.game.BaccaratGame;
import com.albelio.fruitmachine.client.game.BrnnRoundState;
import com.albelio.fruitmachine.client.game.BcbmRouletteScreen;
import com.albelio.fruitmachine.client.game.ChipBetTable;
import com.albelio.fruitmachine.client.game.FruitMachineGame;
import com.albelio.fruitmachine.client.game.PhenixRouletteScreen;
import com.albelio.fruitmachine.client.game.WrjhGameScreen;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.Player;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.aa.RecvPlayerList;
import com.albelio.slwhnd.bb.GameCommand;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.protocol.SendCommonData;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.ArrayList;

/**
 * The game room: MyLibgdxGame runs the entered room's table, and the table's messages (its
 * GameHandler) are shown with the phone's views: notices, dialogs, the menu and the banker list.
 */
public class A_G extends AndroidApplication {
	/** the table's latest system notice */
	public static String sysNotice;
	MyLibgdxGame game;
	FrameLayout root;
	View loadingView;
	View noticeView;
	/** the latest round data that told of the banker (220, 420) */
	ReceiveData bossData;

	/** The room's table in a new MyLibgdxGame, joined and started; the desktop host runs this too. */
	public static MyLibgdxGame createGame(ModeInfo room, GameHandler handler) {
		// room.game_type must be one of the seven types listed here, the same set as
		// A_Hall.GAME_TYPES.
		ChipBetTable table = null;
		if ("bjl".equals(room.game_type)) table = new BaccaratGame();
		if ("brnn".equals(room.game_type)) table = new BrnnRoundState();
		if ("wrjh".equals(room.game_type)) table = new WrjhGameScreen();
		if ("sgj".equals(room.game_type)) table = new FruitMachineGame();
		if ("jsys".equals(room.game_type)) table = new AnimalRouletteScreen();
		if ("bcbm".equals(room.game_type)) table = new BcbmRouletteScreen();
		if ("phenix".equals(room.game_type)) table = new PhenixRouletteScreen();
		MyLibgdxGame game = new MyLibgdxGame();
		// Both links and the handler are set before game.init runs.
		table.game = game;
		// The room's minimum bet becomes betMultiple, the value BaseGameScreen's unit switch
		// compares units against.
		table.betMultiple = room.min_bet;
		game.gameTable = table;
		game.gameHandler = handler;
		game.init();
		return game;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The room comes from GameDataManager.enterInfo, which A_Hall.enterRoom stores before
		// starting this activity.
		game = createGame(GameDataManager.enterInfo.modeInfo, new MsgHandler(this));
		root = new FrameLayout(this);
		// The GL view is added first, so the notice and loading views added after it draw on top.
		root.addView(initializeForView(game, new AndroidApplicationConfiguration()));
		noticeView = getLayoutInflater().inflate(R.layout.game_sys_notice, root, false);
		root.addView(noticeView);
		loadingView = getLayoutInflater().inflate(R.layout.loading_layout, root, false);
		// The loading view is centred at its own size, and message 5 hides it.
		root.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	public void setFormattedText(TextView view, int resId, Object arg) {
		// getString fills the resource's format placeholder with arg.
		view.setText(getString(resId, arg));
	}

	void show(int what, Object obj) {
		// Codes not listed here fall to default and are ignored.
		switch (what) {
		case 5: // the table has loaded
			loadingView.setVisibility(View.GONE);
			break;
		case 6: // game over
			// The dialog is not cancelable, so the only way out is OK, which leaves the room.
			new AlertDialog.Builder(this).setMessage(Html.fromHtml(String.valueOf(obj))).setCancelable(false)
					.setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							leave();
						}
					}).show();
			break;
		case 90:
		case 140:
		case 150:
		case 155:
			// These four codes share a long toast, and obj's text may carry HTML.
			Toast.makeText(this, Html.fromHtml(String.valueOf(obj)), Toast.LENGTH_LONG).show();
			break;
		case 160:
			new AlertDialog.Builder(this).setMessage(Html.fromHtml(String.valueOf(obj)))
					.setPositiveButton(R.string.Ensure, null).show();
			break;
		case 100: // the menu: help or exit
			new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.GameHelp), getString(R.string.ExitGame) },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								// postRunnable queues the help start for the libgdx thread instead
								// of calling the table from the UI thread.
								postRunnable(new Runnable() {
									@Override
									public void run() {
										game.gameTable.onRoundCleanup();
									}
								});
							} else {
								leave();
							}
						}
					}).show();
			break;
		case 210: // the game area is known: the notices go below it
			RenderRect area = ((ChipBetTable) game.gameTable).gameRect;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noticeView.getLayoutParams();
			// gameRect is in the 800-high view space. For example, y 100 and height 400 on a
			// 1600-pixel root put the notices (100 + 400) * 1600 / 800 = 1000 pixels down.
			lp.topMargin = (area.y + area.height) * root.getHeight() / 800;
			noticeView.setLayoutParams(lp);
			break;
		case 220: // banker cap
		case 420: // banker info
			// Both codes carry a ReceiveData, and it is kept in bossData.
			bossData = (ReceiveData) obj;
			// With no banker the strip shows NO_BOSS; otherwise it shows the banker's name, gold
			// and cap, or "-" when the cap is null.
			Player boss = bossData.boss;
			((TextView) noticeView.findViewById(R.id.game_boss_txt)).setText(boss == null ? getString(R.string.NO_BOSS)
					: getString(R.string.BOSS_, boss.name, boss.gold, bossData.boss_cap == null ? "-" : bossData.boss_cap));
			break;
		case 410: // the table's charge info: its notice
			if (((ReceiveData) obj).charge.actvNotice != null) {
				Toast.makeText(this, ((ReceiveData) obj).charge.actvNotice, Toast.LENGTH_SHORT).show();
			}
			break;
		case 120: // the shop: the charge lists (410 has stored the table's newest tiers for them)
			startActivity(new Intent(this, com.albelio.slwhnd.client.charge.ChargeActivity.class));
			break;
		// The text comes from the static sysNotice, so whoever posts 400 sets it first; obj is not
		// read.
		case 400:
			((TextView) noticeView.findViewById(R.id.game_sys_notice_txt)).setText(sysNotice);
			break;
		case 240: // apply for the banker seat
		case 241: // the banker panel
			// 240 sends APPLY_BOSS and 241 sends BOSS_LIST, and both replies are shown the same
			// way.
			showBossList(what == 240 ? GameCommand.APPLY_BOSS : GameCommand.BOSS_LIST);
			break;
		default:
			break;
		}
	}

	/** Leaves the room for the hall; the table gives its gold back to the login info. */
	void leave() {
		// The table is told first, then the activity closes.
		game.gameTable.exitGame();
		finish();
	}

	/** Sends the banker command off the UI thread and lists the banker queue it returns. */
	void showBossList(final GameCommand command) {
		// The request runs in doInBackground and onPostExecute runs on the UI thread, so the list
		// view is built there.
		new AsyncTask<Object, Object, RecvPlayerList>() {
			@Override
			protected RecvPlayerList doInBackground(Object... params) {
				SendCommonData send = new SendCommonData();
				send.gameCommand = command;
				return (RecvPlayerList) SendAndRecvData.sendAndRecvData(send, RecvPlayerList.class);
			}

			@Override
			protected void onPostExecute(RecvPlayerList list) {
				// A null reply shows nothing.
				if (list == null) {
					return;
				}
				if (list.actionRe == CommonResult.RE_FAIL) {
					Toast.makeText(A_G.this, list.msg, Toast.LENGTH_SHORT).show();
					return;
				}
				ListView view = new ListView(A_G.this);
				// A missing player list becomes an empty one, so the adapter always gets a list.
				view.setAdapter(new PlayerAdapter(A_G.this, list.players == null ? new ArrayList<Player>() : list.players, A_G.this));
				new AlertDialog.Builder(A_G.this).setTitle(R.string.ApplyBossList).setView(view)
						.setPositiveButton(R.string.Close, null).show();
			}
		}.execute();
	}

	/** A_G's GameHandler: the table sends on the GL thread, the messages are shown on the UI thread. */
	static final class MsgHandler extends Handler implements GameHandler {
		final A_G host;

		MsgHandler(A_G host) {
			// Bound to the main looper, so messages sent from the GL thread are handled on the UI
			// thread.
			super(Looper.getMainLooper());
			this.host = host;
		}

		@Override
		public boolean sendMessage(int what, Object obj) {
			// obtainMessage takes a pooled Message; the boolean tells whether it was queued.
			return sendMessage(obtainMessage(what, obj));
		}

		@Override
		public void handleMessage(Message msg) {
			host.show(msg.what, msg.obj);
		}
	}
}
