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
	}

	@Override
	protected void onResume() {
		super.onResume();
		hallActive = true;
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

	/** Enters a room: its EnterInfo from the server and ENTER off the UI thread, then the game (A_G). */
	void enterRoom(final ModeInfo room) {
		new android.os.AsyncTask<Object, Object, com.albelio.slwhnd.aa.EnterInfo>() {
			@Override
			protected com.albelio.slwhnd.aa.EnterInfo doInBackground(Object... params) {
				com.albelio.slwhnd.aa.EnterInfo info = (com.albelio.slwhnd.aa.EnterInfo) SendAndRecvData
						.sendAndRecvAction("enter_room", room, com.albelio.slwhnd.aa.EnterInfo.class);
				if (info != null && info.modeInfo != null) {
					GameDataManager.enterInfo = info;
					SendAndRecvData.enterGame();
				}
				return info;
			}

			@Override
			protected void onPostExecute(com.albelio.slwhnd.aa.EnterInfo info) {
				if (info != null && info.modeInfo != null) {
					startActivity(new android.content.Intent(A_Hall.this, A_G.class));
				} else {
					android.widget.Toast.makeText(A_Hall.this, info == null || info.warn == null
							? getString(R.string.EnterGameFail) : info.warn, android.widget.Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
