package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albelio.common.pref.GamePreference;
import com.albelio.game.R;
import com.albelio.slwhnd.client.data.GameDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HallTest extends AppTestBase {

	@Test
	public void aGameShowsItsRoomsAndAClosedGameSaysSo() throws Exception {
		// This runs before openHall, so the hall never sees a wrjh room; the item clicked at
		// position 6 is expected to answer with the not-open toast.
		server.rooms.removeIf(room -> room.game_type.equals("wrjh"));
		A_Hall hall = openHall();
		assertEquals(6, ((LinearLayout) hall.findViewById(R.id.hall_bt_layout)).getChildCount());
		ListView games = (ListView) hall.findViewById(R.id.hall_listview);
		assertNotNull(games.getAdapter().getView(4, null, games).getBackground());
		// performItemClick takes the position and the id; no row view is needed.
		games.performItemClick(null, 6, 6);
		assertEquals(hall.getString(R.string.GameNotOpen), ShadowToast.getTextOfLatestToast());
		games.performItemClick(null, 4, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rooms = (ListView) dialog.findViewById(R.id.lv_list);
		// The game at position 4 is expected to offer exactly one room, and choosing it closes the
		// dialog.
		assertEquals(1, rooms.getAdapter().getCount());
		rooms.performItemClick(null, 0, 0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void postsAtLoginAndFromTheMainInfoPollReachTheHall() throws Exception {
		// These two posts are queued before login, so they come with the login reply: one shows as
		// a toast, the other in an alert dialog.
		server.queuePost("toast", "欢迎回来");
		server.queuePost("charge", "充值已到账");
		A_Hall hall = openHall();
		waitUntil(() -> shownMessages().contains("充值已到账") && "欢迎回来".equals(ShadowToast.getTextOfLatestToast()));
		server.queuePost("pop", "今晚八点有活动");
		server.queuePost("relief", "救济金已到账");
		// One hundred copies of a seven-character phrase make a 700-character line, far wider than
		// the marquee.
		String line = String.join("", Collections.nCopies(100, "恭喜玩家中大奖"));
		server.queuePost("mar", line);
		server.account("player1").gold = 12000;
		// update makes the info thread poll now, which delivers the three posts and the new gold
		// of 12000.
		hall.infoThread.update();
		waitUntil(() -> shownMessages().containsAll(Arrays.asList("今晚八点有活动", "救济金已到账")));
		waitUntil(() -> ((TextView) hall.findViewById(R.id.tx_gold_num)).getText().toString().equals("12000"));
		// each marquee line scrolls by its own overflow, 2 s after it is shown
		TextView marquee = (TextView) ((ScrollView) hall.marquee.getChildAt(0)).getChildAt(0);
		waitUntil(() -> marquee.getText().toString().equals(line));
		// The marquee has taken its line from the shared list, leaving the list empty.
		assertTrue(GameDataManager.marqueeList.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(marquee.getAnimation().getDuration() > 0);
		// A short line does not overflow, so its scroll 2 s later has zero duration.
		hall.marquee.setText("恭喜");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, marquee.getAnimation().getDuration());

		// A logout post ends the hall, and next checks that LoginActivity is the screen it
		// started.
		server.queuePost("logout", "帐号已在别处登录");
		hall.infoThread.update();
		waitUntil(hall::isFinishing);
		next(hall, LoginActivity.class);
	}

	@Test
	public void aMarqueeLineWiderThanTheViewScrollsBackAfterItsPass() throws Exception {
		A_Hall hall = openHall();
		// Fifty copies give a 350-character line that overflows the view.
		hall.marquee.setText(String.join("", Collections.nCopies(50, "恭喜玩家中大奖")));
		TextView marquee = (TextView) ((ScrollView) hall.marquee.getChildAt(0)).getChildAt(0);
		// 2 s after it is shown it scrolls left (0.35 s), then the way back follows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// More than one animation on the text view means the way back was started after the first
		// pass.
		assertTrue(shadowOf(marquee).getAnimations().size() > 1);
	}

	/**
	 * Collects the messages of every AlertDialog shown during the test, including ones already
	 * dismissed; other kinds of dialog are skipped.
	 */
	private static List<String> shownMessages() {
		List<String> shown = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog) {
				shown.add(shadowOf((AlertDialog) d).getMessage().toString());
			}
		}
		return shown;
	}

	@Test
	public void buttonsOpenTheMoreScreensAndTheHallMarksTheAppRunning() throws Exception {
		A_Hall hall = openHall();
		// The two reads use opposite defaults, so a missing key fails both checks: IsRun must be
		// stored as true while the hall lives and as false after onDestroy.
		assertTrue(GamePreference.getPreference(hall).getBoolean("IsRun", false));
		// Each open is given a hall button id and the screen class expected from it.
		open(hall, R.id.player_info, A_PlayerInfo.class);
		open(hall, R.id.sys_setting, A_MoreSetting.class);
		open(hall, R.id.about_game, A_MoreAbout.class);
		open(hall, R.id.more_suggest, A_MoreFeedback.class);
		open(hall, R.id.msg, A_MoreMsg.class);
		open(hall, R.id.post, A_MorePost.class);
		open(hall, R.id.MyRecommend, A_MoreRecommend.class);
		hall.onDestroy();
		assertFalse(GamePreference.getPreference(hall).getBoolean("IsRun", true));
	}
}
