/*
 * Checks the wrjh table end to end: a round that pays its net win, then the help opened from the
 * menu.
 */
package com.albelio.fruitmachine.client.game;

import org.junit.Test;

/** Jin Hua from the room on: a round bet, dealt, shown and paid; the help. */
public class WrjhDesktopTest extends DesktopTables {

	@Test
	public void aRoundIsBetDealtShownAndPaidNet() throws Exception {
		aRoundPaysTheNetWin("wrjh", 1, 3);
	}

	@Test
	public void theMenuStartsTheHelp() throws Exception {
		open("wrjh", 30000, 0);
		helpFromTheMenu();
	}
}
