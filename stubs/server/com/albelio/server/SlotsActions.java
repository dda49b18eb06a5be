package com.albelio.server;

// A stand-in for the game server: the slot machine (lucky wheel) actions at "/acc" and the prize
// exchange's help page at "/slots_help".

import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.slots.CjItem;
import com.albelio.slwhnd.client.slots.SlotsCjInfo;
import com.albelio.slwhnd.client.slots.SlotsCjLoadInfo;
import com.albelio.slwhnd.client.slots.SlotsCommit;
import com.albelio.slwhnd.client.slots.SlotsExGold;
import com.albelio.slwhnd.client.slots.SlotsLuckyTurntable;
import com.albelio.slwhnd.client.slots.SlotsRollInfo;
import com.albelio.slwhnd.client.slots.SlotsStartInfo;
import com.albelio.slwhnd.client.slots.SlotsZjRec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the slot machine: two wheels (0 normal, 1 VIP) with their prices, each player's
 * rounds left, prize records (claim code, state 0 can exchange / 1 exchanged for gold / 2 claim
 * sent) and record-file key. The server picks each prize from the wheel it handed out. The draw
 * info names the help page, which lists the prizes of the wheels handed out.
 */
public final class SlotsActions {
	private static final Map<StandInServer, SlotsActions> BY_SERVER = new WeakHashMap<StandInServer, SlotsActions>();
	private static final String[] PRIZES = { "话费卡", "手机", "iPad", "QQ币" };

	/** 0 not on time, 2 closed, else open. */
	public short state = 1;
	/** The rounds a player starts with. */
	public short startRounds = 10;
	public final List<SlotsLuckyTurntable> wheels = new ArrayList<SlotsLuckyTurntable>();
	/** Contact details of the claims sent, by claim code. */
	public final Map<String, SlotsCommit> claims = new HashMap<String, SlotsCommit>();
	private final Map<Long, Player> players = new HashMap<Long, Player>();
	private final Random random = new Random();

	private static final class Player {
		short round;
		final String password = UUID.randomUUID().toString();
		final List<SlotsRollInfo> zjlist = new ArrayList<SlotsRollInfo>();
	}

	public static synchronized SlotsActions of(StandInServer s) {
		return BY_SERVER.get(s);
	}

	static void register(StandInServer s) {
		SlotsActions slots = new SlotsActions();
		slots.wheels.add(newWheel((short) 0, 1, 1000, 0));
		slots.wheels.add(newWheel((short) 1, 101, 5000, 1));
		synchronized (SlotsActions.class) {
			BY_SERVER.put(s, slots);
		}
		s.action("slots_cj_info", true, req -> slots.cjInfo(s, req.user));
		s.action("slots_cj_load", true, req -> {
			SlotsCjLoadInfo info = new SlotsCjLoadInfo();
			info.round = slots.player(req.user).round;
			info.turntable.addAll(slots.wheels);
			return info;
		});
		s.action("slots_start", true, req -> slots.start(req.data(Integer.class)));
		s.action("slots_roll", true, req -> slots.roll(req.user, req.data(Integer.class)));
		s.action("slots_recd", true, req -> {
			SlotsZjRec rec = new SlotsZjRec();
			rec.zjlist = slots.player(req.user).zjlist;
			rec.password = slots.player(req.user).password;
			return rec;
		});
		s.action("slots_gold", true, req -> slots.exchangeGold(req.user, req.data(String.class)));
		s.action("slots_commit", true, req -> slots.commit(req.user, req.data(SlotsCommit.class)));
	}

	/** 16 cells: beans, and every fourth cell a prize (types 1 to 4) worth some beans. */
	private static SlotsLuckyTurntable newWheel(short type, int firstId, int costdou, int costquan) {
		SlotsLuckyTurntable wheel = new SlotsLuckyTurntable();
		wheel.type = type;
		wheel.state = 1;
		wheel.costdou = costdou;
		wheel.costquan = costquan;
		wheel.ball = new ArrayList<CjItem>();
		for (int i = 0; i < 16; i++) {
			CjItem item = new CjItem();
			item.id = (short) (firstId + i);
			item.type = (short) (i % 4 == 3 ? i / 4 + 1 : 0);
			item.bean = (i % 4 == 3 ? 50000L : 500L * (i + 1)) * (type + 1);
			item.descp = item.type == 0 ? item.bean + "金豆" : PRIZES[item.type - 1];
			wheel.ball.add(item);
		}
		return wheel;
	}

	public SlotsLuckyTurntable wheel(int type) {
		for (SlotsLuckyTurntable wheel : wheels) {
			if (wheel.type == type) {
				return wheel;
			}
		}
		return null;
	}

	/** The key of the player's prize record file, sent at login. */
	String fileKey(UserAccount user) {
		return player(user).password;
	}

	private Player player(UserAccount user) {
		Player p = players.get(user.id);
		if (p == null) {
			p = new Player();
			p.round = startRounds;
			players.put(user.id, p);
		}
		return p;
	}

	/** The draw info, naming the help page. */
	private SlotsCjInfo cjInfo(StandInServer s, UserAccount user) {
		SlotsCjInfo info = new SlotsCjInfo();
		info.prizeUrl = s.url() + "slots_help";
		info.round = player(user).round;
		info.costdou = wheel(0).costdou;
		info.costquan = wheel(0).costquan;
		info.vipcostdou = wheel(1).costdou;
		info.vipcostquan = wheel(1).costquan;
		return info;
	}

	/** The exchange help, an HTML page: each wheel's prizes (not beans) and how each is exchanged. */
	String helpPage() {
		StringBuilder html = new StringBuilder("<html><body><h3>奖品兑换说明</h3>");
		for (SlotsLuckyTurntable wheel : wheels) {
			html.append("<p>").append(wheel.type == 1 ? "VIP转盘" : "普通转盘").append("</p><ul>");
			for (CjItem item : wheel.ball) {
				if (item.type != 0) {
					String how = item.type == 1 || item.type == 4 ? "：可兑换" + item.bean + "金豆" : "：提交联系方式领取";
					html.append("<li>").append(item.descp).append(how).append("</li>");
				}
			}
			html.append("</ul>");
		}
		return html.append("</body></html>").toString();
	}

	/** The open state and the price of the asked wheel (the normal one when none is asked). */
	private SlotsStartInfo start(Integer type) {
		SlotsLuckyTurntable wheel = wheel(type == null ? 0 : type);
		SlotsStartInfo info = new SlotsStartInfo();
		info.state = state;
		if (wheel != null) {
			info.costdou = wheel.costdou;
			info.costquan = wheel.costquan;
		}
		return info;
	}

	/** Checks, charges (coupons first when they cover the price, else gold), counts and draws. */
	private SlotsRollInfo roll(UserAccount user, Integer type) {
		SlotsLuckyTurntable wheel = type == null ? null : wheel(type);
		Player p = player(user);
		SlotsRollInfo info = new SlotsRollInfo();
		info.actionRe = CommonResult.RE_FAIL;
		if (state == 0 || state == 2 || wheel == null) {
			info.msg = "抽奖未开放";
		} else if (p.round <= 0) {
			info.msg = "抽奖次数已用完";
		} else if (wheel.costquan > 0 && user.coupon >= wheel.costquan) {
			user.coupon -= wheel.costquan;
		} else if (wheel.costdou > 0 && user.gold >= wheel.costdou) {
			user.gold -= wheel.costdou;
		} else if (wheel.costquan > 0 || wheel.costdou > 0) {
			info.msg = "金豆或奖券不足";
		}
		if (info.msg != null) {
			return info;
		}
		p.round--;
		CjItem ball = wheel.ball.get(random.nextInt(wheel.ball.size()));
		if (ball.type == 0) {
			user.gold += ball.bean;
			info.ball = ball;
		} else {
			SlotsRollInfo won = award(user, ball);
			info.code = won.code;
			info.state = won.state;
			info.ball = ball;
		}
		info.actionRe = CommonResult.RE_OK;
		info.round = p.round;
		info.gold = user.gold;
		info.coupon = user.coupon;
		info.password = p.password;
		return info;
	}

	/** Records a prize (not beans) for the player under a new claim code. */
	public SlotsRollInfo award(UserAccount user, CjItem ball) {
		SlotsRollInfo won = new SlotsRollInfo();
		won.ball = ball;
		won.code = UUID.randomUUID().toString().substring(0, 8);
		player(user).zjlist.add(won);
		return won;
	}

	private SlotsRollInfo prize(UserAccount user, String code) {
		for (SlotsRollInfo won : player(user).zjlist) {
			if (won.code.equals(code) && won.state == 0) {
				return won;
			}
		}
		return null;
	}

	/** A phone card or QQ coin prize turned into its worth in gold. */
	private SlotsExGold exchangeGold(UserAccount user, String code) {
		SlotsExGold re = new SlotsExGold();
		SlotsRollInfo won = prize(user, code);
		if (won != null && (won.ball.type == 1 || won.ball.type == 4)) {
			won.state = 1;
			user.gold += won.ball.bean;
			re.result = 1;
		}
		re.gold = user.gold;
		return re;
	}

	/** A claim with contact details; contacts, phone and QQ are required. */
	private CommonResult commit(UserAccount user, SlotsCommit commit) {
		SlotsRollInfo won = commit == null ? null : prize(user, commit.code);
		if (won == null || empty(commit.contacts) || empty(commit.phone) || empty(commit.qq)) {
			return AccountActions.result(CommonResult.RE_FAIL, "信息提交失败");
		}
		won.state = 2;
		claims.put(commit.code, commit);
		return AccountActions.result(CommonResult.RE_OK, "信息提交成功");
	}

	private static boolean empty(String text) {
		return text == null || text.length() == 0;
	}
}
