/*
 * Extends the chip table's round loop with a wheel that moves by index steps, one-unit bets from
 * label buttons, and a help mode driven by playMode. Each tick, execute moves the wheel while the
 * state is 200 and fires held bet buttons, then lets ChipBetTable run its own tick. Betting goes
 * through onBetClick into placeBet, which checks the state, the cap and the limit before adding to
 * input. updateRoulette then turns litIndices into pendingWin through bet_times.
 */
package com.albelio.fruitmachine.client.game;

import com.albelio.b.LoadLibgdxRes;
import com.albelio.b.MButtonPlayer;
import com.albelio.d.Util;
import com.albelio.slwhnd.bb.GameConstants;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

/**
 * The wheel tables (fruit, animals, cars, phoenix): ChipBetTable's round without chips, plus the
 * wheel (its lit slot, stop target, trail and the slots landed this round, whose payouts make the
 * round's win), bets of one unit on a label's button (held down, it repeats), the unit switch, and
 * the wheel running on in state 200 until the result lets the table stop it.
 */
public abstract class BaseGameScreen extends ChipBetTable {
	/** the wheel's labels, slot by slot */
	public String[] rouletteItems;
	public int pageSize;
	/** the lit slot, -1 for none; below 0 no trail is drawn */
	public int currentIndex = -1;
	/** the slot to stop on; null while the result is awaited */
	public Integer targetIndex;
	public int trailLength;
	/** the longest trail */
	public int cycleTicks = 7;
	/** the slots landed this round */
	public ArrayList<Integer> litIndices = new ArrayList<Integer>();
	/** the bets' buttons in bet name order */
	public ArrayList<MButtonPlayer> betButtons;
	/** a jump to a further prize slot */
	public Sound moreSound;

	@Override
	public void init() {
		// execute iterates this list every tick, so it is created before anything else runs.
		betButtons = new ArrayList<MButtonPlayer>();
		super.init();
		moreSound = LoadLibgdxRes.loadSound("/assets/com/more.mp3");
	}

	@Override
	public void execute() {
		// the wheel runs on, 3 slots a tick, while the result is awaited
		if (gameState == 200) {
			advanceSpin(3);
		}
		// a bet button held down for half a second adds a unit every tick
		for (MButtonPlayer btn : betButtons) {
			// Repeats go through onBetClick, so subclasses that override it see them too, and
			// placeBet still refuses them outside betting.
			if (btn.state == 1 && System.currentTimeMillis() - btn.touchTime > 500) {
				onBetClick(btn.name);
			}
		}
		// The wheel moves before ChipBetTable's tick, so that tick sees this tick's slot.
		super.execute();
	}

	@Override
	public void onStateChanged(int newState) {
		// super runs first, so ChipBetTable handles the new state before this round's slots are
		// cleared.
		super.onStateChanged(newState);
		if (newState == 100) {
			litIndices.clear();
			// the help's betting opens on the countdown the tables hold in the help (they hold it after the tick's check)
			if (playMode > 0) {
				// For example, delaySeconds 20 gives 20 / 2 * 1000 = 10000 ms ahead of now.
				// Integer division makes 15 give 7000, not 7500.
				roundStartTime = System.currentTimeMillis() + GameConstants.delaySeconds / 2 * 1000;
			}
		}
	}

	/** Refreshes the round's win from the slots landed so far; the banker's comes from the server. */
	public void updateRoulette() {
		// For the banker, pendingWin is left as the server set it.
		if (!isBoss) {
			pendingWin = 0;
			for (Integer index : litIndices) {
				// Every entry adds its label's payout, so a slot listed twice pays twice.
				pendingWin += getTotalBetOf(rouletteItems[index]);
			}
		}
	}

	/** What a landed label pays: its multiplier times the stake on it. */
	public long getTotalBetOf(String name) {
		// For example, a multiplier of 5 on a stake of 200 gives 1000.
		return bet_times.get(name) * getBetByName(name);
	}

	public void playBetSound(String name) {
		// The name is not used, so every bet plays the same sound unless a subclass overrides
		// this.
		playSound(betSuccessSound);
	}

	public int wrapIndex(int index) {
		// Java's % keeps the sign of the index, so negatives are shifted up. With 24 slots, -3 %
		// 24 is -3, which is returned as 21, and 27 gives 3.
		index %= rouletteItems.length;
		return index < 0 ? index + rouletteItems.length : index;
	}

	public void moveTo(int index) {
		currentIndex = wrapIndex(index);
	}

	public void advanceSpin(int steps) {
		// Steps past the last slot wrap to the start. From currentIndex -1, 3 steps land on slot
		// 2.
		moveTo(currentIndex + steps);
	}

	/** Takes the multipliers that come with the server's data. */
	public void syncBetTimes() {
	}

	@Override
	public void handleServerRound() {
		// syncBetTimes runs only when the received data carries multipliers, and before super, so
		// the round is handled with them.
		if (GameRealTimeData.recvData != null && GameRealTimeData.recvData.bet_times != null) {
			syncBetTimes();
		}
		super.handleServerRound();
	}

	@Override
	public void onButtonClick(MButtonPlayer btn) {
		// A button counts as a bet button when its name is one of betTypeNames.
		if (betTypeNames.contains(btn.name)) {
			onBetClick(btn.name);
		} else if (btn.name.equals("BTN_SWITCH")) {
			do {
				// Steps to the next unit, wrapping, and skips units below the room's minimum. With
				// units {10, 100, 1000}, betMultiple 100 and index 2, it tries 0 (10, skipped) and
				// stops at 1 (100).
				betUnitIndex = (betUnitIndex + 1) % currentBets.length;
			} while (currentBets[betUnitIndex] < betMultiple);
			playSound(switchSound);
		} else {
			// Any other button is left to ChipBetTable.
			super.onButtonClick(btn);
		}
	}

	public void onBetClick(String name) {
		placeBet(name);
	}

	/** One unit (in the help, the least: 1) on the bet while betting, if the balance, the banker's cap and the bet's upper limit allow it. */
	public void placeBet(String name) {
		// Bets are taken only in state 100, and never from the banker.
		if (gameState != 100 || isBoss) {
			return;
		}
		// In the help (playMode > 0) the first unit is always used, whatever unit the switch
		// shows.
		long unit = playMode > 0 ? currentBets[0] : currentBets[betUnitIndex];
		long limit = getBetUpperLimit();
		// The sum of input plus the new unit is checked against getBossBetCap.
		if (Util.getSum(input) + unit > getBossBetCap()) {
			playSound(chipFailSound);
		} else if (limit > 0 && getBetByName(name) + unit > limit) {
			playSound(chipFailSound);
			showBetLimitExceeded();
		} else {
			addToInput(name, unit);
			// With bPrepay the stake leaves currentGold at once; otherwise currentGold is not
			// touched here.
			if (bPrepay) {
				currentGold -= unit;
			}
			playBetSound(name);
		}
	}

	/** Starts the help tutorial (the host's menu) at its first step, from betting. */
	@Override
	public void onRoundCleanup() {
		// Reached from the help item in A_G's menu, run on the libgdx thread through postRunnable.
		// isBoss is cleared so that placeBet accepts the help's bets.
		playMode = 1;
		isBoss = false;
		setGameState(100);
	}

	/** The help's round shows its win in state 700 until the help's steps 17 and 18 are done. */
	@Override
	public void settleWinnings() {
		// Normal play (playMode 0 or below) and the help after step 18 settle through
		// ChipBetTable; help steps 1 to 18 skip settling.
		if (playMode <= 0 || playMode > 18) {
			super.settleWinnings();
		}
	}
}
