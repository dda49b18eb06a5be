package com.albelio.server;

// A stand-in for the game server's wheel tables, answered at GameActions' "/game" route.

import static com.albelio.server.GameActions.named;

import com.albelio.d.Util;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.MultiData;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.bb.BcbmData;
import com.albelio.slwhnd.bb.GameCommand;
import com.albelio.slwhnd.bb.JsysData;
import com.albelio.slwhnd.bb.PhenixData;
import com.albelio.slwhnd.bb.SgjData;
import com.albelio.server.GameActions.Seat;
import com.albelio.slwhnd.request.SendBetData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the game server's four wheel tables: fruit ("sgj"), animals ("jsys"), cars ("bcbm")
 * and phoenix ("phenix"). Each table keeps its round clock (a draw every GameActions.roundMillis)
 * and every seat's bets and gold. A draw spins the project's wheel: a slot at random, whose label
 * is the result (a MORE slot gives one of the prizes from MORE on); the wheel's data class picks the
 * slots the result lands on, and every seat is paid what its stakes win on them, by the rule the
 * table pays with. The car and phoenix tables send their multipliers with ENTER and answer MULTI
 * with them; the phoenix table pays BIG and SMALL on the PHENIX bet with its phoenix multiplier and
 * a handsel drawn each round.
 */
public final class WheelTableActions {
	static final List<String> TYPES = Arrays.asList("sgj", "jsys", "bcbm", "phenix");
	/** The phoenix table's multiplier for BIG and SMALL. */
	static final int PHENIX_MULTI = 24;
	/** When set, the next draw's result instead of a spin (tests). */
	public static String nextResult;
	final Map<String, Wheel> tables = new HashMap<String, Wheel>();
	private final Random random = new Random();
	/** the time of the last reply; every reply's time is above it */
	private long lastTime;

	void open(String uid, ModeInfo room) {
		if (!tables.containsKey(uid)) {
			tables.put(uid, new Wheel(room));
		}
	}

	Object command(UserAccount user, SendBetData req, long now) {
		Wheel table = tables.get(req.gameId);
		while (now >= table.drawAt) {
			table.draw();
		}
		Seat seat = table.seats.get(user.id);
		if (seat == null) {
			seat = new Seat(user, table.betList.size());
			table.seats.put(user.id, seat);
		}
		if (req.gameCommand == GameCommand.MULTI) {
			MultiData multi = new MultiData();
			multi.bet_times = table.multi;
			return multi;
		}
		if (req.gameCommand == GameCommand.BET) {
			table.bet(seat, req);
		}
		ReceiveData rd = new ReceiveData();
		lastTime = Math.max(now, lastTime + 1);
		rd.time = lastTime;
		rd.roundId = table.roundId;
		rd.timeToN = table.drawAt - now;
		rd.roundSecond = GameActions.roundMillis / 1000;
		rd.result = table.result;
		rd.subResult = table.subResult;
		rd.cur_input = named(table.betList, seat.input);
		rd.l_input = seat.lastInput;
		rd.lastGold = seat.lastGold;
		rd.lastWin = seat.lastWin;
		rd.curPoints = seat.user.gold;
		long[] all = new long[table.betList.size()];
		for (Seat other : table.seats.values()) {
			for (int i = 0; i < all.length; i++) {
				all[i] += other.input[i];
			}
		}
		rd.total_input = named(table.betList, all);
		rd.l_total_input = table.lastTotal;
		rd.online = table.room.online = table.seats.size();
		rd.phenixMutil = table.type.equals("phenix") ? PHENIX_MULTI : 0;
		rd.handsel = table.handsel;
		if (req.gameCommand == GameCommand.ENTER) {
			rd.bet_times = table.multi;
		}
		return rd;
	}

	/** A wheel table: its labels and bets, round clock, seats and the last draw. */
	private final class Wheel {
		final ModeInfo room;
		final String type;
		final List<String> betList;
		final String[] roulette;
		/** the multipliers sent with ENTER and MULTI (cars and phoenix) */
		final Map<String, Integer> multi;
		final Map<Long, Seat> seats = new LinkedHashMap<Long, Seat>();
		long roundId = 1;
		long drawAt = System.currentTimeMillis() + GameActions.roundMillis;
		String result;
		List<Integer> subResult;
		int handsel;
		HashMap<String, Long> lastTotal = new HashMap<String, Long>();

		Wheel(ModeInfo room) {
			this.room = room;
			type = room.game_type;
			betList = type.equals("sgj") ? SgjData.betList : type.equals("jsys") ? JsysData.betList
					: type.equals("bcbm") ? BcbmData.betList : PhenixData.betList;
			roulette = type.equals("sgj") ? SgjData.roulette : type.equals("jsys") ? JsysData.roulette
					: type.equals("bcbm") ? BcbmData.roulette : PhenixData.roulette;
			multi = type.equals("bcbm") ? BcbmData.betTimes : type.equals("phenix") ? PhenixData.betTimes : null;
		}

		/** Takes the seat's whole bet when it is for this round and within the room's limits and the seat's gold. */
		void bet(Seat seat, SendBetData req) {
			if (req.loopId != roundId || req.input == null || req.input.length != betList.size()) {
				return;
			}
			long had = Util.getSum(seat.input);
			long total = 0;
			for (long stake : req.input) {
				if (stake < 0 || room.bet_upper_limit > 0 && stake > room.bet_upper_limit) {
					return;
				}
				total += stake;
			}
			if (total > seat.user.gold + had) {
				return;
			}
			seat.user.gold += had - total;
			seat.input = req.input;
			ActiveActions.state(seat.user).betNum++;
		}

		/** Spins, pays every seat and starts the next round. */
		@SuppressWarnings("unchecked")
		void draw() {
			result = nextResult != null ? nextResult : roulette[random.nextInt(roulette.length)];
			nextResult = null;
			List<String> prizes = type.equals("sgj") ? SgjData.allPrize : BcbmData.allPrize;
			if (result.equals("MORE")) {
				result = prizes.get(prizes.indexOf("MORE") + random.nextInt(prizes.size() - prizes.indexOf("MORE")));
			}
			subResult = type.equals("sgj") ? SgjData.buildPrizeIndices(result) : type.equals("jsys") ? JsysData.drawResult(result)
					: type.equals("bcbm") ? BcbmData.getPrizeIndexes(result) : PhenixData.drawResult(result);
			handsel = type.equals("phenix") ? random.nextInt(13) : 0;
			long[] all = new long[betList.size()];
			for (Seat seat : seats.values()) {
				seat.lastInput = named(betList, seat.input);
				seat.lastGold = seat.user.gold;
				seat.lastWin = 0;
				for (Integer slot : subResult) {
					seat.lastWin += payout(roulette[slot], seat.input);
				}
				seat.user.gold += seat.lastWin;
				for (int i = 0; i < all.length; i++) {
					all[i] += seat.input[i];
				}
				seat.input = new long[betList.size()];
			}
			lastTotal = named(betList, all);
			roundId++;
			drawAt += GameActions.roundMillis;
		}

		/** What a landed label pays on the stakes, by the table's rule. */
		long payout(String label, long[] input) {
			if (type.equals("sgj") || type.equals("bcbm")) {
				Map<String, String> common = type.equals("sgj") ? SgjData.commonPrize : BcbmData.commonPrize;
				Map<String, Integer> times = type.equals("sgj") ? SgjData.betTimes : BcbmData.betTimes;
				return label.equals("MORE") ? 0 : times.get(label) * input[betList.indexOf(common.get(label))];
			}
			long phenix = type.equals("phenix") ? input[betList.indexOf("PHENIX")] : 0;
			if (label.equals("BIG") || label.equals("SMALL")) {
				return phenix * (PHENIX_MULTI + (label.equals("BIG") ? handsel : 0));
			}
			Map<String, Integer> times = type.equals("jsys") ? JsysData.betTimes : PhenixData.betTimes;
			String group = type.equals("jsys") ? JsysData.getBirdsOrBeastsString(label) : PhenixData.getBirdsOrBeastsString(label);
			long pay = times.get(label) * input[betList.indexOf(label)];
			return group.equals(label) ? pay : pay + times.get(group) * input[betList.indexOf(group)];
		}
	}
}
