package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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

import java.util.ArrayList;
import java.util.List;

public class HallTest extends AppTestBase {

	@Test
	public void aGameShowsItsRoomsAndAClosedGameSaysSo() throws Exception {
		server.rooms.removeIf(room -> room.game_type.equals("wrjh"));
		A_Hall hall = openHall();
		assertEquals(6, ((LinearLayout) hall.findViewById(R.id.hall_bt_layout)).getChildCount());
		ListView games = (ListView) hall.findViewById(R.id.hall_listview);
		games.performItemClick(null, 6, 6);
		assertEquals(hall.getString(R.string.GameNotOpen), ShadowToast.getTextOfLatestToast());
		games.performItemClick(null, 4, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rooms = (ListView) dialog.findViewById(R.id.lv_list);
		assertEquals(1, rooms.getAdapter().getCount());
		rooms.performItemClick(null, 0, 0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void postsFromTheMainInfoPollReachTheHall() throws Exception {
		A_Hall hall = openHall();
		server.queuePost("toast", "欢迎回来");
		server.queuePost("pop", "今晚八点有活动");
		server.queuePost("relief", "救济金已到账");
		server.queuePost("mar", "恭喜玩家中大奖");
		hall.infoThread.update();
		waitUntil(() -> ShadowDialog.getShownDialogs().size() >= 2 && "欢迎回来".equals(ShadowToast.getTextOfLatestToast()));
		List<String> shown = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog) {
				shown.add(shadowOf((AlertDialog) d).getMessage().toString());
			}
		}
		assertTrue(shown.contains("今晚八点有活动") && shown.contains("救济金已到账"));
		TextView marquee = (TextView) ((ScrollView) hall.marquee.getChildAt(0)).getChildAt(0);
		waitUntil(() -> marquee.getText().toString().equals("恭喜玩家中大奖"));
		assertTrue(GameDataManager.marqueeList.isEmpty());

		server.queuePost("logout", "帐号已在别处登录");
		hall.infoThread.update();
		waitUntil(hall::isFinishing);
		next(hall, LoginActivity.class);
	}

	@Test
	public void buttonsOpenTheMoreScreensAndTheHallMarksTheAppRunning() throws Exception {
		A_Hall hall = openHall();
		assertTrue(GamePreference.getPreference(hall).getBoolean("IsRun", false));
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
