package com.albelio.server;

// A stand-in for the game server: room entry ("enter_room") and the tables' commands at "/game".

import com.albelio.d.JsonAndObjTransfer;
import com.albelio.d.Util;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.EnterInfo;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.Player;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.aa.RecvPlayerList;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.bb.BjlData;
import com.albelio.slwhnd.bb.ChipAmounts;
import com.albelio.slwhnd.request.SendBetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server's tables. "enter_room" hands out an EnterInfo naming this server's
 * "/game" route and the room's table; there ENTER, INFO, BET, APPLY_BOSS and BOSS_LIST are
 * answered in the client's beans. Each table keeps its round clock (a draw every
 * {@link #roundMillis}), every seat's bets and gold, deals by its game's {@link Rule} (baccarat's
 * with the project's BjlData, the card tables' in {@link CardTableActions}) and pays by the table's
 * rule. No one is seated as banker: the banker queue is only kept. The wheel tables' commands go
 * to {@link WheelTableActions}.
 */
public final class GameActions {
	/** ms from one draw to the next */
	public static long roundMillis = 30000;
	private final StandInServer s;
	private final Map<String, Table> tables = new HashMap<String, Table>();
	private final WheelTableActions wheels = new WheelTableActions();
	/** the time of the last reply; every reply's time is above it */
	private long lastTime;

	private GameActions(StandInServer s) {
		this.s = s;
	}

	static void register(StandInServer s) {
		GameActions g = new GameActions(s);
		s.action("enter_room", true, req -> g.enter(req.user, req.data(ModeInfo.class)));
	}

	private EnterInfo enter(UserAccount user, ModeInfo want) {
		EnterInfo info = new EnterInfo();
		ModeInfo room = null;
		for (ModeInfo r : s.rooms) {
			if (want != null && r.game_type.equals(want.game_type) && r.mode.equals(want.mode)) {
				room = r;
			}
		}
		if (room == null || rule(room.game_type) == null && !WheelTableActions.TYPES.contains(room.game_type)) {
			info.warn = "该房间暂未开放";
			return info;
		}
		if (user.gold < room.min_bet) {
			info.warn = "金豆不足，无法进入";
			return info;
		}
		if (tables.isEmpty() && wheels.tables.isEmpty()) {
			s.route("/game", this::command);
		}
		info.uid = room.game_type + room.mode;
		if (WheelTableActions.TYPES.contains(room.game_type)) {
			wheels.open(info.uid, room);
		} else if (!tables.containsKey(info.uid)) {
			tables.put(info.uid, new Table(room));
		}
		info.modeInfo = room;
		info.IP = "127.0.0.1";
		info.port = String.valueOf(s.port());
		info.url = "/game";
		return info;
	}

	private Object command(String json) {
		SendBetData req = (SendBetData) JsonAndObjTransfer.json2Obj(json, SendBetData.class);
		UserAccount user = req == null ? null : s.sessions.get(req.pid);
		Table table = req == null ? null : tables.get(req.gameId);
		if (user != null && req.gameCommand != null && wheels.tables.containsKey(req.gameId)) {
			return wheels.command(user, req, System.currentTimeMillis());
		}
		if (user == null || table == null || req.gameCommand == null) {
			ReceiveData re = new ReceiveData();
			re.actionRe = CommonResult.RE_FAIL;
			re.msg = "请重新登录";
			return re;
		}
		long now = System.currentTimeMillis();
		while (now >= table.drawAt) {
			table.draw();
		}
		Seat seat = table.seats.get(user.id);
		if (seat == null) {
			seat = new Seat(user, table.rule.betList().size());
			table.seats.put(user.id, seat);
		}
		switch (req.gameCommand) {
		case APPLY_BOSS:
			if (!table.bossQueue.contains(user)) {
				table.bossQueue.add(user);
			}
			return table.bossList();
		case BOSS_LIST:
			return table.bossList();
		case BET:
			table.bet(seat, req);
			break;
		default:
			break;
		}
		return reply(table, seat, now);
	}

	private ReceiveData reply(Table table, Seat seat, long now) {
		ReceiveData rd = new ReceiveData();
		lastTime = Math.max(now, lastTime + 1);
		rd.time = lastTime;
		rd.roundId = table.roundId;
		rd.timeToN = table.drawAt - now;
		rd.roundSecond = roundMillis / 1000;
		if (table.rule instanceof BjlRule) {
			rd.subResult = new ArrayList<Integer>();
			rd.subResult.add(((BjlRule) table.rule).bjl.startIndex);
		}
		rd.result = table.result;
		rd.cur_input = named(table.rule.betList(), seat.input);
		rd.l_input = seat.lastInput;
		rd.lastGold = seat.lastGold;
		rd.lastWin = seat.lastWin;
		rd.curPoints = seat.user.gold;
		rd.chip_total_input = chipMaps(seat.input.length);
		for (Seat other : table.seats.values()) {
			for (int i = 0; i < other.chip.length; i++) {
				Util.mergeCounts(rd.chip_total_input[i], other.chip[i]);
			}
		}
		rd.chip_l_total_input = table.lastChips;
		rd.online = table.room.online = table.seats.size();
		rd.sys_notice = s.sysNotice;
		return rd;
	}

	/** The table's pay rule, as BaccaratGame pays: each area named in the result pays betTimes times its stake. */
	static long payout(String result, long[] input) {
		long sum = 0;
		for (int i = 0; i < input.length; i++) {
			String key = BjlData.betList.get(i);
			if (result.contains(key)) {
				float stake = input[i];
				sum += BjlData.betTimes.get(key) * stake;
			}
		}
		return sum;
	}

	/** A table's game: its bet names, when stakes are paid, its deal and its pay rule. */
	interface Rule {
		List<String> betList();

		/** true when a stake leaves the gold as it is bet (the client's bPrepay); else the win is net */
		boolean prepay();

		/** deals the next round and gives its cards as the client reads them (JSON) */
		String deal();

		/** what the round just dealt gives these stakes (by bet index) */
		long win(long[] input);
	}

	static Rule rule(String gameType) {
		return "bjl".equals(gameType) ? new BjlRule() : CardTableActions.rule(gameType);
	}

	/** Baccarat: a shoe dealt with BjlData (a new one when few cards are left); stakes are paid as bet. */
	private static final class BjlRule implements Rule {
		final BjlData bjl = new BjlData();

		@Override
		public List<String> betList() {
			return BjlData.betList;
		}

		@Override
		public boolean prepay() {
			return true;
		}

		@Override
		public String deal() {
			if (bjl.isNeedReshuffle()) {
				bjl.init();
			}
			bjl.dealCards();
			bjl.getResult();
			return JsonAndObjTransfer.obj2Json(bjl.cards2Array());
		}

		@Override
		public long win(long[] input) {
			return payout(bjl.getResultStr(), input);
		}
	}

	static HashMap<String, Long> named(List<String> betList, long[] input) {
		HashMap<String, Long> map = new HashMap<String, Long>();
		for (int i = 0; i < input.length; i++) {
			map.put(betList.get(i), input[i]);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<Long, Integer>[] chipMaps(int n) {
		HashMap<Long, Integer>[] maps = new HashMap[n];
		for (int i = 0; i < maps.length; i++) {
			maps[i] = new HashMap<Long, Integer>();
		}
		return maps;
	}

	/** A player at a table: this round's bets (and chips), and the last draw's bets, gold and win. */
	static final class Seat {
		final UserAccount user;
		long[] input;
		HashMap<Long, Integer>[] chip;
		HashMap<String, Long> lastInput = new HashMap<String, Long>();
		long lastGold;
		long lastWin;

		Seat(UserAccount user, int n) {
			this.user = user;
			input = new long[n];
			chip = chipMaps(n);
			lastGold = user.gold;
		}
	}

	/** A table: its game's rule, round clock, seats and banker queue. */
	private static final class Table {
		final ModeInfo room;
		final Rule rule;
		final Map<Long, Seat> seats = new LinkedHashMap<Long, Seat>();
		final ArrayList<UserAccount> bossQueue = new ArrayList<UserAccount>();
		long roundId = 1;
		long drawAt = System.currentTimeMillis() + roundMillis;
		/** the last round's cards as JSON */
		String result;
		HashMap<Long, Integer>[] lastChips;

		Table(ModeInfo room) {
			this.room = room;
			rule = rule(room.game_type);
			lastChips = chipMaps(rule.betList().size());
		}

		/** Takes the seat's whole bet state when it is for this round and within the room's limits. */
		void bet(Seat seat, SendBetData req) {
			int n = rule.betList().size();
			if (req.loopId != roundId || req.input == null || req.chip == null || req.input.length != n || req.chip.length != n) {
				return;
			}
			long had = Util.getSum(seat.input);
			long total = 0;
			for (int i = 0; i < n; i++) {
				if (req.chip[i] == null || Util.weightedSum(req.chip[i]) != req.input[i]
						|| room.bet_upper_limit > 0 && req.input[i] > room.bet_upper_limit) {
					return;
				}
				for (Long value : req.chip[i].keySet()) {
					if (ChipAmounts.findIndex(value) < 0 || value < room.min_bet || req.chip[i].get(value) < 0) {
						return;
					}
				}
				total += req.input[i];
			}
			long gold = rule.prepay() ? seat.user.gold + had : seat.user.gold;
			if (total > (long) ((float) gold * room.bet_percent / 100.0f)) {
				return;
			}
			if (rule.prepay()) {
				seat.user.gold += had - total;
			}
			seat.input = req.input;
			seat.chip = req.chip;
			ActiveActions.state(seat.user).betNum++;
		}

		/** Deals the round, pays every seat and starts the next round. */
		void draw() {
			result = rule.deal();
			lastChips = chipMaps(rule.betList().size());
			for (Seat seat : seats.values()) {
				seat.lastInput = named(rule.betList(), seat.input);
				seat.lastGold = seat.user.gold;
				seat.lastWin = rule.win(seat.input);
				seat.user.gold += seat.lastWin;
				for (int i = 0; i < seat.chip.length; i++) {
					Util.mergeCounts(lastChips[i], seat.chip[i]);
				}
				seat.input = new long[seat.input.length];
				seat.chip = chipMaps(seat.input.length);
			}
			roundId++;
			drawAt += roundMillis;
		}

		RecvPlayerList bossList() {
			RecvPlayerList list = new RecvPlayerList();
			list.players = new ArrayList<Player>();
			for (UserAccount user : bossQueue) {
				Player p = new Player();
				p.id = user.id;
				p.name = user.name;
				p.gold = user.gold;
				p.vipLevel = user.vipLevel;
				p.level = user.level;
				list.players.add(p);
			}
			list.total = list.players.size();
			return list;
		}
	}
}
