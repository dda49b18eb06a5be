/*
 * Base for the Robolectric client tests. Each test gets a fresh StandInServer, and the client's
 * static settings are pointed at it and its account state cleared. After each test, the hall's
 * background MyThreads are stopped. The helpers log in through the real LoginActivity, then build
 * each next screen from the intent the previous activity started. waitUntil pumps the main looper,
 * because replies from background threads are posted back to it.
 */
package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.albelio.d.MyThread;
import com.albelio.game.R;
import com.albelio.server.StandInServer;
import com.albelio.slwhnd.client.account.AccountFileService;
import com.albelio.slwhnd.client.account.AccountData;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in for each test and points the client at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		// The client reads its server address from this static, so it must be set before any
		// request.
		GameInitData.serverUrl = server.url();
		GameDataManager.init();
		// Clears statics a previous test's login left behind, so each test starts logged out.
		SendAndRecvData.sendAndRecvHandler = null;
		AccountData.accid = null;
		AccountData.password = null;
		AccountData.accInfo = null;
		AccountData.regResult = null;
	}

	@After
	public void stopServer() {
		server.stop();
		// A hall's main_info poll outlives its test (no test destroys its hall) and would poll the
		// next test's server with that test's session, setting its gold at any moment: stop them
		// (the marquee's updater is one for the whole process and stays).
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// The marquee's updater is skipped because it is shared by the whole process.
			if (thread instanceof MyThread && thread != MarqueeUpdater.instance) {
				((MyThread) thread).stopRequested = true;
				// The interrupt wakes a thread that is sleeping or waiting, so it sees
				// stopRequested at once.
				thread.interrupt();
			}
		}
	}

	/** Logs in as player1 through LoginActivity and opens the hall that login starts. */
	protected A_Hall openHall() throws Exception {
		return openHall("player1", "secret1").get();
	}

	/** Logs in as the account (added to the stand-in if new) and opens the hall that login starts. */
	protected ActivityController<A_Hall> openHall(String account, String pw) throws Exception {
		server.addAccount(account, pw);
		// A saved account makes the login screen open its account-login layout filled in.
		new AccountFileService(RuntimeEnvironment.getApplication()).fileWriteAccountInfo(account, pw);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitUntil(() -> LoginActivityTest.shown(login, R.id.acc_login_layout));
		login.coverView.findViewById(R.id.btn_login_enter).performClick();
		// LoginActivity finishes only after a successful login. The intent it started is the
		// hall's.
		waitUntil(login::isFinishing);
		return Robolectric.buildActivity(A_Hall.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	/** Clicks the view and opens the activity the click starts, which must be the screen. */
	protected static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		return next(from, screen);
	}

	/** Opens the activity that from started last, which must be the screen. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the expected and actual class names when another screen was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for a shown message dialog whose text holds the words, and returns it. */
	protected static AlertDialog alertSaying(String words) {
		waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// isShowing keeps an older dismissed alert with the same words from matching.
			return d != null && d.isShowing() && shadowOf(d).getMessage().toString().contains(words);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses one of the dialog's buttons; its listener runs on the main looper. */
	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the listener the click posted, so its effects can be checked on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void waitUntil(BooleanSupplier condition) {
		// Waits at most 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep lets background threads run between looper passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only when the condition never held before the deadline.
		fail("timed out");
	}
}
