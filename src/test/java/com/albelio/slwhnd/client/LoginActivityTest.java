package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albelio.common.pref.GamePreference;
import com.albelio.game.R;
import com.albelio.slwhnd.client.account.AccountData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.TimeZone;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity start() {
		// setup drives the activity through create, start and resume before it is returned.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		final LoginActivity a = c.get();
		// A first run with no saved account shows the modify layout; the file written by
		// startWithAccount leads to the login layout.
		waitUntil(() -> shown(a, R.id.acc_login_layout) || shown(a, R.id.acc_modify_layout));
		return a;
	}

	static boolean shown(LoginActivity a, int id) {
		return a.coverView.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(LoginActivity a, int id) {
		return ((TextView) a.coverView.findViewById(id)).getText().toString();
	}

	static void type(LoginActivity a, int id, String s) {
		((EditText) a.coverView.findViewById(id)).setText(s);
	}

	private LoginActivity startWithAccount(String account, String pw) throws Exception {
		// The account exists both on the server and in the device's account file, so the login
		// layout opens with it filled in.
		server.addAccount(account, pw);
		new com.albelio.slwhnd.client.account.AccountFileService(RuntimeEnvironment.getApplication())
				.fileWriteAccountInfo(account, pw);
		return start();
	}

	private static String latestToast() {
		// Waits until any toast exists, then reads the newest one.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bootShowsVersionCountsRunsAndStartsTheService() {
		LoginActivity a = start();
		assertEquals("V 1.0", text(a, R.id.v_t));
		// RunTimes counts starts, 1 after the first start and 2 after the second in the same test,
		// so the count lives in preferences rather than in the activity.
		assertEquals(1, GamePreference.getPreference(a).getInt("RunTimes", 0));
		// The first service the application recorded as started must be A_Service.
		Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(A_Service.class.getName(), service.getComponent().getClassName());
		start();
		assertEquals(2, GamePreference.getPreference(a).getInt("RunTimes", 0));
	}

	@Test
	public void firstRunShowsTheSystemAccountToModify() {
		LoginActivity a = start();
		assertTrue(shown(a, R.id.acc_modify_layout));
		// The modify layout shows the generated system id and password held in
		// AccountData.accInfo.
		assertEquals("系统帐号:" + AccountData.accInfo.id, text(a, R.id.modify_sys_account_txt));
		assertEquals("系统密码:" + AccountData.accInfo.pw, text(a, R.id.modify_sys_password_txt));
	}

	@Test
	public void loginOpensTheHallWithItsGames() throws Exception {
		LoginActivity a = startWithAccount("player1", "secret1");
		assertEquals("player1", text(a, R.id.acc_login_account_edit_txt));
		a.coverView.findViewById(R.id.btn_login_enter).performClick();
		// Waits for either a started activity or the finish, then requires the finish.
		waitUntil(() -> shadowOf(a).getNextStartedActivity() != null || a.isFinishing());
		assertTrue(a.isFinishing());
		// The hall is built separately because Robolectric does not launch the started intent; its
		// list has one row per entry of A_Hall.GAME_TYPES.
		A_Hall hall = Robolectric.buildActivity(A_Hall.class).setup().get();
		ListView list = (ListView) hall.findViewById(R.id.hall_listview);
		assertEquals(A_Hall.GAME_TYPES.length, list.getAdapter().getCount());
		assertTrue(A_Hall.hallActive);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity a = startWithAccount("player2", "secret2");
		type(a, R.id.acc_login_password_edit_txt, "wrong");
		a.coverView.findViewById(R.id.btn_login_enter).performClick();
		// The server's refusal text reaches the user as a toast, and the screen stays open.
		assertEquals("密码错误", latestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void logoutPostAtLoginShowsItsNotice() throws Exception {
		LoginActivity a = startWithAccount("player3", "secret3");
		server.queuePost("logout", "帐号已在别处登录");
		a.coverView.findViewById(R.id.btn_login_enter).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// A logout post queued before the login shows its text in an alert, and the activity stays
		// open.
		assertEquals("帐号已在别处登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerChecksThePasswordsThenSavesTheAccount() {
		LoginActivity a = start();
		a.showRegisterLayout();
		type(a, R.id.acc_register_account_edit_txt, "newbie");
		type(a, R.id.acc_register_password_edit_txt, "pw1234");
		type(a, R.id.acc_register_password_confirm_edit_txt, "pw9999");
		a.coverView.findViewById(R.id.btn_account_now_register).performClick();
		// Mismatched passwords are refused with their own message.
		assertEquals(a.getString(R.string.account_password_no_equal), ShadowToast.getTextOfLatestToast());
		type(a, R.id.acc_register_account_edit_txt, "");
		a.coverView.findViewById(R.id.btn_account_now_register).performClick();
		// With the account empty and the passwords still mismatched, the empty-account message
		// wins, so the account is checked before the password match.
		assertEquals(a.getString(R.string.account_empty), ShadowToast.getTextOfLatestToast());
		type(a, R.id.acc_register_account_edit_txt, "newbie");
		type(a, R.id.acc_register_password_confirm_edit_txt, "pw1234");
		ShadowToast.reset();
		a.coverView.findViewById(R.id.btn_account_now_register).performClick();
		waitUntil(() -> shown(a, R.id.acc_login_layout));
		assertEquals("newbie", text(a, R.id.acc_login_account_edit_txt));
		// A valid register writes acc.txt in the files directory, creates the account on the
		// server and returns to login with the new name filled in.
		assertTrue(new File(a.getFilesDir(), "acc.txt").exists());
		assertNotNull(server.account("newbie"));
	}

	@Test
	public void quickRegisterShowsTheGeneratedPassword() {
		LoginActivity a = start();
		a.showRegisterLayout();
		a.coverView.findViewById(R.id.btn_account_quick_register).performClick();
		waitUntil(() -> shown(a, R.id.acc_login_layout));
		String account = text(a, R.id.acc_login_account_edit_txt);
		// The password the server stored for the generated account is what the login layout shows.
		assertEquals(server.account(account).pw, text(a, R.id.acc_login_password_edit_txt));
	}

	@Test
	public void modifySystemAccountThenLogInWithIt() {
		LoginActivity a = start();
		type(a, R.id.acc_modify_account_edit_txt, "myname");
		type(a, R.id.acc_modify_password_edit_txt, "mypass");
		type(a, R.id.acc_modify_password_confirm_edit_txt, "");
		a.coverView.findViewById(R.id.btn_account_modify).performClick();
		// An empty confirmation is refused with the empty-password message.
		assertEquals(a.getString(R.string.account_password_empty), ShadowToast.getTextOfLatestToast());
		type(a, R.id.acc_modify_password_confirm_edit_txt, "mypass");
		a.coverView.findViewById(R.id.btn_account_modify).performClick();
		waitUntil(() -> shown(a, R.id.acc_login_layout));
		assertEquals("帐号修改成功", ShadowToast.getTextOfLatestToast());
		// The server now holds the new name with the new password.
		assertEquals("mypass", server.account("myname").pw);
	}

	@Test
	public void forgetPasswordShowsTheServersText() {
		LoginActivity a = start();
		a.showLoginLayout();
		a.coverView.findViewById(R.id.txt_login_forget_password).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Only checks that the alert carries a message.
		assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void passwordTogglesAreKeptAcrossARestart() {
		LoginActivity a = start();
		a.showLoginLayout();
		a.coverView.findViewById(R.id.btn_remember_password).performClick();
		a.coverView.findViewById(R.id.btn_display_password).performClick();
		// The two clicks store the toggles; the statics are then set to the opposite values. After
		// the restart they read rememberPassword false and displayPassword true, which shows that
		// start reloads them from storage instead of keeping the statics.
		GameSettings.rememberPassword = true;
		GameSettings.displayPassword = false;
		start();
		assertFalse(GameSettings.rememberPassword);
		assertTrue(GameSettings.displayPassword);
	}

	@Test
	public void aForcedUpdateLeavesOnlyDownloadOrExit() throws Exception {
		server.versionInfo.needUpdateVersionCode = 5;
		server.versionInfo.fourceUpdateVersionCode = 5;
		LoginActivity a = startWithAccount("player4", "secret4");
		a.coverView.findViewById(R.id.btn_login_enter).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The forced update dialog cannot be cancelled, so Exit is the only way out besides
		// downloading.
		assertFalse(shadowOf(d).isCancelable());
		assertEquals(a.getString(R.string.Exit), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(d, AlertDialog.BUTTON_POSITIVE);
		DownloadManager downloads = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
		assertEquals("update 1.0", new String(new URL(url).openStream().readAllBytes(), "UTF-8"));
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(a::isFinishing);
	}

	@Test
	public void serviceNotifiesWhatTheServerHolds() {
		server.backInfo = "新活动开始了";
		// the service pushes only from 10 to 22 o'clock: move the clock to 15:00
		long day = 24 * 3600 * 1000L;
		// day is 86,400,000 ms, so (now / day + 1) * day is the next midnight in UTC, and 15 *
		// 3600 * 1000 = 54,000,000 ms adds 15 hours. With the default zone set to UTC the service
		// reads 15:00; the zone is restored in the finally block.
		SystemClock.setCurrentTimeMillis((System.currentTimeMillis() / day + 1) * day + 15 * 3600 * 1000L);
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			A_Service service = Robolectric.setupService(A_Service.class);
			// The service's own thread is flagged to stop before gameNotify is called directly,
			// and exactly one notification is expected.
			service.thread.stopRequested = true;
			service.gameNotify();
		} finally {
			TimeZone.setDefault(zone);
		}
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
	}
}
