package com.albelio.fruitmachine.client.game;

import static org.junit.Assert.fail;

import com.albelio.d.RenderRect;
import com.albelio.server.GameActions;
import com.albelio.server.StandInServer;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.client.GameDesktop;
import com.albelio.slwhnd.client.GameHandler;
import com.albelio.slwhnd.client.MyLibgdxGame;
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
 * window (under xvfb-run); tests click through MyLibgdxGame's input and read the table.
 */
public abstract class DesktopTableTest {
	StandInServer server;
	MyLibgdxGame game;
	Thread app;
	final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/** Enters the room of the game type with its rounds roundMillis long; gives the table once it takes bets. */
	ChipBetTable open(String gameType, long roundMillis, long betUpperLimit) throws Exception {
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
		ChipBetTable table = (ChipBetTable) game.gameTable;
		app = new Thread(() -> new Lwjgl3Application(game, GameDesktop.config()));
		app.start();
		// the round's first tick clears the bets
		waitFor(() -> table.gameState == 100 && table.stateCount > 0);
		return table;
	}

	@After
	public void close() throws Exception {
		Gdx.app.exit();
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
		return result.get(10, TimeUnit.SECONDS);
	}

	void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (Gdx.app != null && onGl(condition)) {
				return;
			}
		}
		fail("timed out; messages: " + messages);
	}

	/** A tap in the middle of the rect, through the input the backend calls; gives the last sound played. */
	Sound tap(RenderRect r) {
		game.touchDown(r.centerX(), r.centerY(), 0, 0);
		game.touchUp(r.centerX(), r.centerY(), 0, 0);
		return ((ChipBetTable) game.gameTable).currentSound;
	}

	/** Taps the menu button (the host shows its menu), then makes the menu item's call that starts the help; its first hint comes. */
	void helpFromTheMenu(ChipBetTable table) throws Exception {
		onGl(() -> tap(table.allOperatorsMap.get("BTN_MENU").rect));
		waitFor(() -> messages.contains("100 "));
		// the host's menu item: A_G posts the same call
		onGl(() -> {
			table.onRoundCleanup();
			return null;
		});
		waitFor(() -> messages.contains("150 这里是您当前拥有的金豆数"));
	}

	/** Draws a frame and saves it as a PNG. */
	void picture(String path) throws Exception {
		onGl(() -> {
			game.render();
			byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, 480, 800, true);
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
