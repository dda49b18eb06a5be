/*
 * Builds sprite data in memory, drawing every image piece into one 1024x1024 ARGB atlas that
 * becomes the sprite's PNG, and writes it with AnuWriter. Each img, block, button, digits or rects
 * call appends pieces to a frame of an animation, creating missing animations and frames on the
 * way, and returns the same builder for chaining. write flattens the nested lists into the table
 * layout. A builder made with the lender constructor draws into the lender's atlas, so it must
 * draw before the lender writes its picture. main generates every table, then runs WheelAssets.
 */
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
	/**
	 * A relative path, so it resolves against the working directory the generator runs in.
	 */
	static final File ASSETS = new File("src/main/assets");
	/**
	 * Animation, then frame, then pieces; each piece is four shorts: a clip or rect index, x, y,
	 * and a last value that is 0 from img and 15 from rects.
	 */
	final List<List<List<short[]>>> anims = new ArrayList<>();
	/**
	 * Atlas clips, four shorts each (x, y, w, h); a clip's index is its position divided by four.
	 */
	final List<Short> clips = new ArrayList<>();
	/**
	 * Positioner rect sizes, two shorts each (w, h); a rect's x and y are kept in its piece.
	 */
	final List<Short> rects = new ArrayList<>();
	/**
	 * Keys a piece's size, colours, word and text colour to its clip, so an identical piece is
	 * drawn into the atlas once and then reused.
	 */
	final Map<String, Integer> clipIds = new HashMap<>();
	final BufferedImage atlas;
	/** where the next piece goes in the atlas: x, y, the row's height */
	final int[] pen;

	/**
	 * A fresh atlas, with the pen at 0,0 and an empty row.
	 */
	PlaceholderAssets() {
		atlas = new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_ARGB);
		pen = new int[3];
	}

	/** A sprite that draws its pieces on the lender's picture (written with the lender, after this). */
	PlaceholderAssets(PlaceholderAssets lender) {
		// The atlas and pen arrays are shared, not copied, so both builders advance one pen. The
		// clips and clipIds stay separate, so this builder's clip indexes start at 0 and the
		// lender's cached pieces are not reused.
		atlas = lender.atlas;
		pen = lender.pen;
	}

	/**
	 * Returns the piece list of frame f of anim a, growing the lists as needed. Anims skipped on
	 * the way get no frames at all: frame(20, 0) on an empty builder leaves anims 0-19 frameless.
	 */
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
		// The key leaves out the position, so the same block placed twice reuses one clip.
		String key = w + "," + h + "," + argb + "," + word + "," + textRgb;
		Integer clip = clipIds.get(key);
		if (clip == null) {
			// When the piece would pass the right edge, a new row starts below the tallest piece
			// of the current one, with a one-pixel gap: pen 1000,0 with row height 60 and w 60
			// moves to 0,61.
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
				// The font size starts at three quarters of h, capped at 22 (h 24 gives 18, h 40
				// gives 22). It then shrinks one point at a time until the word fits in w or the
				// size reaches 6.
				int size = Math.min(h * 3 / 4, 22);
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
				FontMetrics fm = g.getFontMetrics();
				while (fm.stringWidth(word) > w && size > 6) {
					g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, --size));
					fm = g.getFontMetrics();
				}
				// Centres the word across the block and sets the baseline so that ascent and
				// descent sit evenly around the block's middle.
				g.drawString(word, pen[0] + (w - fm.stringWidth(word)) / 2, pen[1] + (h + fm.getAscent() - fm.getDescent()) / 2);
			}
			g.dispose();
			// The index is taken before the four values are added: with two clips, the list holds
			// 8 shorts, so this clip is 2.
			clip = clips.size() / 4;
			clips.add((short) pen[0]);
			clips.add((short) pen[1]);
			clips.add((short) w);
			clips.add((short) h);
			clipIds.put(key, clip);
			// Moves past the piece plus a one-pixel gap, and keeps the row height as its tallest
			// piece.
			pen[0] += w + 1;
			pen[2] = Math.max(pen[2], h);
		}
		// A piece is added on every call, even when the clip is reused.
		frame(a, f).add(new short[] { clip.shortValue(), (short) x, (short) y, 0 });
		return this;
	}

	/**
	 * The same as img, with white text.
	 */
	PlaceholderAssets block(int a, int f, int x, int y, int w, int h, int argb, String word) {
		return img(a, f, x, y, w, h, argb, word, 0xFFFFFF);
	}

	/** Positioner rects, in order, in frame 0 of anim a: each given as x, y, w, h. */
	PlaceholderAssets rects(int a, int... xywh) {
		for (int i = 0; i < xywh.length; i += 4) {
			// The rect index counts over the whole builder, not per animation, and rects always
			// land in frame 0. All-zero rects only hold a position, so that later rects keep their
			// order in the frame.
			frame(a, 0).add(new short[] { (short) (rects.size() / 2), (short) xywh[i], (short) xywh[i + 1], 15 });
			rects.add((short) xywh[i + 2]);
			rects.add((short) xywh[i + 3]);
		}
		return this;
	}

	/** A button, frames 0 up, 1 pressed, 2 off and 3 chosen: w x h blocks with its word. */
	PlaceholderAssets button(int a, int w, int h, int argb, String word) {
		// Frame 1 gets dark text, so the word shows on its light grey block.
		int[] states = { argb, 0xFFE0E0E0, 0xFF606060, 0xFFD4A017 };
		for (int f = 0; f < 4; f++) {
			img(a, f, 0, 0, w, h, states[f], word, f == 1 ? 0x202020 : 0xFFFFFF);
		}
		return this;
	}

	/** Digits 0-9, then frame 10 the prefix and 11 the separator, as frames of anim a. */
	PlaceholderAssets digits(int a, int w, int h, int rgb, String prefix) {
		for (int f = 0; f < 12; f++) {
			// The blocks are clear (argb 0), so only the word is drawn, in rgb; frame 11's word is
			// a colon.
			img(a, f, 0, 0, w, h, 0, f < 10 ? "" + f : f == 10 ? prefix : ":", rgb);
		}
		return this;
	}

	/** Writes dir/name.anu; with ownImage also its picture name.png and name.txt naming it. */
	void write(String dir, String name, int animCount, boolean ownImage) throws IOException {
		// Gives anims 0 to animCount-1 at least one frame. Anims beyond animCount that already
		// exist are written too, because the loop below walks all of them.
		for (int a = 0; a < animCount; a++) {
			frame(a, 0);
		}
		List<Short> animTable = new ArrayList<>(), frameTable = new ArrayList<>(), index = new ArrayList<>(), pool = new ArrayList<>();
		// Per anim, animTable holds the row of its first frame in frameTable and its frame count.
		// Each frameTable row is four shorts, the first pointing to a pair in frameTableIndex,
		// which holds the start and end of the frame's pieces in framePoolTable. Example: an anim
		// whose two frames hold 2 and 1 pieces gives animTable 0,2, frameTable 0,0,0,0,1,0,0,0 and
		// index 0,8,8,12.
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
		// The header always names one image: all the clips refer to a single picture.
		AnuWriter.write(data, 1, new File(folder, name + ".anu"));
		if (ownImage) {
			// The PNG is the atlas's top 512 rows while the used rows plus the gap fit in them,
			// otherwise all 1024; the width is always 1024.
			ImageIO.write(atlas.getSubimage(0, 0, atlas.getWidth(), pen[1] + pen[2] + 1 > 512 ? 1024 : 512), "png",
					new File(folder, name + ".png"));
			// name.txt holds the picture's file name on one line.
			Files.writeString(new File(folder, name + ".txt").toPath(), name + ".png\n");
		}
	}

	/** A sprite that borrows this one's picture: its anims are this one's from..from+count-1. */
	PlaceholderAssets lend(int from, int count) {
		// The new builder gets its own empty atlas and is written without a picture. Its copied
		// clips hold this builder's atlas coordinates, so its pieces point into this builder's
		// PNG, and this builder must then be written with ownImage. The anims are the same frame
		// lists, not copies.
		PlaceholderAssets p = new PlaceholderAssets();
		p.clips.addAll(clips);
		p.anims.addAll(anims.subList(from, from + count));
		return p;
	}

	/**
	 * Unboxes the list into a new array; an empty list gives an empty array.
	 */
	static short[] shorts(List<Short> list) {
		short[] a = new short[list.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = list.get(i);
		}
		return a;
	}

	/** dir/poke.anu: 0 the back, 1 the face (rects 0 rank, 1 small suit, 2 big suit), 3/4 suits, 5/6 black/red ranks. */
	static void poke(String dir, int backArgb, int faceArgb) throws IOException {
		PlaceholderAssets poke = new PlaceholderAssets();
		poke.block(0, 0, 0, 0, 60, 84, backArgb, "#");
		// The face's three rects match the piece sizes below: rank 24x22 at 4,4, small suit 16x16
		// at 6,28 and big suit 32x32 at 22,40.
		poke.block(1, 0, 0, 0, 60, 84, faceArgb, null).rects(1, 4, 4, 24, 22, 6, 28, 16, 16, 22, 40, 32, 32);
		String[] suits = { "\u2666", "\u2663", "\u2665", "\u2660" };
		String[] ranks = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
		for (int c = 0; c < 4; c++) {
			// Even suits take the same red text as anim 6's ranks; odd suits take the dark of anim
			// 5's.
			int rgb = c % 2 == 0 ? 0xD01010 : 0x101010;
			poke.img(3, c, 0, 0, 32, 32, 0, suits[c], rgb).img(4, c, 0, 0, 16, 16, 0, suits[c], rgb);
		}
		for (int r = 0; r < 13; r++) {
			poke.img(5, r, 0, 0, 24, 22, 0, ranks[r], 0x101010).img(6, r, 0, 0, 24, 22, 0, ranks[r], 0xD01010);
		}
		// Anim 2 is never drawn, so write gives it one empty frame.
		poke.write(dir, "poke", 7, true);
	}

	/**
	 * Saves one opaque block as a PNG of its own, taken from the w x h corner of the atlas. The
	 * folder in path is not created here, so each call comes after a write into that folder.
	 */
	static void picture(String path, int w, int h, int rgb, String word) throws IOException {
		PlaceholderAssets p = new PlaceholderAssets();
		p.block(0, 0, 0, 0, w, h, 0xFF000000 | rgb, word);
		ImageIO.write(p.atlas.getSubimage(0, 0, w, h), "png", new File(ASSETS, path));
	}

	public static void main(String[] args) throws IOException {
		PlaceholderAssets num = new PlaceholderAssets();
		int[][] digitSizes = { { 20, 28 }, { 26, 36 }, { 14, 20 }, { 10, 14 }, { 14, 20 }, { 14, 20 }, { 10, 14 }, { 14, 20 } };
		for (int a = 0; a < 12; a++) {
			// Anims 7 to 11 all take the last size, 14x20, and anim 7 alone gets x as its prefix.
			int[] s = digitSizes[Math.min(a, 7)];
			num.digits(a, s[0], s[1], 0xFFFFFF, a == 7 ? "x" : "+");
		}
		num.write("com", "num", 12, true);

		PlaceholderAssets chips = new PlaceholderAssets();
		String[] chipWords = { "10", "100", "1K", "10K", "50K", "100K", "500K", "1M", "5M", "10M", "50M" };
		for (int a = 0; a < chipWords.length; a++) {
			// Hue a/11 spreads the eleven chips around the colour wheel. Odd frames swap to a
			// white block with the word in the chip's colour.
			int rgb = Color.HSBtoRGB(a / 11f, 0.8f, 0.8f);
			for (int f = 0; f < 6; f++) {
				chips.img(a, f, 0, 0, 60, 60, f % 2 == 1 ? 0xFFFFFFFF : rgb, chipWords[a], f % 2 == 1 ? rgb : 0xFFFFFF);
			}
		}
		chips.write("com", "chips", 11, true);

		poke("com", 0xFF1A3A8A, 0xFFF4F4F4);

		PlaceholderAssets bonus = new PlaceholderAssets();
		// Negative offsets centre these pieces on their origin: 120x40 at -60,-20.
		bonus.block(0, 0, -60, -20, 120, 40, 0xFFD4A017, "BONUS").block(1, 0, -70, -25, 140, 50, 0x80FFD700, null);
		bonus.write("com", "bonus", 2, true);

		PlaceholderAssets boss = new PlaceholderAssets();
		// Anim 3 holds only rects: a zero rect first, then 80x80 at 200,660 and 100x100 at
		// 190,650.
		boss.block(0, 0, -40, -40, 80, 80, 0xFF7B2FA0, "BOSS").block(1, 0, -50, -50, 100, 100, 0xFFC0302F, "DOWN")
				.block(2, 0, -50, -50, 100, 100, 0xFFE07020, "DOWN").rects(3, 0, 0, 0, 0, 200, 660, 80, 80, 190, 650, 100, 100);
		boss.write("com", "boss", 4, true);

		PlaceholderAssets bjl = new PlaceholderAssets();
		// 0: the screen: gold and win labels; rects 1 bar, 3-6 buttons, 7 gold, 8 win, 11 game area
		bjl.block(0, 0, 300, 64, 56, 22, 0xFF20506A, "GOLD").block(0, 0, 300, 94, 56, 22, 0xFF6A5020, "WIN")
				.rects(0, 0, 0, 480, 800, 0, 0, 480, 56, 0, 56, 480, 4, 8, 6, 108, 44, 126, 6, 108, 44, 244, 6, 108, 44,
						362, 6, 108, 44, 360, 64, 112, 22, 360, 94, 112, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 480, 680);
		// Anim 2: rects 0 and 1 are zero, then six 60x60 boxes in a column at x 412, 66 apart.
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
		// The slot x values alternate between the left three (10, 72, 134) and the right three
		// (206, 268, 330), all 60x84 at y 290. They are drawn here as blocks and added as rects
		// 13-18 below.
		int[] slots = { 10, 206, 72, 268, 134, 330 };
		for (int x : slots) {
			bjl.block(13, 0, x, 290, 60, 84, 0xFF0E6A3A, null);
		}
		// Rect 2 is card-sized at 300,130. Rects 8-12 repeat the bounds of the PLAYER, BANKER,
		// TIE, P PAIR and B PAIR blocks, and the zero rects keep this numbering.
		bjl.rects(13, 0, 0, 0, 0, 0, 0, 0, 0, 300, 130, 60, 84, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				8, 430, 194, 110, 210, 430, 194, 110, 142, 548, 128, 96, 8, 548, 128, 96, 276, 548, 128, 96);
		for (int x : slots) {
			bjl.rects(13, x, 290, 60, 84);
		}
		// Rects 19-21: a 40x24 box right of each PLAYER and BANKER label, and a 90x22 box just
		// under SHOE.
		bjl.rects(13, 96, 262, 40, 24, 292, 262, 40, 24, 370, 170, 90, 22);
		// Anim 14 has only rects: 2 at 170,384 and 10 and 11 as two overlapping boxes at y 390.
		// Rects 0, 1 and 3-9 are zero.
		bjl.rects(14, 0, 0, 0, 0, 0, 0, 0, 0, 170, 384, 64, 36, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 14, 390, 150, 28, 120, 390, 180, 28);
		// Anim 15: three 50x18 boxes along the top, then 11 column cells 24 apart and 6 row cells
		// 26 apart, all 22x22.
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
		// Anims 1, 3, 4 and 6 get only an empty frame.
		bjl.write("brnn", "baccarat", 21, true);

		PlaceholderAssets niu = new PlaceholderAssets();
		// Eleven black 60x24 blocks, one per anim, written without a picture.
		for (int a = 0; a < 11; a++) {
			niu.block(a, 0, 0, 0, 60, 24, 0xFF000000, null);
		}
		niu.write("brnn", "niu", 11, false);

		picture("brnn/baccarat_bg.png", 480, 800, 0x0B4D2C, null);
		picture("brnn/nn_bar.png", 480, 56, 0x5A3A1A, null);
		// These run after the com/ and brnn/ folders exist.
		cardTables();
		WheelAssets.main(args);
	}

	/**
	 * The Niu Niu (brnn/) and Jin Hua (wrjh/) tables: a bar of five buttons (MenuOperator's order),
	 * the banker's hand at the top, four zones; their type labels (niu, brnn_card_type) are drawn
	 * on the table's picture as anims 20 on and lent.
	 */
	static void cardTables() throws IOException {
		// Both dirs share one layout; nn picks the brnn sizes and words, otherwise the wrjh ones.
		for (String dir : new String[] { "brnn", "wrjh" }) {
			boolean nn = dir.equals("brnn");
			PlaceholderAssets t = new PlaceholderAssets();
			// 0: rects 1 bar, 2 countdown, 3-7 buttons, 8 gold, 9 win, 10/11 prompts, 12 game area
			t.rects(0, 0, 0, 0, 0, 0, 0, 480, 56, 150, 160, 180, 28);
			for (int b = 0; b < 5; b++) {
				// Five 88x44 buttons, 95 apart from x 4: 4, 99, 194, 289 and 384.
				t.rects(0, 4 + 95 * b, 6, 88, 44);
			}
			// Rects 10 and 11 share one box, and rect 12 is 770 high for brnn or 740 for wrjh.
			t.rects(0, 400, 64, 72, 22, 400, 94, 72, 22, 10, 172, 130, 24, 10, 172, 130, 24, 0, 0, 480, nn ? 770 : 740);
			t.block(0, 0, 340, 64, 56, 22, 0xFF20506A, "GOLD").block(0, 0, 340, 94, 56, 22, 0xFF6A5020, "WIN");
			// 1: rect 2 the banker's place; Niu Niu: 3 the deck, 4 the banker's row, 5-8 the zones (a column);
			// Jin Hua: 5-8 the areas (2x2), 9-23 the card slots (seat by seat), 24-28 the type slots
			t.rects(1, 0, 0, 0, 0, 0, 0, 0, 0, nn ? 4 : 8, 66, nn ? 90 : 130, 90);
			int[][] zones = new int[4][];
			for (int z = 0; z < 4; z++) {
				// brnn stacks the zones in a column 140 apart. wrjh lays them out in a 2x2 grid,
				// so zone 3 is at x 8+236 = 244, y 212+208 = 420.
				zones[z] = nn ? new int[] { 8, 200 + 140 * z, 392, 136 } : new int[] { 8 + 236 * (z % 2), 212 + 208 * (z / 2), 228, 200 };
			}
			if (nn) {
				// In brnn, rect 3 is 40x56 at 0,0 and rect 4 is 245x56 at 96,70. wrjh fills both
				// with zero rects, so the zones still start at 5.
				t.rects(1, 0, 0, 40, 56, 96, 70, 245, 56);
			} else {
				t.rects(1, 0, 0, 0, 0, 0, 0, 0, 0);
			}
			String[] zoneWords = nn ? new String[] { "EAST", "SOUTH", "WEST", "NORTH" } : new String[] { "AREA 1", "AREA 2", "AREA 3", "AREA 4" };
			for (int z = 0; z < 4; z++) {
				int[] r = zones[z];
				// & binds before |, so the zone block keeps alpha 0x60 over the hue's RGB. Its
				// word sits 4 pixels inside the zone's corner.
				t.rects(1, r[0], r[1], r[2], r[3]).block(1, 0, r[0], r[1], r[2], r[3], 0x60000000 | Color.HSBtoRGB(0.25f + z / 8f, 0.6f, 0.5f) & 0xFFFFFF, null)
						.img(1, 0, r[0] + 4, r[1] + 4, 80, 20, 0, zoneWords[z], 0xC0E0C0);
			}
			if (!nn) {
				int[][] seats = { { 150, 70 }, { 24, 262 }, { 260, 262 }, { 24, 470 }, { 260, 470 } };
				for (int[] seat : seats) {
					// Three 44x62 slots per seat, 50 apart, seat by seat; a second pass then adds
					// one 144x24 type slot 68 below each seat.
					for (int c = 0; c < 3; c++) {
						t.rects(1, seat[0] + 50 * c, seat[1], 44, 62);
					}
				}
				for (int[] seat : seats) {
					t.rects(1, seat[0], seat[1] + 68, 144, 24);
				}
			}
			// 2: rects 2-7 (Niu Niu, a column) or 2-6 (Jin Hua, a row) the chips
			t.rects(2, 0, 0, 0, 0, 0, 0, 0, 0);
			// Rects 0 and 1 are zero. brnn gets six 60x60 chips at x 412 from y 200, 92 apart;
			// wrjh gets five 64x64 chips at y 640 from x 40, 84 apart.
			for (int c = 0; c < (nn ? 6 : 5); c++) {
				t.rects(2, nn ? 412 : 40 + 84 * c, nn ? 200 + 92 * c : 640, nn ? 60 : 64, nn ? 60 : 64);
			}
			// Anim 3 is left with one empty frame.
			t.block(4, 0, 0, 0, 84, 30, 0xFF8A1A1A, "BANKER");
			// 5: the history panel, rects 0 the first mark, 1 the next row, 2 the next column
			t.block(5, 0, 0, 0, 200, 360, 0xF0202840, null).rects(5, 30, 40, 24, 24, 30, 72, 24, 24, 70, 40, 24, 24);
			for (int z = 0; z < 4; z++) {
				t.img(5, 0, 22 + 40 * z, 8, 40, 24, 0, zoneWords[z], 0xFFFFFF);
			}
			String[] buttons = { "HISTORY", "BOSS", "SAME", "MENU", "SHOP" };
			int[] buttonRgb = { 0xFF2F6A30, 0xFF7B2FA0, 0xFF1F8A8A, 0xFF3A5A9A, 0xFFC07020 };
			for (int b = 0; b < 5; b++) {
				// The same four states as button(), at 88x44.
				int[] states = { buttonRgb[b], 0xFFE0E0E0, 0xFF606060, 0xFFD4A017 };
				for (int f = 0; f < 4; f++) {
					t.img(6 + b, f, 0, 0, 88, 44, states[f], buttons[b], f == 1 ? 0x202020 : 0xFFFFFF);
				}
			}
			t.block(11, 0, 0, 0, 130, 24, 0xFF8A7000, "BET NOW").block(12, 0, 0, 0, 130, 24, 0xFFB02020, "NO MORE BETS");
			t.block(13, 0, 0, 0, 24, 24, 0xFF20A040, "W").block(13, 1, 0, 0, 24, 24, 0xFFC02020, "L");
			String[] types = nn ? new String[] { "NO NIU", "NIU 1", "NIU 2", "NIU 3", "NIU 4", "NIU 5", "NIU 6", "NIU 7", "NIU 8",
					"NIU 9", "NIU NIU" } : new String[] { "HIGH", "PAIR", "STRAIGHT", "FLUSH", "STR FLUSH", "TRIPS" };
			for (int k = 0; k < types.length; k++) {
				// Type k goes to anim 20 + k: k 0 is grey, the others take hue k/12.
				t.block(20 + k, 0, 0, 0, nn ? 64 : 96, 20, k == 0 ? 0xFF505050 : 0xFF000000 | Color.HSBtoRGB(k / 12f, 0.8f, 0.7f), types[k]);
			}
			// The labels are lent before t's own write, so the lent file's clips point into this
			// dir's brnn.png, which the next write saves with the labels drawn in it. t itself is
			// still written with every anim, including 20 upward, and anims 14-19 have no frames.
			t.lend(20, types.length).write(dir, nn ? "niu" : "brnn_card_type", types.length, false);
			t.write(dir, "brnn", 14, true);
		}
		// These pictures come after the writes that create brnn/ and wrjh/.
		poke("wrjh", 0xFF8A1A3A, 0xFFFFF8E8);
		picture("brnn/nn_bg.png", 480, 800, 0x2B3A1C, null);
		picture("wrjh/bg.png", 480, 800, 0x1C2B4A, null);
		picture("wrjh/bar.png", 480, 56, 0x3A1A5A, null);
	}
}
