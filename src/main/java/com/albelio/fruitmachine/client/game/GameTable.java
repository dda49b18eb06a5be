/*
 * Declares the calls a host makes on a table: setup, a logic tick and a draw each frame, touch
 * input in view coordinates, pause and resume, music, and leaving the room.
 */
package com.albelio.fruitmachine.client.game;

/** A game table as MyLibgdxGame and its host (A_G) run it; touches come in 480x800 view coordinates. */
public interface GameTable {
	void init();

	/** one logic tick, at RenderConstants.renderTimesPerSecond */
	void updateGameState();

	/** called between batch.begin() and batch.end() */
	void draw();

	/** every 5 s while the game is paused */
	void onBackgroundTick();

	/** back from a pause: rebuilds what a lost GL context took */
	void onResume();

	void touchDown(int x, int y);

	void touchDragged(int x, int y);

	void touchUp();

	void playLobbyMusic();

	String getExitTips();

	/** leaving the room: the gold goes back to the login info and the sounds stop */
	void exitGame();

	void onExit();

	/** starts the help tutorial (the host's menu) */
	void onRoundCleanup();
}
