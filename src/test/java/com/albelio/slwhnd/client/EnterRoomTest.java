/*
 * Tests entering a room from the hall. enterRoom first fetches the room's EnterInfo, then sends
 * ENTER, and starts A_G only once both are in. A refusal instead shows the server's warning as a
 * toast and leaves enterInfo null. Other tests build A_G without setting it up, since it has no GL
 * view here, to check the banker-queue dialog and the banker list's head images when rows are
 * recycled. The last tests check Player equality by id.
 */
package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albelio.app.image.BitmapCache;
import com.albelio.game.R;
import com.albelio.slwhnd.aa.EnterInfo;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.Player;
import com.albelio.slwhnd.client.account.AccountFileService;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.avatar.image.HeadImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Login, the hall, then a room: A_G is started once the room's EnterInfo and ENTER are in; A_G's banker list. */
public class EnterRoomTest extends AppTestBase {

	private A_Hall hall() throws Exception {
		server.addAccount("player6", "secret6");
		new AccountFileService(RuntimeEnvironment.getApplication()).fileWriteAccountInfo("player6", "secret6");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitUntil(() -> LoginActivityTest.shown(login, R.id.acc_login_layout));
		login.coverView.findViewById(R.id.btn_login_enter).performClick();
		// Waits only for the hall to be started, not for the login to finish.
		waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
		// A bare A_Hall is built without the login's intent. The login data is taken from
		// GameDataManager's statics.
		return Robolectric.buildActivity(A_Hall.class).setup().get();
	}

	static ModeInfo room(String gameType) {
		// The room list comes from the login reply.
		for (ModeInfo room : GameDataManager.mi.rooms) {
			if (room.game_type.equals(gameType)) {
				return room;
			}
		}
		// null when no room has that game type.
		return null;
	}

	@Test
	public void aRoomGetsItsEnterInfoAndEntersThenTheGameStarts() throws Exception {
		A_Hall hall = hall();
		hall.enterRoom(room("bjl"));
		waitUntil(() -> shadowOf(hall).peekNextStartedActivity() != null);
		Intent started = shadowOf(hall).getNextStartedActivity();
		assertEquals(A_G.class.getName(), started.getComponent().getClassName());
		EnterInfo info = GameDataManager.enterInfo;
		assertEquals("bjl", info.modeInfo.game_type);
		assertEquals("http://127.0.0.1:" + server.port() + "/game", "http://" + info.IP + ":" + info.port + info.url);
		assertEquals("bjl1", info.uid);
		// ENTER's reply waits for the table: round 1, its clock running
		assertEquals(1, GameRealTimeData.recvData.roundId);
		// The player's starting 10000 gold appears as the table's points.
		assertEquals(10000, GameRealTimeData.recvData.curPoints);
	}

	@Test
	public void aRoomTheServerRefusesShowsItsWarning() throws Exception {
		A_Hall hall = hall();
		// 5 gold is too little for the room, so the server refuses the enter.
		server.account("player6").gold = 5;
		hall.enterRoom(room("bjl"));
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("金豆不足，无法进入", ShadowToast.getTextOfLatestToast());
		// After a refusal no screen starts and no EnterInfo is kept.
		assertNull(shadowOf(hall).getNextStartedActivity());
		assertNull(GameDataManager.enterInfo);
	}

	@Test
	public void applyingForTheBankerSeatListsTheQueue() throws Exception {
		A_Hall hall = hall();
		hall.enterRoom(room("bjl"));
		waitUntil(() -> GameDataManager.enterInfo != null);
		// A_G's Android side without its GL view (no EGL here): the table's message 240
		A_G game = Robolectric.buildActivity(A_G.class).get();
		game.show(240, null);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The only applicant queued is this player.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, null);
		assertEquals("ID:" + GameDataManager.loginResultInfo.pi.id, ((TextView) row.findViewById(R.id.ID)).getText().toString());
		assertEquals(GameDataManager.loginResultInfo.pi.name, ((TextView) row.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void aRecycledBankerRowKeepsItsOwnPlayersHead() throws Exception {
		Player first = new Player();
		first.id = 1;
		first.head = "1.jpg";
		Player second = new Player();
		second.id = 2;
		// Puts a 4x4 bitmap in the cache under the first player's head key, so the first head's
		// load finds a bitmap of a known size.
		BitmapCache.put(HeadImage.getUserHeadImg(1, "1.jpg"), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		A_G game = Robolectric.buildActivity(A_G.class).get();
		PlayerAdapter adapter = new PlayerAdapter(game, Arrays.asList(first, second), game);
		View row = adapter.getView(0, null, null);
		// Rebinds the row to the second player, who has no head, while the first head's load may
		// still be pending.
		adapter.getView(1, row, null); // the row is reused before the first head has loaded
		// Captures what the rebound row shows for the second player.
		Drawable shown = row.findViewById(R.id.user_head).getBackground();
		// heads load one after another: once a later load of the first head is in, the earlier one is too
		View other = adapter.getView(0, null, null);
		waitUntil(() -> other.findViewById(R.id.user_head).getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) other.findViewById(R.id.user_head).getBackground()).getBitmap().getWidth() == 4);
		// A late load of the first head must not overwrite the background of a row that now
		// belongs to the second player.
		assertSame(shown, row.findViewById(R.id.user_head).getBackground());
	}

	@Test
	public void aPlayerIsUnequalToNullAndToOtherTypes() {
		Player player = new Player();
		// equals returns false for null and for an object of another type, rather than throwing.
		assertFalse(player.equals(null));
		assertFalse(player.equals("0"));
	}

	@Test
	public void playersWithOneIdAreOneSetEntry() {
		Player a = new Player();
		Player b = new Player();
		a.id = b.id = 7;
		// Two players with one id count as one set entry, so hashCode follows the id just as
		// equals does.
		assertEquals(1, new HashSet<Player>(Arrays.asList(a, b)).size());
	}
}
