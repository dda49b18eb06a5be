/*
 * Generates the wheel tables' sprite files through PlaceholderAssets builders, and copies sound
 * files into their folders. Layout helpers place the ring of cells, the six-column bet grid, the
 * top bar and the framed board. Each table method fills the anims of one or more builders and
 * writes them. Builders made with the lender constructor draw on a board's or centre's atlas
 * first, so the lender's PNG, written afterwards, holds their pieces. main writes every sprite
 * before copying sounds, so the target folders exist.
 */
package com.albelio.gdx.sprite;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The wheel tables' placeholders (run by PlaceholderAssets): sgj/, jsys/, bcbm/ and phenix/ sprites
 * with the animations, frames and positioner rects the screens read, laid out in 480x800: a bar
 * with gold and win on top, the wheel's cells around a square board below it, the bet buttons with
 * their amount panels and the other buttons at the bottom; and silent copies of com/'s sounds under
 * the names the screens load.
 */
final class WheelAssets {
	/**
	 * The six extra buttons, in anim order after the bets.
	 */
	static final String[] EXTRAS = { "MENU", "SHOP", "SAME", "DOUBLE", "HISTORY", "SWITCH" };
	/**
	 * The square board's top-left corner and side, in screen pixels.
	 */
	static final int BOARD_X = 16, BOARD_Y = 64, BOARD = 448;

	/** n cells of size c around the board, clockwise from its top-left corner; cols on the top row. */
	static int[][] ring(int n, int cols, int c) {
		// rows is the number of cells on each side column between the corners: n 24 with cols 7
		// gives 5. sx spreads the cols cells over the top edge and sy spaces rows + 1 gaps down
		// each side; cols must be above 1.
		int rows = n / 2 - cols;
		float sx = (BOARD - c) / (float) (cols - 1), sy = (BOARD - c) / (float) (rows + 1);
		int[][] at = new int[n][];
		for (int p = 0; p < n; p++) {
			// Places run along the top left to right, down the right side, along the bottom right
			// to left, then up the left. With n 24, cols 7 and c 56, sx = sy ≈ 65.33: place 6 is
			// at 408,64, place 7 at 408,129, place 12 at 408,456 and place 23 at 16,129.
			if (p < cols) {
				at[p] = new int[] { BOARD_X + Math.round(p * sx), BOARD_Y };
			} else if (p < cols + rows) {
				at[p] = new int[] { BOARD_X + BOARD - c, BOARD_Y + Math.round((p - cols + 1) * sy) };
			} else if (p < 2 * cols + rows) {
				at[p] = new int[] { BOARD_X + Math.round((2 * cols + rows - 1 - p) * sx), BOARD_Y + BOARD - c };
			} else {
				at[p] = new int[] { BOARD_X, BOARD_Y + Math.round((n - p) * sy) };
			}
		}
		return at;
	}

	/** Cell i's rect in anim a: cell i sits at ring place i - shift. */
	static void cells(PlaceholderAssets p, int a, int n, int cols, int c, int shift) {
		int[][] at = ring(n, cols, c);
		for (int i = 0; i < n; i++) {
			// Adding n keeps the index non-negative for a shift up to n. jsys's shift 4 with n 28
			// puts cell 0 at place 24 and cell 4 at the top-left corner.
			int[] xy = at[(i - shift + n) % n];
			p.rects(a, xy[0], xy[1], c, c);
		}
	}

	/**
	 * An opaque colour with hue i/n at fixed saturation and brightness; i = n gives the same hue
	 * as i = 0.
	 */
	static int rgb(int i, int n) {
		return 0xFF000000 | Color.HSBtoRGB(i / (float) n, 0.7f, 0.75f);
	}

	/** Bet k of the 6-column grid: x, the amount panel's y, the button's y. */
	static int[] bet(int k) {
		// Rows are 122 apart from y 522, columns 79 apart from x 6, and each button sits 38 below
		// its panel. For example, k 7 gives x 85, panel 644, button 682.
		int panelY = 522 + k / 6 * 122;
		return new int[] { 6 + k % 6 * 79, panelY, panelY + 38 };
	}

	/** The top bar's words, in anim a frame 0. */
	static void topBar(PlaceholderAssets p, int a) {
		p.block(a, 0, 4, 6, 50, 20, 0xFF20506A, "GOLD").block(a, 0, 244, 6, 46, 20, 0xFF6A5020, "WIN")
				.block(a, 0, 244, 32, 60, 18, 0xFF6A206A, "BONUS");
	}

	/** A board picture with a hole over the board's inside (the centre and history lie under it). */
	static void boardWithHole(PlaceholderAssets p, int a) {
		int rgb = 0xFF1A2A3A;
		// Full-width 60-pixel strips above y 120 and from y 456, with 76-wide strips on both sides
		// in between, leave a hole at x 76-404, y 120-456. The clip cache draws each strip size
		// into the atlas only once.
		for (int y = 0; y < 120; y += 60) {
			p.block(a, 0, 0, y, 480, 60, rgb, null);
		}
		for (int y = 120; y < 460; y += 60) {
			p.block(a, 0, 0, y, 76, 60, rgb, null).block(a, 0, 404, y, 76, 60, rgb, null);
		}
		for (int y = 456; y < 800; y += 60) {
			p.block(a, 0, 0, y, 480, 60, rgb, null);
		}
		topBar(p, a);
	}

	/** Anim a: frame 0 the amount panel (own bet, all bets, unit rects); frame 1 the unit strip on the switch button. */
	static void panel(PlaceholderAssets p, int a, int w, int h, int switchW) {
		// Frame 0's rects: the top line, a line just below half height, and the left half of the
		// top line.
		p.block(a, 0, 0, 0, w, h, 0xFF202020, null).rects(a, 0, 2, w - 2, 14, 0, h / 2 + 2, w - 2, 14, 0, 2, w / 2, 14);
		p.block(a, 1, 0, 26, switchW, 18, 0xC0000000, null);
		// rects() only writes frame 0, so frame 1's rect piece is added by hand in the same
		// four-short form, with its size appended to the rect pool.
		p.frame(a, 1).add(new short[] { (short) (p.rects.size() / 2), 0, 28, 15 });
		p.rects.add((short) (switchW - 4));
		p.rects.add((short) 14);
	}

	/** Anim a: frames of a label per name, w x h, centred on the origin when centred. */
	static void labels(PlaceholderAssets p, int a, String[] names, int w, int h, boolean centred) {
		for (int f = 0; f < names.length; f++) {
			// Centred labels are offset by half their size, so an 80x80 label sits at -40,-40.
			p.block(a, f, centred ? -w / 2 : 0, centred ? -h / 2 : 0, w, h, rgb(f, names.length), names[f]);
		}
	}

	/** A picture of w x h at the top of a box box high, so that centring the box leaves it above the middle. */
	static void topOfBox(PlaceholderAssets p, int a, int f, int w, int h, int box, int argb, String word) {
		// The second piece is a clear 1x1 at 0, box - 1, so the frame's pieces span box pixels
		// down while only the w x h picture shows.
		p.block(a, f, 0, 0, w, h, argb, word).block(a, f, 0, box - 1, 1, 1, 0, null);
	}

	/** What the fruit and car wheels share: anim 3 the labels' icons, 5 the cells and the centre, 6 the cells' frames (even plain, odd lit). */
	static void wheel(PlaceholderAssets p, String[] icons, int n, int cols, int c, int frames) {
		labels(p, 3, icons, 40, 40, false);
		cells(p, 5, n, cols, c, 0);
		// The centre's rect follows the n cell rects in anim 5's frame 0.
		p.rects(5, 80, 124, 320, 250);
		for (int f = 0; f < frames; f++) {
			// Even frames add 0x04 to the red byte per step of f (0xFF303848, 0xFF383848,
			// 0xFF403848). Odd frames are translucent and take 0x10 from the green byte per step
			// of f (f 1: 0xC0FFC040, f 3: 0xC0FFA040).
			p.block(6, f, 0, 0, c, c, f % 2 == 0 ? 0xFF303848 + f * 0x040000 : 0xC0FFD040 - f * 0x001000, null);
		}
	}

	/** The centre's pictures: the wheel's name in anim deco, the betting and the win animations in anims idle and idle + 1. */
	static void centre(PlaceholderAssets p, int deco, String name, int idle) {
		topOfBox(p, deco, 0, 200, 24, 200, 0xFF8A2040, name);
		topOfBox(p, idle, 0, 160, 24, 160, 0xFF205A30, "PLACE BETS");
		topOfBox(p, idle + 1, 0, 160, 24, 160, 0xFFD4A017, "WIN");
		// Anim idle + 1 has two frames of the same word in two shades.
		topOfBox(p, idle + 1, 1, 160, 24, 160, 0xFFFFE060, "WIN");
	}

	/** dir/result: an animation a prize, centred on the origin. */
	static void results(String dir, String... prizes) throws IOException {
		PlaceholderAssets result = new PlaceholderAssets();
		// One anim per prize in argument order, coloured by hue a / prizes.length.
		for (int a = 0; a < prizes.length; a++) {
			result.block(a, 0, -80, -30, 160, 60, rgb(a, prizes.length), prizes[a]);
		}
		result.write(dir, "result", prizes.length, true);
	}

	/** The fruit machine: sgj/shuiguoji (30 anims) and sgj/result. */
	static void sgj() throws IOException {
		String[] fruits = { "APPLE", "ORANGE", "MELON", "BELL", "MELON W", "STAR", "SEVEN", "BAR", "MORE" };
		PlaceholderAssets p = new PlaceholderAssets();
		topBar(p, 0);
		// Anim 0 has 13 rects: the bar, the areas above and below y 520, the board, two 24x24
		// corner boxes, and more boxes in the bar and over the board, ending with the whole
		// screen.
		p.rects(0, 0, 0, 480, 56, 0, 56, 480, 464, 0, 520, 480, 280, BOARD_X, BOARD_Y, BOARD, BOARD, 4, 716, 24, 24, 452, 716, 24, 24,
				292, 6, 150, 20, 56, 6, 150, 20, 80, 124, 320, 250, 96, 388, 288, 56, 444, 6, 20, 20, 208, 6, 20, 20, 0, 0, 480, 800);
		for (int e = 0; e < 6; e++) {
			// Clear, wordless 72x44 pieces at the six grid columns' x, at y 650.
			p.block(2, 0, 6 + e * 79, 650, 72, 44, 0, null);
		}
		// Nine zero rects keep the next four in place: two 16-high lines, a 56-high box and a
		// 20-high box over its top.
		p.rects(2, new int[36]).rects(2, 8, 526, 464, 16, 8, 550, 464, 16, 8, 582, 464, 56, 8, 582, 464, 20);
		panel(p, 4, 56, 52, 72);
		// 24 cells, 7 on top, each 56 square, with six cell frames.
		wheel(p, fruits, 24, 7, 56, 6);
		for (int i = 0; i < 8; i++) {
			// Only the first eight words get buttons; MORE appears only as an icon and a label.
			p.button(7 + i, 56, 56, rgb(i, 8), fruits[i]);
		}
		p.block(15, 0, 0, 0, 1, 1, 0, null);
		// Anim 15 holds a 1x1 clear piece, then sixteen clear pieces. m 0-7 walk the 56x56 row at
		// y 582 from right to left (m 0 is at x 8 + 7*58 = 414), and m 8-15 do the same for the
		// 56x52 row at y 526.
		for (int m = 0; m < 16; m++) {
			int col = m < 8 ? 7 - m : 15 - m;
			p.block(15, 0, 8 + col * 58, m < 8 ? 582 : 526, 56, m < 8 ? 56 : 52, 0, null);
		}
		for (int f = 0; f < 3; f++) {
			p.block(17, f, 0, 0, 48, 48, 0xFF101828 + f * 0x101008, null);
		}
		p.block(18, 0, 0, 0, 64, 64, 0xFF0C1420, null).block(19, 0, 0, 0, 24, 24, 0xFFFFFFFF, null);
		for (int e = 0; e < 6; e++) {
			// The extras take hues 8/14 to 13/14.
			p.button(20 + e, 72, 44, rgb(e + 8, 14), EXTRAS[e]);
		}
		// Anim 16 holds the name; anims 26 and 27 hold the betting and win animations.
		centre(p, 16, "FRUIT MACHINE", 26);
		p.block(28, 0, 0, 0, 8, 8, 0xFFFFFFFF, null);
		labels(p, 29, fruits, 80, 80, true);
		p.write("sgj", "shuiguoji", 30, true);
		results("sgj", "MORE", "DASANYUAN", "XIAOSANYUAN", "XIAOSIXI", "DAMANGUAN", "XIAOMANGUAN", "KAIHUOCHE", "ALL", "ONE_LINE");
	}

	/** The car wheel: bcbm/bcbm (35 anims) and bcbm/result. */
	static void bcbm() throws IOException {
		String[] cars = { "VW Y", "AUDI Y", "BMW Y", "BENZ Y", "VW G", "AUDI G", "BMW G", "BENZ G", "VW R", "AUDI R", "BMW R", "BENZ R", "MORE" };
		PlaceholderAssets p = new PlaceholderAssets();
		topBar(p, 0);
		p.rects(0, 0, 0, 480, 56, 0, 56, 480, 464, 0, 520, 480, 280, 292, 6, 150, 20, 56, 6, 150, 20, 80, 124, 320, 250,
				96, 388, 288, 56, 444, 6, 20, 20, 208, 6, 20, 20, 0, 0, 480, 800);
		for (int e = 0; e < 6; e++) {
			p.block(2, 0, 6 + e * 79, 750, 72, 44, 0, null);
		}
		// Of the 42 rects, all are zero except 9 and 10 (468x36 strips at y 522 and 644), 29
		// (468x60 at y 560) and 41 (468x20 at y 600). Rect k starts at offset 4k.
		int[] help = new int[42 * 4];
		System.arraycopy(new int[] { 6, 522, 468, 36, 6, 644, 468, 36 }, 0, help, 9 * 4, 8);
		System.arraycopy(new int[] { 6, 560, 468, 60 }, 0, help, 29 * 4, 4);
		System.arraycopy(new int[] { 6, 600, 468, 20 }, 0, help, 41 * 4, 4);
		p.rects(2, help);
		panel(p, 4, 72, 36, 72);
		// 26 cells, 8 on top, each 54 square, with eight cell frames.
		wheel(p, cars, 26, 8, 54, 8);
		for (int i = 0; i < 12; i++) {
			// Twelve buttons whose four hues repeat every four.
			p.button(7 + i, 72, 60, rgb(i % 4, 4), cars[i]);
		}
		p.block(19, 0, 0, 0, 1, 1, 0, null);
		for (int m = 0; m < 24; m++) {
			// m 0-11 take the 72x60 button of bet(11 - m), from the last bet backwards; m 12-23
			// take the 72x36 panel of bet(23 - m). For example, m 0 is bet 11, at x 401, y 682.
			int[] at = bet(m < 12 ? 11 - m : 23 - m);
			p.block(19, 0, at[0], m < 12 ? at[2] : at[1], 72, m < 12 ? 60 : 36, 0, null);
		}
		for (int f = 0; f < 3; f++) {
			// Anims 21 and 22 get identical frames, so the clip cache draws each colour once.
			p.block(21, f, 0, 0, 48, 48, 0xFF101828 + f * 0x101008, null).block(22, f, 0, 0, 48, 48, 0xFF101828 + f * 0x101008, null);
		}
		for (int e = 0; e < 6; e++) {
			p.button(24 + e, 72, 44, rgb(e + 8, 14), EXTRAS[e]);
		}
		centre(p, 20, "CAR WHEEL", 30);
		labels(p, 33, new String[] { "VW", "AUDI", "BMW", "BENZ" }, 80, 80, true);
		// Anims 1, 23 and 32 are left with one empty frame.
		labels(p, 34, cars, 40, 40, false);
		p.write("bcbm", "bcbm", 35, true);
		results("bcbm", "MORE", "XIAOSANYUAN", "DASANYUAN", "DASIXI", "ALL");
	}

	/** The ring and side lights (jsys/lights), drawn first on a board picture so that both boards hold them at the same place. */
	static PlaceholderAssets lights(PlaceholderAssets board) {
		// The lights are drawn into the board's atlas from the pen's current place. Being called
		// first on a fresh board, they take the same atlas spot on every board.
		PlaceholderAssets lights = new PlaceholderAssets(board);
		int[][] corners = { { 0, 0 }, { BOARD - 24, 0 }, { 0, BOARD - 24 }, { BOARD - 24, BOARD - 24 } };
		int[][] rgb = { { 0xFFFFE040, 0xFFFF9020 }, { 0xFFFF3030, 0xFFFFFFFF }, { 0xFF40C0FF, 0xFF2060FF }, { 0xFFFF40C0, 0xFFFFFFFF } };
		for (int a = 0; a < 4; a++) {
			for (int f = 0; f < 2; f++) {
				// Anims 0 and 1 get a 24x24 square at each board corner per frame; anims 2 and 3
				// get one 16x80 bar; each has two frames.
				if (a < 2) {
					for (int[] c : corners) {
						lights.block(a, f, c[0], c[1], 24, 24, rgb[a][f], null);
					}
				} else {
					lights.block(a, f, 0, 0, 16, 80, rgb[a][f], null);
				}
			}
		}
		return lights;
	}

	/** The board's rects shared by the animals' and the phoenix's: anim 7 its picture and rects, 8 the mask, 9 the game area, 4 the panel. */
	static void board(PlaceholderAssets p, int bets) {
		boardWithHole(p, 7);
		// Rects 0-7: three 150-wide boxes right of the BONUS, WIN and GOLD words, the board, two
		// 16x80 side strips at y 530, and two 20x20 boxes in the bar.
		p.rects(7, 306, 32, 150, 18, 292, 6, 150, 20, 56, 6, 150, 20, BOARD_X, BOARD_Y, BOARD, BOARD, 464, 530, 16, 80, 0, 530, 16, 80,
				444, 6, 20, 20, 208, 6, 20, 20);
		// Anim 8 is a translucent 72x60 block; anim 9 is one full-screen rect.
		p.block(8, 0, 0, 0, 72, 60, 0xA0000000, null).rects(9, 0, 0, 480, 800);
		panel(p, 4, 72, 36, 72);
		// Anim 2 first gets every bet's 72x60 button rect, then every 72x36 panel rect, then the
		// six extras' boxes at y 750, so the extras follow 2 × bets rects.
		for (int k = 0; k < bets; k++) {
			p.rects(2, bet(k)[0], bet(k)[2], 72, 60);
		}
		for (int k = 0; k < bets; k++) {
			p.rects(2, bet(k)[0], bet(k)[1], 72, 36);
		}
		for (int e = 0; e < 6; e++) {
			p.rects(2, 6 + e * 79, 750, 72, 44);
		}
		// Anim 10: four full-width bands, the panel and button bands of bet rows 0 and 1.
		p.rects(10, 6, 522, 468, 36, 6, 560, 468, 60, 6, 644, 468, 36, 6, 682, 468, 60);
	}

	/** Buttons of the operators (buttons.anu), on the board's picture. */
	static void buttons(PlaceholderAssets board, String dir, String[] operators, int bets) throws IOException {
		PlaceholderAssets buttons = new PlaceholderAssets(board);
		// Bets are 72x60 with hue k/bets; the extras are 72x44 with hue (k - bets + 8)/14, like
		// sgj's and bcbm's. Written without a picture, the pieces live in the board's PNG.
		for (int k = 0; k < operators.length; k++) {
			buttons.button(k, 72, k < bets ? 60 : 44, k < bets ? rgb(k, bets) : rgb(k - bets + 8, 14), operators[k]);
		}
		buttons.write(dir, "buttons", operators.length, false);
	}

	/** The animals: jsys/fqzs with its borrowers loopbg, lights and buttons, jsys/center_bg and jsys/animal. */
	static void jsys() throws IOException {
		String[] labels = { "SWALLOW", "DOVE", "PEACOCK", "EAGLE", "RABBIT", "MONKEY", "PANDA", "LION", "SILVER", "GOLD" };
		String[] operators = { "SWALLOW", "DOVE", "PEACOCK", "EAGLE", "LION", "PANDA", "MONKEY", "RABBIT", "BIRD", "SILVER", "GOLD", "BEAST",
				"MENU", "SHOP", "SAME", "DOUBLE", "HISTORY", "SWITCH" };
		PlaceholderAssets fqzs = new PlaceholderAssets();
		// The lights, loopbg and buttons all draw on fqzs's atlas before fqzs draws anything
		// itself, so the later fqzs write saves them in fqzs.png. phenix's board draws the same
		// lights first, at the same atlas places.
		lights(fqzs).write("jsys", "lights", 4, false);
		PlaceholderAssets loop = new PlaceholderAssets(fqzs);
		for (int a = 0; a < 3; a++) {
			// Three anims, each with two translucent frames.
			loop.block(a, 0, 0, 0, 60, 60, 0x90FFFF80, null).block(a, 1, 0, 0, 60, 60, 0x60FFD040, null);
		}
		loop.write("jsys", "loopbg", 3, false);
		buttons(fqzs, "jsys", operators, 12);
		// 28 cells, 8 on top, each 54 square, with cell i at ring place i - 4.
		cells(fqzs, 1, 28, 8, 54, 4);
		fqzs.rects(3, 80, 124, 320, 326, 0, 0, 0, 0, 88, 132, 56, 56, 336, 132, 56, 56, 88, 320, 56, 56, 336, 320, 56, 56, 96, 392, 288, 52,
				190, 250, 100, 70);
		board(fqzs, 12);
		// Anims 0, 5 and 6 of fqzs get one empty frame.
		fqzs.write("jsys", "fqzs", 11, true);

		PlaceholderAssets center = new PlaceholderAssets();
		center.block(0, 0, 0, 0, 340, 340, 0xFF103040, null).block(1, 0, 0, 0, 340, 340, 0xFF402010, "MORE");
		center.write("jsys", "center_bg", 2, true);

		PlaceholderAssets animal = new PlaceholderAssets();
		for (int a = 0; a < labels.length; a++) {
			// The lit frame ORs 0x202020 into the colour, raising any channel whose 0x20 bit is
			// clear; the mask with 0xFFFFFFFF leaves it unchanged.
			animal.block(a, 0, 0, 0, 140, 140, rgb(a, 10), labels[a]).block(a, 1, 0, 0, 140, 140, 0xFFFFFFFF & rgb(a, 10) | 0x202020, labels[a]);
		}
		labels(animal, 10, labels, 48, 48, false);
		animal.block(11, 0, 0, 0, 36, 28, 0xFF303030, null);
		animal.write("jsys", "animal", 12, true);
	}

	/** The phoenix: phenix/fqzs with loopbg, loopfire and buttons (and jsys/lights' pieces), center_bg with center_animation, animal. */
	static void phenix() throws IOException {
		String[] labels = { "PARROT", "PEAFOWL", "CRANE", "EAGLE", "TIGER", "HIPPO", "ZEBRA", "PANDA", "SMALL", "BIG" };
		String[] operators = { "PARROT", "PEAFOWL", "CRANE", "EAGLE", "TIGER", "HIPPO", "ZEBRA", "PANDA", "BIRD", "PHENIX", "BEAST",
				"MENU", "SHOP", "SAME", "DOUBLE", "HISTORY", "SWITCH" };
		PlaceholderAssets fqzs = new PlaceholderAssets();
		// The return value is dropped: the lights are drawn only so the atlas holds them where
		// jsys's board does, and phenix writes no lights file.
		lights(fqzs);
		PlaceholderAssets loop = new PlaceholderAssets(fqzs);
		for (int f = 0; f < 8; f++) {
			// Alpha drops by 0x18 per frame over the same RGB, from 0xE0 at f 0 to 0x38 at f 7.
			loop.block(0, f, 0, 0, 60, 60, (0xE0 - f * 0x18) << 24 | 0xFFD040, null);
		}
		loop.block(1, 0, 0, 0, 60, 60, 0x90FFFF80, null).block(1, 1, 0, 0, 60, 60, 0x60FFD040, null);
		loop.write("phenix", "loopbg", 2, false);
		PlaceholderAssets fire = new PlaceholderAssets(fqzs);
		for (int f = 0; f < 6; f++) {
			// The colour rises by 0x1800 per frame, so f 5 gives 0xFFFFB800.
			fire.block(0, f, 0, 0, 40, 40, 0xFFFF4000 + f * 0x1800, null);
		}
		fire.write("phenix", "loopfire", 1, false);
		buttons(fqzs, "phenix", operators, 11);
		cells(fqzs, 1, 24, 7, 56, 0);
		// After the 24 cells, twelve more rects go into anim 1: four 40x40 boxes, six 16x20 side
		// strips, and two 40x20 boxes at the top and bottom middle.
		fqzs.rects(1, 80, 70, 40, 40, 360, 70, 40, 40, 80, 420, 40, 40, 360, 420, 40, 40, 0, 60, 16, 20, 464, 60, 16, 20, 0, 500, 16, 20,
				464, 500, 16, 20, 220, 60, 40, 20, 220, 500, 40, 20, 0, 280, 16, 20, 464, 280, 16, 20);
		fqzs.rects(3, 80, 124, 320, 326, 190, 250, 100, 70, 96, 132, 56, 56, 96, 392, 288, 52, 300, 140, 90, 40, 140, 140, 200, 200, 320, 190, 60, 60,
				320, 260, 60, 24);
		fqzs.block(11, 0, 0, 0, 40, 40, 0xFFD4A017, "+");
		// With 11 bets, the extras follow 22 bet rects in anim 2.
		board(fqzs, 11);
		fqzs.write("phenix", "fqzs", 12, true);

		PlaceholderAssets center = new PlaceholderAssets();
		// The wheel draws first on center's atlas, so center_bg.png holds its frames.
		PlaceholderAssets wheel = new PlaceholderAssets(center);
		for (int f = 0; f < 7; f++) {
			// Each frame shrinks by 24 and moves in by 12, to stay centred in 200x200: f 6 is
			// 56x56 at 72,72. & 0x80FFFFFF sets the alpha to 0x80.
			wheel.block(0, f, 12 * f, 12 * f, 200 - 24 * f, 200 - 24 * f, rgb(f, 7) & 0x80FFFFFF, null);
		}
		wheel.write("phenix", "center_animation", 1, false);
		center.block(0, 0, 0, 0, 340, 340, 0xFF301020, null).block(1, 0, 0, 0, 340, 340, 0xFF103040, null)
				.block(2, 0, 0, 0, 340, 340, 0xFF402010, "MORE");
		center.write("phenix", "center_bg", 3, true);

		PlaceholderAssets animal = new PlaceholderAssets();
		for (int a = 0; a < labels.length; a++) {
			for (int f = 0; f < 4; f++) {
				// Even frames are coloured and odd frames grey; each anim gets one 48x48 rect.
				animal.block(a, f, 0, 0, 48, 48, f % 2 == 0 ? rgb(a, 10) : 0xFF606060, labels[a]);
			}
			animal.rects(a, 0, 0, 48, 48);
		}
		labels(animal, 10, labels, 48, 48, false);
		animal.block(11, 0, 0, 0, 36, 28, 0xFF303030, null);
		animal.write("phenix", "animal", 12, true);
	}

	/** Silent sounds: copies of com/start.mp3 and com/zhong.ogg under each name. */
	static void sounds(String dir, String... names) throws IOException {
		for (String name : names) {
			// Only the extension picks the source. com/zhong.ogg and com/start.mp3 must already
			// exist, and Files.copy throws if a source or the target folder is missing;
			// REPLACE_EXISTING lets reruns overwrite.
			File from = new File(PlaceholderAssets.ASSETS, name.endsWith(".ogg") ? "com/zhong.ogg" : "com/start.mp3");
			Files.copy(from.toPath(), new File(PlaceholderAssets.ASSETS, dir + "/" + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * The sprite writes come first because they create sgj/, bcbm/, jsys/ and phenix/, the folders
	 * sounds copies into.
	 */
	public static void main(String[] args) throws IOException {
		sgj();
		bcbm();
		jsys();
		phenix();
		sounds("com", "more.mp3");
		sounds("sgj", "s1.mp3", "s2.mp3", "s3.mp3", "s4.mp3", "s5.mp3", "s6.mp3", "s7.mp3", "s8.mp3", "start.ogg", "loop.ogg", "end.ogg",
				"zha.mp3", "train.mp3", "line.mp3", "bgm.mp3", "w1.mp3");
		sounds("bcbm", "s1.ogg", "s2.ogg", "s3.ogg", "s4.ogg", "s5.ogg", "s6.ogg", "s7.ogg", "s8.ogg", "s9.ogg", "s10.ogg", "s11.ogg",
				"s12.ogg", "start.ogg", "loop.ogg", "end.ogg", "bgm.ogg", "w1.mp3");
		sounds("jsys", "press.ogg", "end.ogg", "main.mp3", "swallow.mp3", "pigeon.mp3", "peacock.mp3", "eagle.mp3", "rabbit.mp3", "monkey.mp3",
				"panda.mp3", "lion.mp3", "silver_shark.mp3", "gold_shark.mp3");
		sounds("phenix", "main_bg.mp3", "light.mp3", "parrot.mp3", "peafowl.mp3", "crane.mp3", "eagle.mp3", "tiger.mp3", "hippo.mp3",
				"zebra.mp3", "panda.mp3", "phenix.mp3");
	}
}
