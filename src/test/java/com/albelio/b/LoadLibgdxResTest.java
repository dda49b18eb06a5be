/*
 * Builds a one-animation sprite in memory, writes it with AnuWriter to a temporary file, loads it
 * back through LoadLibgdxRes.loadResFile and checks the data, the rect queries and the player's
 * frame steps. Gdx.files is replaced for the test and reset in tearDown.
 */
package com.albelio.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.albelio.d.RenderRect;
import com.albelio.gdx.sprite.AnuWriter;
import com.albelio.gdx.sprite.MSimpleAnimationPlayer;
import com.albelio.gdx.sprite.MSpriteData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.Color;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loads a tiny sprite file through LoadLibgdxRes (no GL) and plays it. */
public class LoadLibgdxResTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsRectsAndFrames() throws Exception {
		// one animation of 3 frames; frame 0: an image piece, two positioner rects and a colour
		MSpriteData sprite = new MSpriteData();
		sprite.animationTable = new short[] {0, 3};
		sprite.frameTable = new short[] {0, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0};
		sprite.frameTableIndex = new short[] {0, 16, 16, 20, 20, 24};
		sprite.framePoolTable = new short[] {0, 5, 6, 0, 0, 10, 20, 15, 1, 30, 40, 15, 0, 0, 0, 7,
				0, 1, 1, 0, 0, 2, 2, 0};
		sprite.imageClipPool = new short[] {0, 0, 32, 32};
		sprite.positionerRectangleClipPool = new short[] {50, 60, 70, 80};
		sprite.rectangleClipPool = new float[] {4, 4, Color.RED.toFloatBits()};
		File file = tmp.newFile("tiny.anu");
		// The file lives in a fresh temporary folder, which the rule deletes after the test.
		AnuWriter.write(sprite, 1, file);

		// not on the class path, so it is found through libgdx's internal files (cwd-relative)
		Gdx.files = new Lwjgl3Files();
		// The path is the file relative to the working directory, behind "/assets/"; when the
		// temporary folder lies outside that directory, relativize yields leading ".." segments.
		String path = "/assets/" + new File("").getAbsoluteFile().toPath().relativize(file.toPath());
		Vector images = new Vector();
		MSimpleAnimationPlayer player = LoadLibgdxRes.loadResFile(path, images);
		MSpriteData data = player.data;
		// The vector passed in is kept as the data's image list, not copied.
		assertSame(images, data.imageVector);
		assertEquals(Color.RED.toFloatBits(), data.rectangleClipPool[2], 0);

		RenderRect rect = AnimationPlayerUtil.getCollisionRect(player, 0, 1);
		assertEquals("30,40,70,80", rect.x + "," + rect.y + "," + rect.width + "," + rect.height);
		// the frame has no third collision rect
		assertNull(AnimationPlayerUtil.getCollisionRect(player, 0, 2));
		short[] box = AnimationPlayerUtil.getImageOfPlayerRectArray(data, 0, 0);
		assertEquals(37, box[2]);
		assertEquals(38, box[3]);

		// loadResFile plays once (loopOffset -1): it stays on the last frame
		assertEquals(3, player.frameCount);
		assertEquals(0, player.framePoolPointer);
		// Each update moves one frame: 0 to 1 to 2, and then the third update holds at 2.
		player.update();
		player.update();
		assertEquals(2, player.framePoolPointer);
		player.update();
		assertEquals(2, player.framePoolPointer);
		// with loopOffset 1 it goes back to frame 1
		player.loopOffset = 1;
		// From the last frame the next update wraps to loopOffset.
		player.update();
		assertEquals(1, player.framePoolPointer);
		player.setFrame(2);
		assertEquals(2, player.framePoolPointer);
		// Switching animation starts it again at its first frame.
		player.setAnimation(0);
		assertEquals(0, player.framePoolPointer);
	}

	@After
	public void tearDown() {
		// Cleared so no later test sees this Lwjgl3Files.
		Gdx.files = null;
	}
}
