/*
 * Each player's State sits in a synchronized WeakHashMap keyed by the UserAccount object, so it
 * may be dropped once that object is no longer reachable, and a new State starts with two mails.
 * Mission credits add up every row whose count the player has reached (50 bets give 20 + 30 = 50),
 * and reward i can be claimed once they reach MISSION_REWARDS[i][0] while bit i of claimed is
 * clear. Sign-in takes one claim per calendar day, at the index equal to the streak, and after the
 * seventh day a claim on the next day wraps back to index 0. Mail expiry compares the fixed-width
 * time strings as text, and ad-wall exchanges stop once a player's total would pass ADWALL_MAX.
 */
package com.albelio.server;

// A stand-in for the game server: missions, mail, sign-in, the ad wall and the charge tiers.

import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.active.info.ActiveDateInfo;
import com.albelio.slwhnd.client.active.info.ActiveInfo;
import com.albelio.slwhnd.client.active.info.AwardCommand;
import com.albelio.slwhnd.client.active.info.AwardInfo;
import com.albelio.slwhnd.client.active.info.BtnCommand;
import com.albelio.slwhnd.client.active.info.ChargeBall;
import com.albelio.slwhnd.client.active.info.CreditsInfo;
import com.albelio.slwhnd.client.active.info.Mail;
import com.albelio.slwhnd.client.active.info.MailInfo;
import com.albelio.slwhnd.client.active.info.MisCountCredits;
import com.albelio.slwhnd.client.active.info.MissionLoad;
import com.albelio.slwhnd.client.active.info.SignState;
import com.albelio.slwhnd.client.active.info.TabCommand;
import com.albelio.slwhnd.client.active.info.TabInfo;
import com.albelio.slwhnd.client.adwall.AdCommitData;
import com.albelio.slwhnd.client.adwall.AdwallLoginResult;
import com.albelio.slwhnd.client.charge.AliInfo;
import com.albelio.slwhnd.client.charge.AliItem;
import com.albelio.slwhnd.client.charge.ChargeInfo;
import com.albelio.slwhnd.client.charge.HFInfo;
import com.albelio.slwhnd.client.charge.HFItem;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Stand-in for the activity actions. Each player's state (mission counts and claimed rewards,
 * mails, sign-in days, ad-wall credits spent) lives in memory; every claim is checked against it
 * and credits the player's gold and coupons, and a claim made twice gives nothing. Every bet a
 * table takes counts toward the bet mission; no table here has a boss to hit or knock down.
 */
public final class ActiveActions {

	/** Mission rows {count, credits}: bets, boss hits, boss kills. */
	static final short[][] BET = { { 10, 20 }, { 50, 30 } }, BOSS = { { 5, 20 } }, DOWN = { { 3, 30 } };
	/** Mission rewards {credits, gold, coupon}, ascending. */
	static final long[][] MISSION_REWARDS = { { 20, 5000, 0 }, { 50, 10000, 5 }, { 100, 50000, 10 } };
	/** Sign-in days {gold, coupon}. */
	static final long[][] SIGN_DAYS = { { 1000, 0 }, { 2000, 0 }, { 3000, 0 }, { 5000, 0 }, { 8000, 0 }, { 10000, 0 }, { 20000, 10 } };
	/** Ad-wall ladder {credits, gold, coupon} and the credits a player may exchange. */
	static final long[][] ADWALL = { { 20, 2000, 0 }, { 50, 6000, 0 }, { 100, 15000, 5 } };
	static final short ADWALL_MAX = 200;
	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/** One player's activity state. */
	public static final class State {
		public short betNum, bossNum, downNum;
		/** Bit i: mission reward i claimed. */
		public short claimed;
		public final Map<Integer, Mail> mails = new TreeMap<Integer, Mail>();
		public int signDays;
		public LocalDate lastSign;
		public short adwallCur;

		State() {
			long now = System.currentTimeMillis();
			addMail(1, "系统奖励", "新手礼包", 20000, 0, now + 7 * 86400000L);
			addMail(2, "活动奖励", "活动奖励", 0, 10, now + 3 * 86400000L);
		}

		void addMail(int id, String type, String reason, int gold, int coupon, long drop) {
			Mail mail = new Mail();
			mail.mail_id = id;
			mail.type = type;
			mail.reason = reason;
			mail.gold = gold;
			mail.coupon = coupon;
			mail.state = AwardCommand.SATISFY;
			mail.createTime = time(System.currentTimeMillis());
			mail.dropTime = time(drop);
			mails.put(id, mail);
		}

		short credits() {
			return (short) (done(BET, betNum) + done(BOSS, bossNum) + done(DOWN, downNum));
		}

		boolean signedToday() {
			return LocalDate.now().equals(lastSign);
		}

		/** Days claimed in the running streak; a missed day starts it again, as does a full week. */
		int streak() {
			if (signedToday()) {
				return signDays;
			}
			return LocalDate.now().minusDays(1).equals(lastSign) ? signDays % SIGN_DAYS.length : 0;
		}
	}

	private static final Map<UserAccount, State> states = Collections.synchronizedMap(new WeakHashMap<UserAccount, State>());

	public static State state(UserAccount user) {
		return states.computeIfAbsent(user, u -> new State());
	}

	private ActiveActions() {
	}

	static void register(StandInServer s) {
		s.action("mission_info", true, req -> missionLoad(state(req.user)));
		s.action("mission_award", true, req -> missionAward(req.user, req.data(Integer.class)));
		s.action("mail_info", true, req -> mailInfo(state(req.user)));
		s.action("mail_award", true, req -> mailAward(req.user, req.data(Integer.class)));
		s.action("sign_info", true, req -> signInfo(state(req.user)));
		s.action("sign_award", true, req -> signAward(req.user, req.data(Integer.class)));
		s.action("adwall_login", true, req -> adwallLogin(state(req.user)));
		s.action("adwall_gold", true, req -> adwallGold(req.user, req.data(AdCommitData.class)));
	}

	/** What the login reply carries for this area: button states, mail count, charge tiers. */
	static void login(LoginResultInfo info, UserAccount user) {
		State st = state(user);
		info.signInOpen = st.signedToday() ? BtnCommand.ENABLE : BtnCommand.NEW;
		boolean claimable = false;
		for (int i = 0; i < MISSION_REWARDS.length; i++) {
			claimable |= (st.claimed & (1 << i)) == 0 && st.credits() >= MISSION_REWARDS[i][0];
		}
		info.missionOpen = claimable ? BtnCommand.NEW : BtnCommand.ENABLE;
		info.mails = liveMails(st).size();
		info.ci = chargeInfo();
	}

	private static MissionLoad missionLoad(State st) {
		MissionLoad load = new MissionLoad();
		load.tab.add(tab("每日任务", "mission", "mission", "hot"));
		load.tab.add(tab("充值活动", "accumulate", "charge", "new"));
		load.betNum = st.betNum;
		load.bossNum = st.bossNum;
		load.downNum = st.downNum;
		rows(load.bet, BET);
		rows(load.boss, BOSS);
		rows(load.bossDown, DOWN);
		load.credits = st.credits();
		load.state = st.claimed;
		for (long[] r : MISSION_REWARDS) {
			load.reward.add(credits(r));
		}
		LocalDate today = LocalDate.now();
		ActiveInfo charge = new ActiveInfo();
		charge.charge_s = today + " 00:00:00";
		charge.charge_e = today.plusDays(7) + " 00:00:00";
		charge.award_s = today.plusDays(7) + " 12:00:00";
		charge.award_e = today.plusDays(14) + " 00:00:00";
		charge.money = 0; // what was charged: nothing is sold here
		charge.award.add(ball(10, 20000, 0));
		charge.award.add(ball(50, 100000, 10));
		charge.award.add(ball(100, 0, 50));
		load.charge = charge;
		return load;
	}

	private static AwardInfo missionAward(UserAccount user, Integer index) {
		State st = state(user);
		if (index == null || index < 0 || index >= MISSION_REWARDS.length || (st.claimed & (1 << index)) != 0
				|| st.credits() < MISSION_REWARDS[index][0]) {
			return refused("奖励不可领取");
		}
		st.claimed |= 1 << index;
		return award(user, MISSION_REWARDS[index][1], (int) MISSION_REWARDS[index][2]);
	}

	/** The mails not yet expired; expired ones are dropped. */
	private static List<Mail> liveMails(State st) {
		String now = time(System.currentTimeMillis());
		st.mails.values().removeIf(m -> m.dropTime.compareTo(now) <= 0);
		return new ArrayList<Mail>(st.mails.values());
	}

	private static MailInfo mailInfo(State st) {
		MailInfo info = new MailInfo();
		for (Mail mail : liveMails(st)) {
			info.mails.put(mail.mail_id, mail);
		}
		return info;
	}

	private static AwardInfo mailAward(UserAccount user, Integer id) {
		State st = state(user);
		liveMails(st);
		Mail mail = id == null ? null : st.mails.remove(id);
		if (mail == null) {
			return refused("邮件已过期");
		}
		return award(user, mail.gold, mail.coupon);
	}

	private static ActiveDateInfo signInfo(State st) {
		ActiveDateInfo info = new ActiveDateInfo();
		int streak = st.streak();
		for (int i = 0; i < SIGN_DAYS.length; i++) {
			SignState day = new SignState();
			day.gold = SIGN_DAYS[i][0];
			day.coupon = (int) SIGN_DAYS[i][1];
			day.date = (short) (i + 1);
			day.state = i < streak ? AwardCommand.FINISH : i == streak && !st.signedToday() ? AwardCommand.SATISFY : AwardCommand.DISSATISFY;
			info.dateAward.add(day);
		}
		return info;
	}

	private static AwardInfo signAward(UserAccount user, Integer index) {
		State st = state(user);
		int streak = st.streak();
		if (index == null || st.signedToday() || index != streak) {
			return refused("今天已签到");
		}
		st.signDays = streak + 1;
		st.lastSign = LocalDate.now();
		return award(user, SIGN_DAYS[index][0], (int) SIGN_DAYS[index][1]);
	}

	private static AdwallLoginResult adwallLogin(State st) {
		AdwallLoginResult result = new AdwallLoginResult();
		result.tianyu = 1;
		result.wanpu = 1;
		result.cur = st.adwallCur;
		result.max = ADWALL_MAX;
		for (long[] r : ADWALL) {
			result.award.add(credits(r));
		}
		return result;
	}

	/** Exchanges ad-wall points for a ladder reward: the points spent must be its credits. */
	private static AwardInfo adwallGold(UserAccount user, AdCommitData commit) {
		State st = state(user);
		if (commit == null || commit.num < 0 || commit.num >= ADWALL.length) {
			return refused("参数错误");
		}
		long credits = ADWALL[commit.num][0];
		if (commit.tianyu_point + commit.wanpu_point + commit.limei_point != credits || st.adwallCur + credits > ADWALL_MAX) {
			return refused("积分不足");
		}
		st.adwallCur += credits;
		return award(user, ADWALL[commit.num][1], (int) ADWALL[commit.num][2]);
	}

	private static ChargeInfo chargeInfo() {
		ChargeInfo ci = new ChargeInfo();
		ci.actvNotice = "每日首充任意金额，加送奖券";
		ci.aliInfo = new AliInfo();
		ci.aliInfo.aliList.add(ali("6", 6, 60000, 1, 1, "<font color='red'>首充送10奖券</font>"));
		ci.aliInfo.aliList.add(ali("30", 30, 300000, 2, 1, "加送5万金豆"));
		ci.aliInfo.aliList.add(ali("100", 100, 1000000, 0, 0, ""));
		ci.aliInfo.count = ci.aliInfo.aliList.size();
		ci.hfInfo = new HFInfo();
		ci.hfInfo.payCtrl = 1;
		ci.hfInfo.hfList.add(hf("2", "001", 2, 20000, 0, 0, ""));
		ci.hfInfo.hfList.add(hf("10", "002", 10, 100000, 3, 1, "加送10%"));
		ci.hfInfo.count = ci.hfInfo.hfList.size();
		return ci;
	}

	private static AliItem ali(String price, int money, int gold, int acttype, int bonus, String gift) {
		AliItem item = new AliItem();
		item.price = price;
		item.subject = gold + "金豆";
		item.body = money + "元购买" + gold + "金豆";
		item.money = money;
		item.gold = gold;
		item.acttype = acttype;
		item.bonus = bonus;
		item.giftdes = gift;
		return item;
	}

	private static HFItem hf(String price, String code, int money, int gold, int acttype, int bonus, String gift) {
		HFItem item = new HFItem();
		item.price = price;
		item.payCode = code;
		item.mmpayCode = "3000" + code;
		item.money = money;
		item.gold = gold;
		item.acttype = acttype;
		item.bonus = bonus;
		item.giftdes = gift;
		return item;
	}

	private static AwardInfo award(UserAccount user, long gold, int coupon) {
		user.gold += gold;
		user.coupon += coupon;
		AwardInfo info = new AwardInfo();
		info.actionRe = CommonResult.RE_OK;
		info.gold = gold;
		info.coupon = coupon;
		return info;
	}

	/** A refused claim: no gold, no coupon. */
	private static AwardInfo refused(String msg) {
		AwardInfo info = new AwardInfo();
		info.actionRe = CommonResult.RE_FAIL;
		info.msg = msg;
		return info;
	}

	private static int done(short[][] rows, short num) {
		int credits = 0;
		for (short[] row : rows) {
			if (num >= row[0]) {
				credits += row[1];
			}
		}
		return credits;
	}

	private static void rows(List<MisCountCredits> list, short[][] rows) {
		for (short[] row : rows) {
			MisCountCredits item = new MisCountCredits();
			item.count = row[0];
			item.credits = row[1];
			list.add(item);
		}
	}

	private static CreditsInfo credits(long[] r) {
		CreditsInfo info = new CreditsInfo();
		info.credits = (short) r[0];
		info.gold = r[1];
		info.coupon = (int) r[2];
		return info;
	}

	private static TabInfo tab(String title, String fram, String src, String label) {
		TabInfo tab = new TabInfo();
		tab.state = TabCommand.ENABLED;
		tab.title = title;
		tab.fram_name = fram;
		tab.src_img = src;
		tab.active_img = label;
		return tab;
	}

	private static ChargeBall ball(int money, long gold, int coupon) {
		ChargeBall ball = new ChargeBall();
		ball.money = money;
		ball.gold = gold;
		ball.coupon = coupon;
		return ball;
	}

	static String time(long millis) {
		return new SimpleDateFormat(TIME).format(new Date(millis));
	}
}
