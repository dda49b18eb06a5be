package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albelio.common.pref.GamePreference;
import com.albelio.game.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;

/** The "more" screens the hall opens. */
public class MoreScreensTest extends AppTestBase {

	@Test
	public void feedbackNeedsFiveCharactersThenReachesTheServer() throws Exception {
		A_MoreFeedback screen = open(openHall(), R.id.more_suggest, A_MoreFeedback.class);
		EditText text = (EditText) screen.findViewById(R.id.suggest_txt);
		// Four characters, or two without the spaces; either way under the five needed.
		text.setText(" ok ");
		screen.send(null);
		alertSaying("输入内容为空或者过短!");
		text.setText("游戏很好玩，希望多开房间");
		screen.send(null);
		// The thanks alert's negative button closes the screen, and exactly one feedback item has
		// reached the server.
		press(alertSaying("感谢您的反馈"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		assertEquals(1, server.profile.feedback.size());
	}

	/**
	 * Synthesises a downward drag on the view: down at y 10, a move to y 200 after 50 ms, then up
	 * at y 200 after 100 ms.
	 */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	@Test
	public void messagesComeThirtyAPageAndAPullLoadsMore() throws Exception {
		A_Hall hall = openHall();
		A_MoreMsg empty = open(hall, R.id.msg, A_MoreMsg.class);
		// With no messages, the NoMsg view shows.
		waitUntil(() -> empty.findViewById(R.id.NoMsg).getVisibility() == View.VISIBLE);
		for (int i = 1; i <= 35; i++) {
			server.profile.addMsg(server.account("player1"), "消息" + i);
		}
		A_MoreMsg screen = open(hall, R.id.msg, A_MoreMsg.class);
		// The first page holds 30 of the 35 messages, newest first, so message 35 is at index 0;
		// the pull adds the other five, leaving message 1 last at index 34.
		waitUntil(() -> screen.msgs.size() == 30);
		assertEquals("消息35", screen.msgs.get(0).content);
		assertEquals(View.GONE, screen.findViewById(R.id.NoMsg).getVisibility());
		pull(screen.msgList);
		waitUntil(() -> screen.msgs.size() == 35);
		assertEquals("消息1", screen.msgs.get(34).content);
	}

	private static String postText(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.post_content)).getText().toString();
	}

	@Test
	public void postsShowNewestFirstAboveTheLoginNotice() throws Exception {
		// The login notice and the two posts are all queued. The list shows posts newest first
		// with the login notice after them, and the bold tags are gone from the shown text.
		server.queuePost("login", "<b>欢迎光临</b>");
		server.queuePost("post", "第一条公告");
		server.queuePost("post", "<b>第二条公告</b>");
		A_MorePost screen = open(openHall(), R.id.post, A_MorePost.class);
		waitUntil(() -> screen.posts.size() == 3);
		ListView list = screen.listView;
		View newest = list.getAdapter().getView(0, null, list);
		waitUntil(() -> ((TextView) newest.findViewById(R.id.post_content)).getText().toString().equals("第二条公告"));
		assertEquals("第一条公告", postText(list, 1));
		// The first child of the third row holds the login notice's title.
		TextView title = (TextView) ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(0);
		assertEquals("欢迎光临", title.getText().toString());
	}

	@Test
	public void recommendsShowWhoWasInvitedAndWhen() throws Exception {
		A_Hall hall = openHall();
		long at = new GregorianCalendar(2024, 0, 2, 15, 30, 0).getTimeInMillis();
		// An entry is the invited id, an underscore and the invite time in milliseconds. The
		// calendar builds that time in the default zone, and the row shows it back in the same
		// zone as year-month-day hours:minutes:seconds.
		server.profile.recommends.put(server.account("player1").id, Arrays.asList("10086_" + at));
		A_MoreRecommend screen = open(hall, R.id.MyRecommend, A_MoreRecommend.class);
		waitUntil(() -> screen.items.size() == 1);
		TextView row = (TextView) screen.listView.getAdapter().getView(0, null, screen.listView);
		assertEquals("玩家(ID: 10086)在2024-01-02 15:30:00被您邀请!", row.getText().toString());
	}

	@Test
	public void recommendsWithNoAnswerLeaveTheListAsItIs() throws Exception {
		A_Hall hall = openHall();
		server.action("recommend_list", true, req -> null);
		A_MoreRecommend screen = open(hall, R.id.MyRecommend, A_MoreRecommend.class);
		AtomicBoolean ran = new AtomicBoolean();
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this marker runs after the
		// tasks queued before it. Idling the main looper then delivers anything they posted, and
		// the list must still be empty.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> ran.set(true));
		waitUntil(ran::get);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.items.size());
	}

	@Test
	public void settingBoxesShowAndSaveTheSettings() throws Exception {
		A_Hall hall = openHall();
		GameSettings.disSound = false;
		GameSettings.disVibrate = true;
		A_MoreSetting screen = open(hall, R.id.sys_setting, A_MoreSetting.class);
		// The boxes show the inverse of the dis flags: disSound false checks the sound box, and
		// disVibrate true leaves the vibration box unchecked.
		assertTrue(((CheckBox) screen.findViewById(R.id.snd_check)).isChecked());
		CheckBox vib = (CheckBox) screen.findViewById(R.id.vib_check);
		assertFalse(vib.isChecked());
		vib.performClick();
		// One click flips the static flag and saves it under disVib.
		assertFalse(GameSettings.disVibrate);
		assertFalse(GamePreference.getPreference(screen).getBoolean("disVib", true));
	}
}
