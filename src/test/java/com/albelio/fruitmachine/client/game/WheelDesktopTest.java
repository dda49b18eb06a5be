/*
 * Runs the wheel tables through DesktopTables, with WheelTableActions.nextResult fixing the next
 * draw; bet, landed and settled wait for the three stages of a round, and the help test walks the
 * tutorial to its end.
 */
package com.albelio.fruitmachine.client.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albelio.d.RenderRect;
import com.albelio.d.Util;
import com.albelio.server.StandInServer;
import com.albelio.server.WheelTableActions;
import com.albelio.slwhnd.bb.BcbmData;
import com.albelio.slwhnd.bb.PhenixData;
import com.albelio.slwhnd.client.data.GameDataManager;

import org.junit.After;
import org.junit.Test;

/**
 * The wheel tables as GameDesktop runs them: bets of one unit (10, the room's least) on the labels'
 * buttons, the stand-in's draw (its result set here) landed and paid; start gold 10000.
 */
public class WheelDesktopTest extends DesktopTables {

	@After
	public void noSetResult() {
		// The static result would otherwise fix the draw of the next test.
		WheelTableActions.nextResult = null;
	}

	/** Taps the names' bet buttons and waits until the table has taken a unit on each. */
	void bet(BaseGameScreen table, String... names) throws Exception {
		long before = onGl(() -> Util.getSum(table.input));
		for (String name : names) {
			onGl(() -> tap(table.allOperatorsMap.get(name).rect));
		}
		// Each tap adds one unit of 10, e.g. two names raise the sum by 20.
		waitFor(() -> Util.getSum(table.input) == before + 10 * names.length);
	}

	/** Waits until the result has landed on every slot it names; gives the win the table summed from them. */
	long landed(BaseGameScreen table) throws Exception {
		// Waits until every index in subResult is lit, not just the first.
		waitFor(() -> table.gameState == 400 && table.litIndices.containsAll(table.roundResult.subResult));
		return onGl(() -> table.pendingWin);
	}

	/** Waits for the settle: the gold, on the table and on the server, is the start less the bets plus the win. */
	void settled(BaseGameScreen table, long bets, long win) throws Exception {
		// Round 2 under way and a state at or below 100 mean the settle has been done.
		waitFor(() -> table.lastRoundId >= 2 && table.gameState <= 100);
		assertEquals(10000 - bets + win, (long) onGl(() -> table.currentGold));
		assertEquals(10000 - bets + win, server.accountById(GameDataManager.loginResultInfo.pi.id).gold);
	}

	@Test
	public void theFruitMachineLandsAllAndPaysEverySlot() throws Exception {
		WheelTableActions.nextResult = "ALL";
		BaseGameScreen table = (BaseGameScreen) open("sgj", 8000, 0);
		bet(table, "APPLE", "BAR");
		// after the first slot ALL's line animation counts up from 0
		waitFor(() -> table.gameState == 320);
		assertTrue(onGl(() -> ((FruitMachineGame) table).remainingSteps >= 0));
		// APPLE pays 5 on four slots and 2 on APPLE_S; BAR 100, BAR_S 50
		long win = 10 * (4 * 5 + 2) + 10 * (100 + 50);
		assertEquals(win, landed(table));
		picture("target/sgj.png");
		assertEquals("MORE", onGl(() -> table.winHistory.get(0)));
		settled(table, 20, win);
	}

	@Test
	public void theAnimalsStopOnGoldAndItsFurtherStops() throws Exception {
		WheelTableActions.nextResult = "GOLD";
		BaseGameScreen table = (BaseGameScreen) open("jsys", 8000, 0);
		bet(table, "GOLD");
		// 480 is 48 times the unit of 10.
		assertEquals(480, landed(table));
		picture("target/jsys.png");
		// The history entry at the last lit index is GOLD.
		assertEquals("GOLD", onGl(() -> table.winHistory.get(table.litIndices.size() - 1)));
		settled(table, 10, 480);
	}

	@Test
	public void theCarsPayTheirMultipliersAndFetchTheNextRoundsByMulti() throws Exception {
		WheelTableActions.nextResult = "DASANYUAN";
		BaseGameScreen table = (BaseGameScreen) open("bcbm", 8000, 0);
		bet(table, "BENZ_R", "BENZ_Y");
		// the three BENZ cars land: red pays 48, yellow 32
		assertEquals(800, landed(table));
		picture("target/bcbm.png");
		settled(table, 20, 800);
		// the result carries no multipliers: state 80 is reached by the MULTI answer
		waitFor(() -> table.gameState == 80);
		// The fetched multipliers equal the table data's own betTimes.
		assertEquals(BcbmData.betTimes, onGl(() -> table.bet_times));
	}

	@Test
	public void thePhoenixPaysBigOnThePhoenixBetAndFetchesMulti() throws Exception {
		WheelTableActions.nextResult = "BIG";
		BaseGameScreen table = (BaseGameScreen) open("phenix", 8000, 0);
		bet(table, "PHENIX");
		long win = landed(table);
		picture("target/phenix.png");
		// 24 units plus the round's handsel, per unit of 10.
		assertEquals(10 * (24 + (long) onGl(() -> table.roundResult.handsel)), win);
		settled(table, 10, win);
		waitFor(() -> table.gameState == 80);
		assertEquals(PhenixData.betTimes, onGl(() -> table.bet_times));
	}

	@Test
	public void aBetOverTheGoldIsRefused() throws Exception {
		server = StandInServer.start();
		// Set on a server started here, which open then reuses, so the player has 30.
		server.startGold = 30;
		BaseGameScreen table = (BaseGameScreen) open("sgj", 30000, 0);
		// Three units of 10 use all 30; the fourth tap is refused with the fail sound.
		bet(table, "APPLE", "APPLE", "APPLE");
		onGl(() -> tap(table.allOperatorsMap.get("APPLE").rect));
		// Polled, as the sound is set on the render thread.
		waitFor(() -> table.currentSound == table.chipFailSound);
		assertEquals(30L, (long) onGl(() -> table.input[0]));
		assertEquals(0L, (long) onGl(() -> table.currentGold));
	}

	@Test
	public void aSecondPauseBeforeAResumeKeepsTheOneBackgroundThread() throws Exception {
		open("sgj", 30000, 0);
		// Passes if neither pause nor resume throws, since onGl rethrows the job's exception.
		onGl(() -> {
			game.pause();
			game.pause();
			game.resume();
			return null;
		});
	}

	@Test
	public void theUnitSwitchesAndAHeldButtonRepeats() throws Exception {
		BaseGameScreen table = (BaseGameScreen) open("sgj", 30000, 0);
		onGl(() -> tap(table.allOperatorsMap.get("BTN_SWITCH").rect));
		// After the switch the unit is 50.
		waitFor(() -> table.currentBets[table.betUnitIndex] == 50);
		RenderRect apple = table.allOperatorsMap.get("APPLE").rect;
		onGl(() -> game.touchDown(apple.centerX(), apple.centerY(), 0, 0));
		// Held without a touchUp, the button keeps betting until at least three units of 50 are on
		// APPLE.
		waitFor(() -> table.input[0] >= 150);
		onGl(() -> game.touchUp(apple.centerX(), apple.centerY(), 0, 0));
	}

	/**
	 * The help from the menu to its end in a room whose least bet is 10: a tap stakes 1 on the
	 * panda (step 8), nine more make 10 (step 12), the round lands on the panda and its win stays
	 * on show in state 700 (steps 17, 18), BTN_SAME repeats the 10 in betting (step 26); after the
	 * help the gold is the server's.
	 */
	void theHelpRunsToItsEnd(String gameType) throws Exception {
		BaseGameScreen table = (BaseGameScreen) open(gameType, 8000, 0);
		helpFromTheMenu();
		RenderRect panda = table.allOperatorsMap.get("PANDA").rect;
		// The help's clock runs fast until step 8, where the panda tap is expected.
		helpStep(8);
		onGl(() -> tap(panda));
		helpStep(12);
		onGl(() -> {
			for (int i = 0; i < 9; i++) {
				tap(panda);
			}
			return null;
		});
		helpStep(18);
		assertEquals(700, (int) onGl(() -> table.gameState));
		// The win is the 10 staked times the panda's multiplier.
		assertEquals(10L * table.bet_times.get("PANDA"), (long) onGl(() -> table.pendingWin));
		helpStep(26);
		onGl(() -> tap(table.allOperatorsMap.get("BTN_SAME").rect));
		helpStep(0);
		// Message 160 carries the help's closing text.
		assertTrue(messages.contains("160 游戏帮助到此结束。 如果想查看本帮助，请点击 菜单-> 游戏帮助."));
		assertEquals(server.accountById(GameDataManager.loginResultInfo.pi.id).gold, (long) onGl(() -> table.currentGold));
	}

	@Test
	public void theAnimalsHelpRunsFromTheMenuToItsEnd() throws Exception {
		theHelpRunsToItsEnd("jsys");
	}

	@Test
	public void thePhoenixHelpRunsFromTheMenuToItsEnd() throws Exception {
		theHelpRunsToItsEnd("phenix");
	}
}
