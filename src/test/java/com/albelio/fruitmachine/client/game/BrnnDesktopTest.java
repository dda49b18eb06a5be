/*
 * Plays a Niu Niu round through DesktopTables, checks the niu cards and the history panel's
 * pixels, and runs the help.
 */
package com.albelio.fruitmachine.client.game;

import static org.junit.Assert.assertEquals;

import com.albelio.slwhnd.bb.aa.NnType;

import org.junit.Test;

/** Niu Niu from the room on: a round bet, dealt, shown and paid; the history panel; the help. */
public class BrnnDesktopTest extends DesktopTables {

	@Test
	public void aRoundIsBetDealtShownAndPaidNetThenTheHistoryShowsIt() throws Exception {
		aRoundPaysTheNetWin("brnn", 0, 2);
		BrnnRoundState table = (BrnnRoundState) chipTable;
		// a hand with a niu shows its three niu cards first
		for (NnType hand : table.handsList) {
			if (hand.niuCards[0] != -1) {
				// Face cards count 10, so a niu's three cards sum to a multiple of ten, e.g. 3, 7
				// and K give 20.
				assertEquals(0, (Math.min(hand.mCards[0].num, 10) + Math.min(hand.mCards[1].num, 10) + Math.min(hand.mCards[2].num, 10)) % 10);
			}
		}

		// one row of marks, won (green) or lost (red) zone by zone; a tap closes the panel
		onGl(() -> tap(table.allOperatorsMap.get("BTN_HISTORY").rect));
		String[] row = onGl(() -> table.winHistory.get(0)).split(",");
		for (int z = 0; z < 4; z++) {
			int zone = z;
			// The marks sit 40 pixels apart from x 173 on row 263: green 0x20A040 for a positive
			// value, red 0xC02020 otherwise.
			waitFor(() -> pixel(173 + 40 * zone, 263) == (Integer.parseInt(row[zone]) > 0 ? 0x20A040 : 0xC02020));
		}
		onGl(() -> tap(table.betTypesRects[1]));
		// Once the panel has closed, the first mark's colour is gone.
		waitFor(() -> pixel(173, 263) != (Integer.parseInt(row[0]) > 0 ? 0x20A040 : 0xC02020));
	}

	@Test
	public void theMenuStartsTheHelp() throws Exception {
		open("brnn", 30000, 0);
		helpFromTheMenu();
	}
}
