package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adcocoa.sdk.offerwalllibrary.AdcocoaOfferWall;
import com.adcocoa.sdk.offerwalllibrary.entity.Point;
import com.albelio.game.R;
import com.albelio.server.ActiveActions;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.bb.GameCommand;
import com.albelio.slwhnd.client.active.AwardDialog;
import com.albelio.slwhnd.client.active.MailDialog;
import com.albelio.slwhnd.client.active.MissionDialog;
import com.albelio.slwhnd.client.active.SignInDialog;
import com.albelio.slwhnd.client.active.info.MissionLoad;
import com.albelio.slwhnd.client.active.info.TabCommand;
import com.albelio.slwhnd.client.active.info.TabInfo;
import com.albelio.slwhnd.client.adwall.AdwallActivity;
import com.albelio.slwhnd.client.charge.ChargeActivity;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.request.SendBetData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Missions, mail, sign-in, charge lists and the ad wall, each opened from the hall. */
public class ActiveTest extends AppTestBase {
	/**
	 * Set by player(). Tests read its gold and coupon to see what the server credited, separately
	 * from the client's copy.
	 */
	UserAccount user;
	/**
	 * Kept so a test can pause and resume the hall's lifecycle.
	 */
	ActivityController<A_Hall> hallController;

	/** Logs in through LoginActivity and opens the hall. */
	private A_Hall hall() throws Exception {
		hallController = openHall("player", "secret");
		return hallController.get();
	}

	private UserAccount player() {
		// The assignment's value is returned, so one call both stores and returns the account.
		return user = server.addAccount("player", "secret");
	}

	private static Dialog open(View button, Class<?> dialog) {
		button.performClick();
		// The click may only send a request, so the check waits until the latest dialog is of the
		// wanted class. An earlier dialog that is still the latest fails it.
		waitUntil(() -> dialog.isInstance(ShadowDialog.getLatestDialog()));
		return ShadowDialog.getLatestDialog();
	}

	private static void claim(View button) {
		button.performClick();
		// A successful claim ends with an AwardDialog, so waiting for one means the server's reply
		// has been handled.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AwardDialog);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String alert() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Returns the message of whichever alert is latest, so the caller must expect the first
		// alert the click produces.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row straight from the adapter with no recycled view. The ListView never
		// needs to be laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Enters the room from the hall and stakes 10 on its first area, as its table sends a BET. */
	@SuppressWarnings("unchecked")
	private static void bet(A_Hall hall, String gameType) {
		hall.enterRoom(EnterRoomTest.room(gameType));
		// The game screen is started only after the room's EnterInfo and ENTER replies are in, so
		// recvData holds the current round from here on.
		waitUntil(() -> shadowOf(hall).getNextStartedActivity() != null);
		SendBetData bet = new SendBetData();
		bet.gameCommand = GameCommand.BET;
		// The bet names the current round through loopId.
		bet.loopId = GameRealTimeData.recvData.roundId;
		// One slot per betting area, sized from the table's cur_input. Only area 0 is staked.
		bet.input = new long[GameRealTimeData.recvData.cur_input.size()];
		bet.input[0] = 10;
		// Java cannot create a generic array, hence the raw HashMap array and the unchecked
		// warning. Each area maps a chip value to its count, and areas with no stake get an empty
		// map.
		bet.chip = new HashMap[bet.input.length];
		for (int i = 0; i < bet.chip.length; i++) {
			bet.chip[i] = new HashMap<Long, Integer>();
		}
		bet.chip[0].put(10L, 1);
		// Sent directly, as the table would send it, without going through any game screen.
		SendAndRecvData.sendAndRecvData(bet, ReceiveData.class);
	}

	@Test
	public void missionRewardsByStateAndAClaimTheServerRefuses() throws Exception {
		ActiveActions.state(player()).betNum = 60; // 50 credits: the first two rewards
		A_Hall hall = hall();
		// Selected at login because rewards are waiting. The mail and sign-in tests see the same
		// flag clear once nothing is left to claim.
		assertTrue(hall.findViewById(R.id.btn_mission).isSelected());
		Dialog mission = open(hall.findViewById(R.id.btn_mission), MissionDialog.class);
		assertEquals(4, ((ViewGroup) mission.findViewById(R.id.state_lay)).getChildCount());
		assertEquals(4, ((ViewGroup) mission.findViewById(R.id.charge_award)).getChildCount());
		((ViewGroup) mission.findViewById(R.id.linearLayout1)).getChildAt(1).performClick();
		// Clicking the second tab moves the pager to page 1.
		assertEquals(1, ((ViewPager) mission.findViewById(R.id.vPager)).getCurrentItem());
		ViewGroup rewards = (ViewGroup) mission.findViewById(R.id.button_lay);
		assertEquals(3, rewards.getChildCount());
		rewards.getChildAt(2).performClick();
		// The third reward lies beyond this progress, so its claim button is disabled.
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.reward_state).isEnabled());
		rewards.getChildAt(0).performClick();
		claim(ShadowDialog.getLatestDialog().findViewById(R.id.reward_state));
		// Starting gold is 10000 (the charge test sees it unchanged), so the first reward adds
		// 5000. The client cache and the server agree.
		assertEquals(15000, GameDataManager.loginResultInfo.pi.gold);
		assertEquals(15000, user.gold);
		assertEquals(hall.getString(R.string.GoldNum, 15000L, 0), text(hall.getWindow().getDecorView(), R.id.money));
		rewards.getChildAt(0).performClick();
		// Reopening a claimed reward shows its button disabled.
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.reward_state).isEnabled());
		// the second reward is claimed elsewhere before this claim reaches the server
		rewards.getChildAt(1).performClick();
		// Bit 2 marks the second reward claimed on the server only, after its dialog is open. The
		// client still offers the claim.
		ActiveActions.state(user).claimed |= 2;
		ShadowDialog.getLatestDialog().findViewById(R.id.reward_state).performClick();
		assertEquals(hall.getString(R.string.slots_getinfo_err), alert());
		// After the refusal the client takes the server's mask: 3, the first two rewards both
		// marked claimed. No gold is added.
		assertEquals(3, GameDataManager.missionInfo.state);
		assertEquals(15000, user.gold);
	}

	@Test
	public void aTabWithoutAPageLeavesTheLaterTabsTheirOwnPages() {
		MissionLoad load = new MissionLoad();
		// All three tabs are enabled, but only the second and third have pages.
		for (String page : new String[] { "vote", "ranking", "accumulate" }) { // no page for "vote" here
			TabInfo tab = new TabInfo();
			tab.state = TabCommand.ENABLED;
			tab.fram_name = page;
			load.tab.add(tab);
		}
		Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
		MissionDialog mission = new MissionDialog(hall, R.style.MyDialog, load, null, hall);
		mission.show();
		((ViewGroup) mission.findViewById(R.id.linearLayout1)).getChildAt(1).performClick();
		// Tab 1 shows pager item 0 because the pager holds pages only for tabs that have one, and
		// ranking's page comes first.
		assertEquals(0, ((ViewPager) mission.findViewById(R.id.vPager)).getCurrentItem());
	}

	@Test
	public void betsTheTablesTakeCountTowardTheBetMission() throws Exception {
		player();
		A_Hall hall = hall();
		bet(hall, "bjl");
		bet(hall, "sgj");
		Dialog mission = open(hall.findViewById(R.id.btn_mission), MissionDialog.class);
		TextView bets = (TextView) ((ViewGroup) mission.findViewById(R.id.state_lay)).getChildAt(0);
		// Both bets, one at the bjl table and one at the sgj table, are counted toward the
		// mission.
		assertEquals(hall.getString(R.string.mission_bet, 2, 10, 20), bets.getText().toString());
	}

	@Test
	public void mailClaimCreditsAndAnExpiredMailIsRefused() throws Exception {
		player();
		A_Hall hall = hall();
		View button = hall.findViewById(R.id.btn_email);
		assertTrue(button.isSelected());
		Dialog mail = open(button, MailDialog.class);
		ListView list = (ListView) mail.findViewById(R.id.fake_email_list);
		// The account starts with two mails.
		assertEquals(2, list.getAdapter().getCount());
		claim(row(list, 0).findViewById(R.id.state_button));
		// The first mail's claim adds 20000 to the starting 10000.
		assertEquals(30000, user.gold);
		// One claimable mail is left after the first claim.
		assertEquals(hall.getString(R.string.mail_award_num, 1), text(mail.getWindow().getDecorView(), R.id.award_num));
		// The server-side entry at mails.get(2) gets a drop time in the past. The next claim of
		// the first row is therefore refused as overdue.
		ActiveActions.state(user).mails.get(2).dropTime = "2000-01-01 00:00:00";
		row(list, 0).findViewById(R.id.state_button).performClick();
		assertEquals(hall.getString(R.string.overdue_mails), alert());
		// No coupon from the overdue mail reaches the account.
		assertEquals(0, user.coupon);
		// The refusal closes the mail dialog and clears the hall button's selection.
		assertFalse(mail.isShowing());
		assertFalse(button.isSelected());
	}

	@Test
	public void signInClaimsTodayOnly() throws Exception {
		player();
		A_Hall hall = hall();
		View button = hall.findViewById(R.id.btn_sign_in);
		assertTrue(button.isSelected());
		ListView list = (ListView) open(button, SignInDialog.class).findViewById(R.id.login_item);
		// One row per day of the week.
		assertEquals(7, list.getAdapter().getCount());
		// Only today's row can be claimed, so the second day's button is disabled.
		assertFalse(row(list, 1).findViewById(R.id.sign_state_button).isEnabled());
		claim(row(list, 0).findViewById(R.id.sign_state_button));
		// Today's sign-in adds 1000 to the starting 10000.
		assertEquals(11000, GameDataManager.loginResultInfo.pi.gold);
		assertEquals(11000, user.gold);
		assertFalse(button.isSelected());
	}

	@Test
	public void chargeListsShowTheLoginTiers() throws Exception {
		player();
		A_Hall hall = hall();
		hall.findViewById(R.id.btnCharge).performClick();
		Intent intent = shadowOf(hall).getNextStartedActivity();
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
		ListView list = (ListView) charge.findViewById(R.id.listview_charge);
		// The first head tab lists three tiers. Its first row is formatted from 6 and 60000.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(charge.getString(R.string.buy_gold, 6, 60000), text(row(list, 0), R.id.alipay_charge_text));
		// The second head tab swaps the same ListView's adapter contents to two tiers.
		charge.findViewById(R.id.bn_head_2).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(charge.getString(R.string.buy_gold, 10, 100000), text(row(list, 1), R.id.huafei_charge_text));
		// With this flag set, the hall reopens ChargeActivity when it resumes.
		A_Hall.needReselectCharge = true;
		hallController.pause().resume();
		assertEquals(ChargeActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		// Only the lists were opened, so gold is unchanged.
		assertEquals(10000, user.gold);
	}

	@Test
	public void adwallRewardSpendsTheWallPoints() throws Exception {
		player();
		A_Hall hall = hall();
		Point adcocoa = new Point();
		adcocoa.balance = 15; // 15 points earned on the Adcocoa wall
		// The wall's points are looked up under the user id as a string.
		AdcocoaOfferWall.points.put("" + user.id, adcocoa);
		hall.findViewById(R.id.btn_adwall).performClick();
		waitUntil(() -> shadowOf(hall).peekNextStartedActivity() != null);
		AdwallActivity wall = Robolectric.buildActivity(AdwallActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
		for (int i = 0; i < 3; i++) {
			wall.awardWanpuPoint(); // 30 points earned on the Wanpu wall
		}
		// Runs the updates the awards posted to the main looper before the ladder is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup ladder = (ViewGroup) wall.findViewById(R.id.adwall_button_lay);
		// 15 Adcocoa points plus 30 Wanpu points make 45, which is short of this rung's 50. The
		// claim button is hidden rather than disabled.
		ladder.getChildAt(1).performClick(); // 50 credits: more than the points
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.reward_state).getVisibility());
		ladder.getChildAt(0).performClick();
		claim(ShadowDialog.getLatestDialog().findViewById(R.id.reward_state));
		shadowOf(Looper.getMainLooper()).idle();
		// The first rung adds 2000 to the starting 10000.
		assertEquals(12000, user.gold);
		assertEquals(12000, GameDataManager.loginResultInfo.pi.gold);
		// The first rung costs 20 points, and adwallCur records the 20 spent.
		assertEquals(20, ActiveActions.state(user).adwallCur);
		// the 20 credits are 15 Adcocoa points and 5 Wanpu points
		assertEquals(wall.getString(R.string.str_awall_free_point_num) + 25, text(wall.getWindow().getDecorView(), R.id.awall_score_txt));
	}

	@Test
	public void anAdwallClaimWithNoReplyKeepsThePointsAndTheAllowance() throws Exception {
		player();
		A_Hall hall = hall();
		Point adcocoa = new Point();
		adcocoa.balance = 25;
		AdcocoaOfferWall.points.put("" + user.id, adcocoa);
		hall.findViewById(R.id.btn_adwall).performClick();
		waitUntil(() -> shadowOf(hall).peekNextStartedActivity() != null);
		AdwallActivity wall = Robolectric.buildActivity(AdwallActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Stopping the server makes the claim's request fail rather than be refused.
		server.stop(); // the claim gets no reply
		((ViewGroup) wall.findViewById(R.id.adwall_button_lay)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reward_state).performClick();
		// A failed request shows a toast, not the alert used when the server refuses.
		waitUntil(() -> wall.getString(R.string.slots_getinfo_err).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		// With no reply, neither wall's points are spent and the allowance counter stays at 0.
		assertEquals(25, adcocoa.balance);
		assertEquals(0, A_Hall.adwallLoginResult.cur);
	}
}
