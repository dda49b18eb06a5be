package com.albelio.gdx.sprite;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Writes the placeholder sprites and pictures of the card tables under src/main/assets (run once,
 * the files are committed): solid blocks with a word, laid out plainly inside 480x800. A sprite is
 * built as animations of frames of pieces; the rects are positioner rects in frame 0.
 */
public final class PlaceholderAssets {
	static final File ASSETS = new File("src/main/assets");
	final List<List<List<short[]>>> anims = new ArrayList<>();
	final List<Short> clips = new ArrayList<>();
	final List<Short> rects = new ArrayList<>();
	final Map<String, Integer> clipIds = new HashMap<>();
	final BufferedImage atlas;
	/** where the next piece goes in the atlas: x, y, the row's height */
	final int[] pen;

	PlaceholderAssets() {
		atlas = new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_ARGB);
		pen = new int[3];
	}

	/** A sprite that draws its pieces on the lender's picture (written with the lender, after this). */
	PlaceholderAssets(PlaceholderAssets lender) {
		atlas = lender.atlas;
		pen = lender.pen;
	}

	List<short[]> frame(int a, int f) {
		while (anims.size() <= a) {
			anims.add(new ArrayList<>());
		}
		while (anims.get(a).size() <= f) {
			anims.get(a).add(new ArrayList<>());
		}
		return anims.get(a).get(f);
	}

	/** An image piece: a w x h block of colour argb (0: clear) with a word, at x,y in frame f of anim a. */
	PlaceholderAssets img(int a, int f, int x, int y, int w, int h, int argb, String word, int textRgb) {
		String key = w + "," + h + "," + argb + "," + word + "," + textRgb;
		Integer clip = clipIds.get(key);
		if (clip == null) {
			if (pen[0] + w > atlas.getWidth()) {
				pen[0] = 0;
				pen[1] += pen[2] + 1;
				pen[2] = 0;
			}
			Graphics2D g = atlas.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(new Color(argb, true));
			g.fillRect(pen[0], pen[1], w, h);
			if (word != null) {
				g.setColor(new Color(textRgb));
				int size = Math.min(h * 3 / 4, 22);
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
				FontMetrics fm = g.getFontMetrics();
				while (fm.stringWidth(word) > w && size > 6) {
					g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, --size));
					fm = g.getFontMetrics();
				}
				g.drawString(word, pen[0] + (w - fm.stringWidth(word)) / 2, pen[1] + (h + fm.getAscent() - fm.getDescent()) / 2);
			}
			g.dispose();
			clip = clips.size() / 4;
			clips.add((short) pen[0]);
			clips.add((short) pen[1]);
			clips.add((short) w);
			clips.add((short) h);
			clipIds.put(key, clip);
			pen[0] += w + 1;
			pen[2] = Math.max(pen[2], h);
		}
		frame(a, f).add(new short[] { clip.shortValue(), (short) x, (short) y, 0 });
		return this;
	}

	PlaceholderAssets block(int a, int f, int x, int y, int w, int h, int argb, String word) {
		return img(a, f, x, y, w, h, argb, word, 0xFFFFFF);
	}

	/** Positioner rects, in order, in frame 0 of anim a: each given as x, y, w, h. */
	PlaceholderAssets rects(int a, int... xywh) {
		for (int i = 0; i < xywh.length; i += 4) {
			frame(a, 0).add(new short[] { (short) (rects.size() / 2), (short) xywh[i], (short) xywh[i + 1], 15 });
			rects.add((short) xywh[i + 2]);
			rects.add((short) xywh[i + 3]);
		}
		return this;
	}

	/** A button, frames 0 up, 1 pressed, 2 off and 3 chosen: w x h blocks with its word. */
	PlaceholderAssets button(int a, int w, int h, int argb, String word) {
		int[] states = { argb, 0xFFE0E0E0, 0xFF606060, 0xFFD4A017 };
		for (int f = 0; f < 4; f++) {
			img(a, f, 0, 0, w, h, states[f], word, f == 1 ? 0x202020 : 0xFFFFFF);
		}
		return this;
	}

	/** Digits 0-9, then frame 10 the prefix and 11 the separator, as frames of anim a. */
	PlaceholderAssets digits(int a, int w, int h, int rgb, String prefix) {
		for (int f = 0; f < 12; f++) {
			img(a, f, 0, 0, w, h, 0, f < 10 ? "" + f : f == 10 ? prefix : ":", rgb);
		}
		return this;
	}

	/** Writes dir/name.anu; with ownImage also its picture name.png and name.txt naming it. */
	void write(String dir, String name, int animCount, boolean ownImage) throws IOException {
		for (int a = 0; a < animCount; a++) {
			frame(a, 0);
		}
		List<Short> animTable = new ArrayList<>(), frameTable = new ArrayList<>(), index = new ArrayList<>(), pool = new ArrayList<>();
		for (List<List<short[]>> anim : anims) {
			animTable.add((short) (frameTable.size() / 4));
			animTable.add((short) anim.size());
			for (List<short[]> frame : anim) {
				frameTable.addAll(List.of((short) (index.size() / 2), (short) 0, (short) 0, (short) 0));
				index.add((short) pool.size());
				for (short[] piece : frame) {
					for (short v : piece) {
						pool.add(v);
					}
				}
				index.add((short) pool.size());
			}
		}
		MSpriteData data = new MSpriteData();
		data.animationTable = shorts(animTable);
		data.frameTable = shorts(frameTable);
		data.frameTableIndex = shorts(index);
		data.framePoolTable = shorts(pool);
		data.imageClipPool = shorts(clips);
		data.positionerRectangleClipPool = shorts(rects);
		File folder = new File(ASSETS, dir);
		folder.mkdirs();
		AnuWriter.write(data, 1, new File(folder, name + ".anu"));
		if (ownImage) {
			ImageIO.write(atlas.getSubimage(0, 0, atlas.getWidth(), pen[1] + pen[2] + 1 > 512 ? 1024 : 512), "png",
					new File(folder, name + ".png"));
			Files.writeString(new File(folder, name + ".txt").toPath(), name + ".png\n");
		}
	}

	static short[] shorts(List<Short> list) {
		short[] a = new short[list.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = list.get(i);
		}
		return a;
	}

	static void picture(String path, int w, int h, int rgb, String word) throws IOException {
		PlaceholderAssets p = new PlaceholderAssets();
		p.block(0, 0, 0, 0, w, h, 0xFF000000 | rgb, word);
		ImageIO.write(p.atlas.getSubimage(0, 0, w, h), "png", new File(ASSETS, path));
	}

	public static void main(String[] args) throws IOException {
		PlaceholderAssets num = new PlaceholderAssets();
		int[][] digitSizes = { { 20, 28 }, { 26, 36 }, { 14, 20 }, { 10, 14 }, { 14, 20 }, { 14, 20 }, { 10, 14 }, { 14, 20 } };
		for (int a = 0; a < 12; a++) {
			int[] s = digitSizes[Math.min(a, 7)];
			num.digits(a, s[0], s[1], 0xFFFFFF, a == 7 ? "x" : "+");
		}
		num.write("com", "num", 12, true);

		PlaceholderAssets chips = new PlaceholderAssets();
		String[] chipWords = { "10", "100", "1K", "10K", "50K", "100K", "500K", "1M", "5M", "10M", "50M" };
		for (int a = 0; a < chipWords.length; a++) {
			int rgb = Color.HSBtoRGB(a / 11f, 0.8f, 0.8f);
			for (int f = 0; f < 6; f++) {
				chips.img(a, f, 0, 0, 60, 60, f % 2 == 1 ? 0xFFFFFFFF : rgb, chipWords[a], f % 2 == 1 ? rgb : 0xFFFFFF);
			}
		}
		chips.write("com", "chips", 11, true);

		PlaceholderAssets poke = new PlaceholderAssets();
		poke.block(0, 0, 0, 0, 60, 84, 0xFF1A3A8A, "#");
		poke.block(1, 0, 0, 0, 60, 84, 0xFFF4F4F4, null).rects(1, 4, 4, 24, 22, 6, 28, 16, 16, 22, 40, 32, 32);
		String[] suits = { "\u2666", "\u2663", "\u2665", "\u2660" };
		String[] ranks = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
		for (int c = 0; c < 4; c++) {
			int rgb = c % 2 == 0 ? 0xD01010 : 0x101010;
			poke.img(3, c, 0, 0, 32, 32, 0, suits[c], rgb).img(4, c, 0, 0, 16, 16, 0, suits[c], rgb);
		}
		for (int r = 0; r < 13; r++) {
			poke.img(5, r, 0, 0, 24, 22, 0, ranks[r], 0x101010).img(6, r, 0, 0, 24, 22, 0, ranks[r], 0xD01010);
		}
		poke.write("com", "poke", 7, true);

		PlaceholderAssets bonus = new PlaceholderAssets();
		bonus.block(0, 0, -60, -20, 120, 40, 0xFFD4A017, "BONUS").block(1, 0, -70, -25, 140, 50, 0x80FFD700, null);
		bonus.write("com", "bonus", 2, true);

		PlaceholderAssets boss = new PlaceholderAssets();
		boss.block(0, 0, -40, -40, 80, 80, 0xFF7B2FA0, "BOSS").block(1, 0, -50, -50, 100, 100, 0xFFC0302F, "DOWN")
				.block(2, 0, -50, -50, 100, 100, 0xFFE07020, "DOWN").rects(3, 0, 0, 0, 0, 200, 660, 80, 80, 190, 650, 100, 100);
		boss.write("com", "boss", 4, true);

		PlaceholderAssets bjl = new PlaceholderAssets();
		// 0: the screen: gold and win labels; rects 1 bar, 3-6 buttons, 7 gold, 8 win, 11 game area
		bjl.block(0, 0, 300, 64, 56, 22, 0xFF20506A, "GOLD").block(0, 0, 300, 94, 56, 22, 0xFF6A5020, "WIN")
				.rects(0, 0, 0, 480, 800, 0, 0, 480, 56, 0, 56, 480, 4, 8, 6, 108, 44, 126, 6, 108, 44, 244, 6, 108, 44,
						362, 6, 108, 44, 360, 64, 112, 22, 360, 94, 112, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 480, 680);
		bjl.rects(2, 0, 0, 0, 0, 0, 0, 0, 0, 412, 250, 60, 60, 412, 316, 60, 60, 412, 382, 60, 60, 412, 448, 60, 60,
				412, 514, 60, 60, 412, 580, 60, 60);
		bjl.block(5, 0, 0, 0, 240, 300, 0xFF202840, "HISTORY").rects(5, 20, 40, 24, 24, 20, 70, 24, 24, 50, 40, 24, 24);
		String[] buttons = { "BOSS", "SAME", "MENU", "SHOP" };
		int[] buttonAnims = { 7, 8, 9, 20 };
		int[] buttonRgb = { 0xFF7B2FA0, 0xFF1F8A8A, 0xFF3A5A9A, 0xFFC07020 };
		for (int b = 0; b < 4; b++) {
			bjl.button(buttonAnims[b], 108, 44, buttonRgb[b], buttons[b]);
		}
		bjl.block(10, 0, 0, 0, 150, 28, 0xFF8A7000, "BET NOW").block(11, 0, 0, 0, 180, 28, 0xFFB02020, "NO MORE BETS");
		bjl.block(12, 0, 0, 0, 24, 24, 0xFF20A040, "W").block(12, 1, 0, 0, 24, 24, 0xFFC02020, "L");
		// 13: the table; its first piece is the road's origin
		bjl.block(13, 0, 8, 62, 284, 186, 0xFF10203A, null).block(13, 0, 18, 66, 18, 18, 0xFFC02020, "B")
				.block(13, 0, 108, 66, 18, 18, 0xFF2050C0, "P").block(13, 0, 198, 66, 18, 18, 0xFF20A040, "T")
				.block(13, 0, 8, 430, 194, 110, 0xFF2050C0, "PLAYER").block(13, 0, 210, 430, 194, 110, 0xFFC02020, "BANKER")
				.block(13, 0, 142, 548, 128, 96, 0xFF20A040, "TIE").block(13, 0, 8, 548, 128, 96, 0xFF207080, "P PAIR")
				.block(13, 0, 276, 548, 128, 96, 0xFF905020, "B PAIR").block(13, 0, 10, 262, 80, 24, 0xFF2050C0, "PLAYER")
				.block(13, 0, 206, 262, 80, 24, 0xFFC02020, "BANKER").block(13, 0, 370, 140, 90, 22, 0xFF404040, "SHOE");
		int[] slots = { 10, 206, 72, 268, 134, 330 };
		for (int x : slots) {
			bjl.block(13, 0, x, 290, 60, 84, 0xFF0E6A3A, null);
		}
		bjl.rects(13, 0, 0, 0, 0, 0, 0, 0, 0, 300, 130, 60, 84, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				8, 430, 194, 110, 210, 430, 194, 110, 142, 548, 128, 96, 8, 548, 128, 96, 276, 548, 128, 96);
		for (int x : slots) {
			bjl.rects(13, x, 290, 60, 84);
		}
		bjl.rects(13, 96, 262, 40, 24, 292, 262, 40, 24, 370, 170, 90, 22);
		bjl.rects(14, 0, 0, 0, 0, 0, 0, 0, 0, 170, 384, 64, 36, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 14, 390, 150, 28, 120, 390, 180, 28);
		bjl.rects(15, 30, 4, 50, 18, 120, 4, 50, 18, 210, 4, 50, 18);
		for (int c = 0; c < 11; c++) {
			bjl.rects(15, 10 + 24 * c, 0, 22, 22);
		}
		for (int r = 0; r < 6; r++) {
			bjl.rects(15, 0, 28 + 26 * r, 22, 22);
		}
		bjl.block(16, 0, 0, 0, 22, 22, 0xFFC02020, "B").block(16, 1, 0, 0, 22, 22, 0xFF2050C0, "P")
				.block(16, 2, 0, 0, 22, 22, 0xFF20A040, "T").block(16, 3, 0, 0, 8, 8, 0xFFFF6060, null)
				.block(16, 4, 0, 0, 8, 8, 0xFF60A0FF, null);
		bjl.digits(17, 10, 16, 0xFFFFFF, "+").digits(18, 16, 24, 0xFFFF80, "+").block(19, 0, 0, 0, 30, 24, 0, "PT");
		bjl.write("brnn", "baccarat", 21, true);

		PlaceholderAssets niu = new PlaceholderAssets();
		for (int a = 0; a < 11; a++) {
			niu.block(a, 0, 0, 0, 60, 24, 0xFF000000, null);
		}
		niu.write("brnn", "niu", 11, false);

		picture("brnn/baccarat_bg.png", 480, 800, 0x0B4D2C, null);
		picture("brnn/nn_bar.png", 480, 56, 0x5A3A1A, null);
		WheelAssets.main(args);
	}
}
