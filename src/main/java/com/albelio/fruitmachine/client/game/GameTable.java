package com.albelio.fruitmachine.client.game;

/** A game table as MyLibgdxGame runs it; touches come in 480x800 view coordinates. */
public interface GameTable {
	void init();

	/** one logic tick, at RenderConstants.renderTimesPerSecond */
	void updateGameState();

	/** called between batch.begin() and batch.end() */
	void draw();

	/** every 5 s while the game is paused */
	void onBackgroundTick();

	void onResume();

	void touchDown(int x, int y);

	void touchDragged(int x, int y);

	void touchUp();
}
