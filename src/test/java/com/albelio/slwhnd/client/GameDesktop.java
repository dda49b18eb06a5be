package com.albelio.slwhnd.client;

import com.albelio.d.HttpCommunication;
import com.albelio.d.JsonAndObjTransfer;
import com.albelio.server.StandInServer;
import com.albelio.slwhnd.aa.ActionBean;
import com.albelio.slwhnd.aa.EnterInfo;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.account.AccountInfo;
import com.albelio.slwhnd.client.account.LoginCommit;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The README's second start command: the server stand-in, a new account logged in and a room of
 * the game type (args[0], default bjl) entered with the client's own calls, then the table A_G
 * makes, run by libgdx's desktop backend in a 480x800 window; the assets folder is on the test
 * class path, the backend's internal files. The table's messages are printed.
 */
public final class GameDesktop {

	public static void main(String[] args) throws Exception {
		StandInServer server = StandInServer.start();
		// The handler answers true to every message, and the empty form forwards with a null
		// payload.
		MyLibgdxGame game = enter(server, args.length > 0 ? args[0] : "bjl", new GameHandler() {
			@Override
			public boolean sendMessage(int what, Object obj) {
				// A String payload is printed as it is; for message 400 without one, the static
				// A_G.sysNotice is printed instead, and otherwise nothing follows the number.
				System.out.println("[game message " + what + "] " + (obj instanceof String ? obj : what == 400 ? A_G.sysNotice : ""));
				return true;
			}

			@Override
			public boolean sendEmptyMessage(int what) {
				return sendMessage(what, null);
			}
		});
		// Lwjgl3Application's constructor runs the window's loop and returns only when the window
		// closes, so the server is stopped after the game ends.
		new Lwjgl3Application(game, config());
		server.stop();
	}

	/** Logs a new account in as LoginActivity does and enters the room as A_Hall.enterRoom does. */
	public static MyLibgdxGame enter(StandInServer server, String gameType, GameHandler handler) {
		GameInitData.serverUrl = server.url();
		GameDataManager.init();
		UserAccount user = server.addSystemAccount();
		LoginCommit commit = new LoginCommit();
		commit.account = new AccountInfo();
		commit.account.account = user.account;
		commit.account.pw = user.pw;
		ActionBean bean = new ActionBean();
		bean.action = "login_main";
		bean.data = commit;
		String reply = HttpCommunication.sendAndRecvData(server.url() + "acc", "x", JsonAndObjTransfer.obj2Json(bean));
		GameDataManager.loginResultInfo = (LoginResultInfo) JsonAndObjTransfer.json2Obj(reply, LoginResultInfo.class);
		// Every room of the requested type is entered in turn, so with several matches the last
		// EnterInfo is kept; with none, enterInfo is not set here and createGame reads whatever it
		// already held.
		for (ModeInfo room : GameDataManager.loginResultInfo.rooms) {
			if (room.game_type.equals(gameType)) {
				GameDataManager.enterInfo = (EnterInfo) SendAndRecvData.sendAndRecvAction("enter_room", room, EnterInfo.class);
			}
		}
		SendAndRecvData.enterGame();
		return A_G.createGame(GameDataManager.enterInfo.modeInfo, handler);
	}

	/**
	 * The title is the entered room's mode name, so enter must have run first; the window is a
	 * fixed 480x800, cannot be resized, and is capped at 60 frames a second while in front.
	 */
	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(GameDataManager.enterInfo.modeInfo.name);
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		config.setForegroundFPS(60);
		return config;
	}
}
