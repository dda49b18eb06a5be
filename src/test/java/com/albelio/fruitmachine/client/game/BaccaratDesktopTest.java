/*
 * Plays baccarat tables through DesktopTables: open starts the server, the window and the first
 * round, taps go through the game's input, and state is read on the render thread.
 */
package com.albelio.fruitmachine.client.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.albelio.d.Util;
import com.albelio.slwhnd.client.data.GameDataManager;

import org.junit.Test;

/**
 * Baccarat as GameDesktop runs it: the stand-in, a login, the room entered, the table in a real
 * window (under xvfb-run); the test clicks through MyLibgdxGame's input and reads the table.
 */
public class BaccaratDesktopTest extends DesktopTables {
	BaccaratGame table;

	@Test
	public void aRoundIsBetDealtAndPaidByTheRules() throws Exception {
		// Rounds every 12000 ms, with 0 as the area limit.
		table = (BaccaratGame) open("bjl", 12000, 0);
		onGl(() -> tap(table.chipsRects[1]));
		onGl(() -> tap(table.betTypesRects[0]));
		onGl(() -> tap(table.betTypesRects[1]));
		// One 100 chip on each of two areas leaves 9800 of the 10000.
		assertEquals(9800L, (long) onGl(() -> table.currentGold));
		waitFor(() -> table.gameState == 400 && table.stateCount > 40);
		picture("target/baccarat.png");
		String result = onGl(() -> table.bjlData.getResultStr());
		// What the settle returns: PLAYER brings the gold back to 10000, BANKER to 9995, and
		// anything else leaves 9800.
		long paid = result.startsWith("PLAYER") ? 200 : result.startsWith("BANKER") ? 195 : 0;
		// lastRoundId 2 marks the next round under way, after the settle.
		waitFor(() -> table.gameState == 100 && table.lastRoundId == 2);
		assertEquals(9800 + paid, (long) onGl(() -> table.currentGold));
		assertEquals(9800 + paid, server.accountById(GameDataManager.loginResultInfo.pi.id).gold);
		// the bead road shows the round once, and still once after the help (menu to its end)
		assertEquals(1, (int) onGl(() -> table.bjlData.resultStr.size()));
		helpFromTheMenu();
		helpStep(0);
		assertEquals(1, (int) onGl(() -> table.bjlData.resultStr.size()));
	}

	@Test
	public void aChipOverTheAreaLimitIsRefusedWithTheFailSound() throws Exception {
		table = (BaccaratGame) open("bjl", 30000, 150);
		onGl(() -> tap(table.chipsRects[1]));
		onGl(() -> tap(table.betTypesRects[0]));
		// With a limit of 150, a second 100 on the same area would make 200, so it is refused and
		// only the first is kept and charged.
		assertSame(table.chipFailSound, onGl(() -> tap(table.betTypesRects[0])));
		assertEquals(100L, (long) onGl(() -> Util.weightedSum(table.chip[0])));
		assertEquals(9900L, (long) onGl(() -> table.currentGold));
	}

	@Test
	public void theMenuStartsTheHelp() throws Exception {
		open("bjl", 30000, 0);
		helpFromTheMenu();
	}
}
