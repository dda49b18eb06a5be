package com.albelio.slwhnd.client.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.server.SlotsActions;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.A_Hall;
import com.albelio.slwhnd.client.AppTestBase;
import com.albelio.slwhnd.client.data.GameDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SlotsTest extends AppTestBase {

	/**
	 * Kept so the exchange test can pause and resume the wheel screen.
	 */
	ActivityController<SlotsActivity> controller;

	/** Logs in as "lucky", opens the hall, presses its lucky wheel button and waits for the wheel. */
	private SlotsActivity openSlots() throws Exception {
		A_Hall hall = openHall("lucky", "pw1234").get();
		hall.findViewById(R.id.btn_hall_reward).performClick();
		controller = Robolectric.buildActivity(SlotsActivity.class, shadowOf(hall).getNextStartedActivity()).setup();
		SlotsActivity a = controller.get();
		// slotsView is waited on until it is set, which covers the wheel's load.
		waitUntil(() -> a.slotsView != null);
		return a;
	}

	/** Runs the main looper's clock on until the condition holds (the wheel runs on delayed messages). */
	private static void runUntil(java.util.function.BooleanSupplier condition) {
		waitUntil(() -> {
			// Each check first moves the main looper's clock 300 ms, firing the delayed messages
			// due in that span.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return condition.getAsBoolean();
		});
	}

	/** Presses start, then the buttons while the light runs, and waits for the wheel to stop (a line joins the draw log). */
	private static void draw(SlotsActivity a, int... pressedWhileRunning) {
		// The log's size before the press; the draw has ended when the log grows.
		int logged = SlotsRecordMgr.getInst().getList().size();
		a.findViewById(R.id.bn_slots_start).performClick();
		for (int id : pressedWhileRunning) {
			// Each button is pressed only once the wheel is spinning.
			runUntil(() -> a.slotsView.isSpinning());
			a.findViewById(id).performClick();
		}
		runUntil(() -> SlotsRecordMgr.getInst().getList().size() > logged);
		// Runs whatever the end of the draw posted, so the screen is up to date before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses start and returns the message of the dialog that refuses. */
	private static String pressStart(SlotsActivity a) {
		// The previous dialog is remembered so that an older dialog cannot pass for the refusal.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.bn_slots_start).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Button exchangeButton(GridView grid, int row) {
		return (Button) grid.getAdapter().getView(row, null, grid).findViewById(R.id.btn_prize_exchange);
	}

	@Test
	public void theHallOpensBothWheelsWithPriceRoundsAndBalance() throws Exception {
		SlotsActivity a = openSlots();
		SlotsActions slots = SlotsActions.of(server);
		View screen = a.getWindow().getDecorView();
		// The fifth slot shows the fifth item of wheel 0; that wheel costs 1000 gold and no
		// ticket, with 10 rounds left and 10000 gold on the account.
		assertEquals(slots.wheel(0).ball.get(4).descp, text(a.findViewById(R.id.rl_slot_element05), R.id.tv_slot_element));
		assertEquals("1000金豆 / 0奖券", text(screen, R.id.tx_slot_consume));
		assertEquals("10", text(screen, R.id.tx_slot_remainder_time));
		assertEquals("10000", text(screen, R.id.tx_gold_num));
		a.findViewById(R.id.btn_slot_vip).performClick();
		// The VIP button switches to wheel 1, with its own items and a price of 5000 gold and one
		// ticket.
		assertEquals(slots.wheel(1).ball.get(4).descp, text(a.findViewById(R.id.rl_slot_element05), R.id.tv_slot_element));
		assertEquals("5000金豆 / 1奖券", text(screen, R.id.tx_slot_consume));
	}

	@Test
	public void aDrawStopsOnTheServersPrizeAndSavesTheRecord() throws Exception {
		// Removing every type 0 item is expected to leave only prizes that are not bean wins, so
		// the draw wins a prize record.
		SlotsActions.of(server).wheel(0).ball.removeIf(item -> item.type == 0);
		SlotsActivity a = openSlots();
		draw(a);
		SlotsRollInfo won = SlotsView.rollInfo;
		assertEquals(won.ball.descp, SlotsRecordListAdapter.getInst().getItem(0).name_des);
		assertEquals("恭喜中奖：" + won.ball.descp, ShadowToast.getTextOfLatestToast());
		assertEquals(1, SlotsPrizeRecordListAdapter.getInst().getCount());
		// 10000 gold minus the 1000 price leaves 9000, and the rounds drop from 10 to 9.
		assertEquals(9000, server.account("lucky").gold);
		assertEquals("9000", text(a.getWindow().getDecorView(), R.id.tx_gold_num));
		assertEquals("9", text(a.getWindow().getDecorView(), R.id.tx_slot_remainder_time));
		SlotsPrizeRecordMgr.getInst().clear();
		// The prize record is saved in a file that is read back with the roll's password, and its
		// code must match the roll's.
		new SlotsFileService(a, GameDataManager.loginResultInfo.pi.id).fileReadRecordList(won.password);
		assertEquals(won.code, SlotsPrizeRecordMgr.getInst().getList().get(0).code);
	}

	@Test
	public void aBeanWinShowsTheWinAndFreesTheWheel() throws Exception {
		// Only type 0 items remain, so the draw wins beans.
		SlotsActions.of(server).wheel(0).ball.removeIf(item -> item.type != 0);
		SlotsActivity a = openSlots();
		draw(a, R.id.btn_slot_vip); // the VIP wheel waits for the draw's end
		long bean = SlotsView.rollInfo.ball.bean;
		assertEquals("恭喜中奖：" + bean + "金豆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(bean + "金豆", SlotsRecordListAdapter.getInst().getItem(0).name_des);
		// The price still shows the ordinary wheel's 1000 gold and no ticket after the VIP press.
		assertEquals("1000金豆 / 0奖券", text(a.getWindow().getDecorView(), R.id.tx_slot_consume));
		// Gold is 10000 minus the 1000 price plus the beans won.
		assertEquals(10000 - 1000 + bean, server.account("lucky").gold);
		assertFalse(a.slotsView.isSpinning());
	}

	@Test
	public void refusedDrawsSayWhyAndDoNotRoll() throws Exception {
		SlotsActions slots = SlotsActions.of(server);
		// A price of 20000 is above the account's 10000 gold.
		slots.wheel(0).costdou = 20000;
		SlotsActivity a = openSlots();
		// With state 2 the press is refused as closed, and with state 1 the 20000 price is
		// refused. Lowering the price on the server alone gives the condition-changed refusal,
		// after which the shown price becomes 1000.
		slots.state = 2;
		assertEquals(a.getString(R.string.slots_closed), pressStart(a));
		slots.state = 1;
		assertEquals(a.getString(R.string.slots_no_condition), pressStart(a));
		slots.wheel(0).costdou = 1000;
		assertEquals(a.getString(R.string.slots_condition_changed), pressStart(a));
		assertEquals("1000金豆 / 0奖券", text(a.getWindow().getDecorView(), R.id.tx_slot_consume));
		// No refusal charged gold or used a round.
		assertEquals(10000, server.account("lucky").gold);
		assertEquals("10", text(a.getWindow().getDecorView(), R.id.tx_slot_remainder_time));
	}

	@Test
	public void aDrawWithNoWheelSelectedSaysItFailed() throws Exception {
		SlotsActivity a = openSlots();
		// Selecting wheel 5, beyond the two wheels shown, is expected to make the draw fail with
		// the network toast and leave the wheel still.
		SlotsMgr.getInst().setSelectedSlots(5);
		a.findViewById(R.id.bn_slots_start).performClick();
		runUntil(() -> "网络不给力，抽奖失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.slotsView.isSpinning());
	}

	@Test
	public void prizesAreExchangedForGoldOrClaimedWithContacts() throws Exception {
		SlotsActions slots = SlotsActions.of(server);
		// The account is created and given two prizes before login, so they come with the wheel's
		// data.
		UserAccount user = server.addAccount("lucky", "pw1234");
		slots.award(user, slots.wheel(0).ball.get(3));
		slots.award(user, slots.wheel(0).ball.get(7));
		SlotsActivity a = openSlots();
		waitUntil(() -> SlotsPrizeRecordListAdapter.getInst().getCount() == 2);
		a.findViewById(R.id.slots_enter_prize).performClick();
		SlotsExchangeActivity ex = Robolectric.buildActivity(SlotsExchangeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) ex.findViewById(R.id.gridview_exchange_prize);
		// newest first: the phone, then the phone card, which may become gold
		exchangeButton(grid, 1).performClick();
		// The phone card offers 5万, that is 50000 gold; taking it brings the gold from 10000 to
		// 60000 on the server and in the cached profile.
		assertEquals("5万", text(SlotsExchangeActivity.exchangeDialogView, R.id.slots_exchange_bean_txt));
		SlotsExchangeActivity.exchangeDialogView.findViewById(R.id.slots_exchange_bean).performClick();
		waitUntil(() -> GameDataManager.loginResultInfo.pi.gold == 60000);
		SlotsExchangeActivity.exchangeSuccessDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the success dialog, the row reads as exchanged.
		assertEquals("已兑换", exchangeButton(grid, 1).getText().toString());
		assertEquals(60000, user.gold);

		exchangeButton(grid, 0).performClick();
		View form = SlotsExchangeActivity.slotsWriteExchangeInfoView;
		((EditText) form.findViewById(R.id.slots_contacts_txt)).setText("张三");
		((EditText) form.findViewById(R.id.slots_phone_txt)).setText("12345");
		// Without a QQ number the form is refused first, then the five-digit phone is refused; the
		// 11-digit number passes, and the confirmation sends the claim.
		form.findViewById(R.id.slots_exchange_commit).performClick();
		assertEquals(ex.getString(R.string.slots_no_qq_info), ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.slots_qq_txt)).setText("10001");
		form.findViewById(R.id.slots_exchange_commit).performClick();
		assertEquals("手机号码不合法，请重新输入正确的号码！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.slots_phone_txt)).setText("13800138000");
		form.findViewById(R.id.slots_exchange_commit).performClick();
		SlotsExchangeActivity.slotsCommitExchangeInfoView.findViewById(R.id.slots_exchange_commit_yes).performClick();
		waitUntil(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("兑换中...", exchangeButton(grid, 0).getText().toString());
		assertEquals("13800138000", slots.claims.values().iterator().next().phone);

		SlotsPrizeRecordMgr.getInst().clear();
		// The records file, read back with the login password, holds the claim as state 1 and the
		// gold exchange as state 2, in the grid's order.
		new SlotsFileService(a, user.id).fileReadRecordList(GameDataManager.loginResultInfo.password);
		assertEquals(1, SlotsPrizeRecordMgr.getInst().getList().get(0).state);
		assertEquals(2, SlotsPrizeRecordMgr.getInst().getList().get(1).state);
		// the help is the server's page of the wheels' prizes
		ex.findViewById(R.id.slots_prize_help).performClick();
		String help = shadowOf((WebView) SlotsExchangeActivity.exchangeHelpDialog.findViewById(R.id.exchange_prize_help_webView)).getLastLoadedUrl();
		assertTrue(new String(new URL(help).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("iPad：提交联系方式领取"));
		// back on the wheel: the gold the exchange left
		controller.pause().resume();
		// Pausing and resuming shows the balance the exchange left, 60000.
		assertEquals("60000", text(a.getWindow().getDecorView(), R.id.tx_gold_num));
	}

	@Test
	public void aFreeWheelDraws() throws Exception {
		// A free wheel still uses a round, so 10 becomes 9.
		SlotsActions.of(server).wheel(0).costdou = 0;
		SlotsActivity a = openSlots();
		draw(a);
		assertEquals("9", text(a.getWindow().getDecorView(), R.id.tx_slot_remainder_time));
	}

	@Test
	public void theStartInfoSetsThePriceNotTheBalance() throws Exception {
		SlotsActivity a = openSlots();
		SlotsActions.of(server).wheel(0).costdou = 2000;
		// startRequest refreshes GameDataManager.cjInfo to the new price of 2000, while the cached
		// gold stays at 10000.
		a.slotsView.startRequest();
		waitUntil(() -> GameDataManager.cjInfo.costdou == 2000);
		assertEquals(10000, GameDataManager.loginResultInfo.pi.gold);
	}
}
