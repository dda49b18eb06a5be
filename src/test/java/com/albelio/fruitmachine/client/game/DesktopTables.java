/*
 * Shared harness for the desktop table tests. open sets the round length and area limits on
 * StandInServer, enters the game through GameDesktop with a handler that records every host
 * message, starts Lwjgl3Application on its own thread and waits for betting; close undoes this
 * after each test. Game state belongs to the render thread, so tests tap and read through onGl and
 * poll with waitFor, and the other helpers build on these.
 */
package com.albelio.fruitmachine.client.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.albelio.d.RenderRect;
import com.albelio.server.GameActions;
import com.albelio.server.StandInServer;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.client.GameDesktop;
import com.albelio.slwhnd.client.GameHandler;
import com.albelio.slwhnd.client.MyLibgdxGame;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;

/**
 * A table as GameDesktop runs it: the stand-in, a login, the room entered, the table in a real
 * window (under xvfb-run); the tests click through MyLibgdxGame's input and read the table.
 */
public abstract class DesktopTables {
	/**
	 * Started by the first open and reused by later ones, so a test may start it itself first to
	 * set startGold.
	 */
	StandInServer server;
	MyLibgdxGame game;
	ChipBetTable chipTable;
	Thread app;
	/**
	 * Synchronized because the render thread adds while the test thread reads; entries are "what
	 * obj", e.g. "100 " when obj is not a String.
	 */
	final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/** Enters the room of the game type (a draw every roundMillis, each zone's limit betUpperLimit) and runs its table until betting has begun. */
	ChipBetTable open(String gameType, long roundMillis, long betUpperLimit) throws Exception {
		// Static, so close puts it back to 30000 for the next test.
		GameActions.roundMillis = roundMillis;
		if (server == null) {
			server = StandInServer.start();
		}
		for (ModeInfo room : server.rooms) {
			room.bet_upper_limit = betUpperLimit;
		}
		game = GameDesktop.enter(server, gameType, new GameHandler() {
			@Override
			public boolean sendMessage(int what, Object obj) {
				return messages.add(what + " " + (obj instanceof String ? obj : ""));
			}

			@Override
			public boolean sendEmptyMessage(int what) {
				return sendMessage(what, null);
			}
		});
		chipTable = (ChipBetTable) game.gameTable;
		// The Lwjgl3Application constructor runs the render loop until exit, so it needs a thread
		// of its own.
		app = new Thread(() -> new Lwjgl3Application(game, GameDesktop.config()));
		app.start();
		// the round's first tick clears the chips
		waitFor(() -> chipTable.gameState == 100 && chipTable.stateCount > 0);
		return chipTable;
	}

	@After
	public void close() throws Exception {
		Gdx.app.exit();
		// Waits up to 10 s for the loop to end, then clears Gdx.app so waitFor finds no app.
		app.join(10000);
		Gdx.app = null;
		server.stop();
		GameActions.roundMillis = 30000;
	}

	/** Runs on the render thread, between frames. */
	<T> T onGl(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// Blocks at most 10 s; an exception thrown by the job comes back wrapped in an
		// ExecutionException.
		return result.get(10, TimeUnit.SECONDS);
	}

	void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 100 ms for up to 90 s, skipping while Gdx.app is still null, i.e. before the
		// app thread has started.
		for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (Gdx.app != null && onGl(condition)) {
				return;
			}
		}
		fail("timed out; messages: " + messages);
	}

	/** A tap in the middle of the rect, through the input the backend calls; gives the last sound played. */
	Sound tap(RenderRect r) {
		// Must run on the render thread, so every caller wraps it in onGl; it returns the sound
		// the tap left on the table.
		game.touchDown(r.centerX(), r.centerY(), 0, 0);
		game.touchUp(r.centerX(), r.centerY(), 0, 0);
		return chipTable.currentSound;
	}

	/** The menu button, then the host's menu item (A_G posts the same call): the help's first hint. */
	void helpFromTheMenu() throws Exception {
		onGl(() -> tap(chipTable.allOperatorsMap.get("BTN_MENU").rect));
		// Message 100 with no text is what the menu button sends to the host.
		waitFor(() -> messages.contains("100 "));
		onGl(() -> {
			// Called directly on the render thread, as the host's menu item would call it.
			chipTable.onRoundCleanup();
			return null;
		});
		waitFor(() -> messages.contains("150 这里是您当前拥有的金豆数"));
		assertEquals(2, (int) onGl(() -> chipTable.playMode));
	}

	/** Waits until the help has reached the step (0: its end), its clock run ten times as fast (a step's time, the countdown). */
	void helpStep(int step) throws Exception {
		waitFor(() -> {
			// Each poll, about every 100 ms, moves both clocks back a second, so the help runs
			// about ten times as fast.
			chipTable.startTime -= 1000;
			chipTable.roundStartTime -= 1000;
			// Step 0 waits for playMode 0, any other step for playMode at least that step.
			return step == 0 ? chipTable.playMode == 0 : chipTable.playMode >= step;
		});
	}

	/**
	 * A round at a table that pays the net win (Niu Niu, Jin Hua): 100 on zone a (a second 100 there
	 * is over the limit of 150 and refused), 100 on zone b; the cards dealt and shown; the win the
	 * table computes, the server's too, paid into the gold. Gives the net win.
	 */
	long aRoundPaysTheNetWin(String gameType, int a, int b) throws Exception {
		ChipBetTable table = open(gameType, 12000, 150);
		// the rounds after the first leave time for the deal and the reveal
		GameActions.roundMillis = 60000;
		onGl(() -> tap(table.chipsRects[1]));
		onGl(() -> tap(table.betTypesRects[a]));
		// With a limit of 150, a second 100 on zone a would make 200, so the fail sound plays.
		assertSame(table.chipFailSound, onGl(() -> tap(table.betTypesRects[a])));
		onGl(() -> tap(table.betTypesRects[b]));
		// the stakes stay in the gold until the round is settled
		assertEquals(10000L, (long) onGl(() -> table.currentGold));
		waitFor(() -> table.gameState == 400 && table.stateCount > 40);
		picture("target/" + gameType + ".png");
		long net = onGl(() -> table.pendingWin);
		// The table's pending win must equal lastWin in the round result.
		assertEquals(onGl(() -> table.roundResult.lastWin), Long.valueOf(net));
		waitFor(() -> table.gameState == 100 && table.lastRoundId == 2);
		assertEquals(10000 + net, (long) onGl(() -> table.currentGold));
		assertEquals(10000 + net, server.accountById(GameDataManager.loginResultInfo.pi.id).gold);
		return net;
	}

	/** On the render thread: draws a frame and gives the colour (0xRRGGBB) at x,y of the 480x800 view. */
	int pixel(int x, int y) {
		game.render();
		// The frame buffer counts rows from the bottom of the 800-pixel view, e.g. y 263 reads row
		// 536.
		byte[] p = ScreenUtils.getFrameBufferPixels(x, 799 - y, 1, 1, false);
		// Masks with 0xFF because Java bytes are signed; alpha is dropped.
		return (p[0] & 0xFF) << 16 | (p[1] & 0xFF) << 8 | p[2] & 0xFF;
	}

	/** Draws a frame and saves it as a PNG. */
	void picture(String path) throws Exception {
		onGl(() -> {
			game.render();
			byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, 480, 800, true);
			// Every fourth byte is alpha, forced to 255 so the PNG is opaque; the true flag flips
			// the rows so the image is top-down.
			for (int i = 3; i < pixels.length; i += 4) {
				pixels[i] = (byte) 255;
			}
			Pixmap pixmap = new Pixmap(480, 800, Pixmap.Format.RGBA8888);
			BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
			PixmapIO.writePNG(Gdx.files.absolute(new java.io.File(path).getAbsolutePath()), pixmap);
			pixmap.dispose();
			return null;
		});
	}
}
