/*
 * Runs one roulette betting screen as a frame-driven state machine on top of BaseGameScreen.
 * execute moves gameState forward, draw renders the board from the same fields, and onStateChanged
 * does one-off work when a state is entered. A round goes from waiting for multipliers (50, 80) to
 * betting (100), a timed spin (150), a timed slowdown onto the first result index (300), stepping
 * to further results (310, 320) and the result display (400). spinDelays and stopDelays turn
 * elapsed milliseconds into cell steps from spinBaseIndex, while litIndices, winHistory and
 * winningPrizes carry the hits into draw. init must run before execute or draw, because it loads
 * the sounds, animations and layout rects they read.
 */
package com.albelio.fruitmachine.client.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.albelio.b.AnimationPlayerUtil;
import com.albelio.b.LoadLibgdxRes;
import com.albelio.b.MButtonPlayer;
import com.albelio.b.MScaleAnimationPlayer;
import com.albelio.d.RenderRect;
import com.albelio.d.Util;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.bb.BcbmData;
import com.albelio.slwhnd.bb.GameConstants;
import com.albelio.slwhnd.client.GameSettings;
import com.albelio.slwhnd.client.RenderConstants;
import com.albelio.slwhnd.client.data.BcbmConstants;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BcbmRouletteScreen extends BaseGameScreen {

	/**
	 * Cells still to move in state 320, with the sign giving the direction; advanceSpinStep sets
	 * it from the distance to the next sub result. For an ALL result it is instead a counter that
	 * rises to 16.
	 */
	int pendingSteps;

	/**
	 * Millisecond marks for the start spin. Having passed spinDelays[i] means i + 1 steps from
	 * spinBaseIndex, and passing the last mark means spinDelays.length steps.
	 */
	int[] spinDelays;
	int endHoldFrames = 60;
	/**
	 * Milliseconds after startSoundTime before loopMusic starts; 1552 lies past the last
	 * spinDelays mark (1450), so the loop begins about 100 ms after the start spin has made all
	 * its steps.
	 */
	public static long loopMusicDelay = 1552;
	/**
	 * Bet types that won this round, with no duplicates; refilled on entering state 400 and read
	 * by draw to blink those bet rows.
	 */
	ArrayList<String> winningPrizes = new ArrayList<String>();

	@Override
	public final void onSetup() {
		// Binds the shared BcbmData tables to base-class fields; getTotalBetOf searches
		// betTypeNames.
		betTypeNames = BcbmData.betList;
		rouletteItems = BcbmData.roulette;
		pageSize = 3;
	}

	@Override
	public final void onStateChanged(int newState) {
		super.onStateChanged(newState);
		switch (newState) {
		case 50:
			// Backdating by 3000 ms lets the 1500 ms throttle in checkStartBetting pass on the
			// first frame of state 50, so multipliers are requested at once.
			lastRequestTime = System.currentTimeMillis() - 3000;
			break;
		case 80:
			// Multipliers from the result take precedence over multiData. multiData is then
			// cleared so it is used only once.
			if (roundResult != null && roundResult.bet_times != null) {
				bet_times = roundResult.bet_times;
			} else if (multiData != null) {
				bet_times = multiData.bet_times;
			}
			multiData = null;
			// execute's state 80 branch counts 1000 ms from this time before it moves to betting
			// (100).
			lastRequestTime = System.currentTimeMillis();
			break;
		case 400:
			currentIndex -= BcbmData.rouletteLength;
			updateRoulette();
			// Multi-hit results also push a MORE entry to the front of winHistory, trimmed to the
			// 16 entries that recentSlotRects can show.
			if (roundResult.result.equals("ONE_LINE") || roundResult.result.equals("ALL") || roundResult.result.equals("KAIHUOCHE")) {
				winHistory.add(0, "MORE");
				while (winHistory.size() > 16) {
					winHistory.remove(winHistory.size() - 1);
				}
			}
			winningPrizes.clear();
			// Collects each hit's bet type once. draw blinks the bet rows whose type is in
			// this list.
			for (Integer index : litIndices) {
				String prize = BcbmData.roulette[index];
				String winningType = BcbmData.commonPrize.get(prize);
				if (!winningPrizes.contains(winningType)) {
					winningPrizes.add(winningType);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void playBetSound(String name) {
		// tickSounds holds 12 sounds and is indexed by the position in betList; a name not in
		// betList gives index -1 and throws.
		playSound(tickSounds[BcbmData.betList.indexOf(name)]);
	}

	@Override
	protected final void onSingleStart() {
		// Single-player mode makes up a round locally: a MORE result whose sub results come from
		// BcbmData, the next round id and a fixed bonus, stored in GameRealTimeData.recvData for
		// the rest of the screen to read.
		ReceiveData recvData = new ReceiveData();
		GameRealTimeData.recvData = recvData;
		recvData.result = "MORE";
		recvData.subResult = BcbmData.getPrizeIndexes(recvData.result);
		recvData.roundId = lastRoundId + 1;
		recvData.bonus = 999111;
	}

	@Override
	public final long getTotalBetOf(String type) {
		// type is a roulette prize; MORE carries no stake.
		if (type.equals("MORE")) {
			return 0;
		}
		// Payout for a prize: its multiplier times the player's stake on the bet type that
		// commonPrize maps it to. With bet_times 5 and a stake of 200 on that type, the result is
		// 1000.
		return bet_times.get(type) * input[Util.getIndexOfList(betTypeNames, BcbmData.commonPrize.get(type))];
	}

	@Override
	public final void enterSettleState() {
		// Only the first sub result is reached by the slowdown; advanceSpinStep steps to the later
		// ones.
		targetIndex = roundResult.subResult.get(0);
		// Cells left to travel forward to the target. Fewer than stopDelays.length (7) would leave
		// no room for the seven slowdown steps, so a lap is added.
		int dis = targetIndex - currentIndex;
		if (dis < stopDelays.length) {
			dis += BcbmData.rouletteLength;
		}
		// The slowdown starts only when dis, after that adjustment, is below 10; otherwise the
		// call returns with nothing changed. Example: target 20 and currentIndex 12 give dis 8, so
		// spinBaseIndex becomes 13 and the seven stop steps end on 20.
		if (dis < stopDelays.length + 3) {
			spinBaseIndex = wrapIndex(targetIndex - stopDelays.length);
			setGameState(300);
			// From here on spinStartTime drives the stop branch of advanceSpinByTime.
			spinStartTime = System.currentTimeMillis();
			loopMusic.stop();
			playSound(endSound);
		}
	}

	public void checkStartBetting() {
		// && binds tighter than ||. The state moves to 80 when the result carries multipliers or
		// multiData is present; otherwise round data is requested at most every 1500 ms.
		if (roundResult != null && roundResult.bet_times != null || multiData != null) {
			setGameState(80);
		} else if (lastRequestTime + 1500 < System.currentTimeMillis()) {
			lastRequestTime = System.currentTimeMillis();
			requestMultiData();
		}
	}

	RenderRect spinRect;
	/**
	 * Gold icon size; its width is the gap draw leaves before totals shown in ten-thousands.
	 */
	RenderRect goldIconRect;
	/**
	 * Start of the spin in ms, or null when no start spin is being timed; it also delays the loop
	 * music.
	 */
	public Long startSoundTime;
	@Override
	public final void execute() {
		super.execute();
		// Clearing startSoundTime makes the loop start happen once, and it also switches off the
		// start-spin branch of advanceSpinByTime.
		if (startSoundTime != null && System.currentTimeMillis() > startSoundTime + loopMusicDelay) {
			startSoundTime = null;
			if (!GameSettings.disSound) {
				loopMusic.setLooping(true);
				loopMusic.play();
			}
		}
		// Falls back to lobbyMusic when no music is set or when another track, such as a win
		// music, has finished.
		if (bgMusic == null || (bgMusic != lobbyMusic && !bgMusic.isPlaying())) {
			playMusic(lobbyMusic);
		}
		switch (gameState) {
		case 50:
			checkStartBetting();
			break;
		case 80:
			// Stays in 80 for 1000 ms after the multipliers arrive; draw pops the multiplier
			// numbers on the buttons during the early frames of this state.
			if (lastRequestTime + 1000 < System.currentTimeMillis()) {
				setGameState(100);
			}
			break;
		case 100:
			centerAnimation.setAnimation(30);
			if (playMode > 0) {
				// roundStartTime is reset on every frame of state 100 while the help walkthrough
				// runs, so it stays half of delaySeconds ahead; the integer division makes a
				// delaySeconds of 15 give 7000 ms.
				roundStartTime = System.currentTimeMillis() + GameConstants.delaySeconds / 2 * 1000;
			}
			break;
		case 150:
			// On the first frame of the spin: stamp startSoundTime, which both times the spin and
			// delays loopMusic, and anchor spinBaseIndex at the current cell.
			if (stateCount == 0) {
				startSoundTime = null;
				spinStartTime = null;
				startSoundTime = System.currentTimeMillis();
				playSound(spinStartSound);
				if (GameInitData.log) {
					System.out.println("go " + spinBaseIndex + " m " + currentIndex);
				}
				spinBaseIndex = currentIndex;
			}
			// Enters state 200 once every spinDelays mark has passed, 1450 ms with the delays from
			// init.
			advanceSpinByTime();
			break;
		case 300:
			advanceSpinByTime();
			// targetIndex is null from the end of the start spin until enterSettleState sets it.
			if (targetIndex != null && targetIndex == currentIndex) {
				setGameState(310);
			}
			break;
		case 310:
			advanceSpinStep();
			break;
		case 320:
			if (roundResult.result.equals("ALL")) {
				// ALL result: the pointer does not travel but jumps 6 cells per count, so counts
				// 0, 1, 2 and 3 show cells 0, 6, 12 and 18 taken modulo rouletteLength, then
				// repeat.
				currentIndex = pendingSteps % 4 * 6 % BcbmData.rouletteLength;
				trailLength = 7;
				// From count 12 the trail grows by 6 cells per count: count 13 draws 13 cells and
				// count 15 draws 25.
				if (pendingSteps >= 12) {
					trailLength = (pendingSteps - 12) * 6;
					trailLength += 7;
				}
				// Below 12 the counter rises on every second frame. From 12 it rises only when
				// stateCount % 10 is 2, and an explosion sounds when it is 0, so each of the last
				// counts takes about 10 frames.
				if (stateCount % 2 == 0) {
					if (pendingSteps >= 12) {
						if (stateCount % 10 == 2) {
							pendingSteps++;
							if (pendingSteps >= 16) {
								litIndices.clear();
								litIndices.addAll(roundResult.subResult);
								litIndices.remove(0);
								setGameState(400);
							}
						}
						if (stateCount % 10 == 0) {
							playSound(explosionSound);
						}
					} else {
						pendingSteps++;
					}
				}
				break;
			}
			// Other results move at most 2 cells per frame toward pendingSteps 0, forward when it
			// is positive and backward when negative. pendingSteps 5 moves 2, 2 and then 1 cell
			// over three frames; then an explosion sounds and state 310 records the landing cell.
			int step = 2;
			if (pendingSteps > 0) {
				if (pendingSteps < 2) {
					step = pendingSteps;
				}
				pendingSteps -= step;
				advanceSpin(step);
			} else if (pendingSteps < 0) {
				if (pendingSteps > -2) {
					step = -pendingSteps;
				}
				pendingSteps += step;
				advanceSpin(-step);
			}
			if (pendingSteps == 0) {
				playSound(explosionSound);
				setGameState(310);
			}
			break;
		case 400:
			updateRoulette();
			// A positive pendingWin switches the centre to animation 31 on the first frame only;
			// later frames just advance it.
			if (stateCount == 0) {
				if (pendingWin > 0) {
					centerAnimation.setAnimation(31);
				}
			} else {
				centerAnimation.update();
			}
			if (stateCount == 3) {
				// At frame 3 a random track from winMusics plays for a win or for any non-common
				// prize; init loads a single track, so it is always that one.
				if (pendingWin > 0 || BcbmData.isCommonPrize(roundResult.result) == false) {
					playMusic(winMusics.get(Util.random.nextInt(winMusics.size())));
				}
			}
			// The result stays up for 60 frames, or 120 for a prize that is not a common prize.
			// handleBossDown runs only when stateCount equals this value exactly.
			int holdFrames = endHoldFrames;
			if (BcbmData.isCommonPrize(roundResult.result) == false) {
				holdFrames *= 2;
			}
			if (stateCount == holdFrames) {
				handleBossDown();
			}
			break;
		case 700:
			if (playMode > 0) {
				// Help steps 17 and 18 run during state 700: after 1500 ms step 17 sends the score
				// message, and step 18 waits 4000 ms before moving on.
				if (playMode == 17) {
					if (getStateDuration() > 1500) {
						playMode++;
						resetStateCount();
						game.gameHandler.sendMessage(150, "这里是您本次赢取的分数，下面会加到您的总分上");
					}
				} else if (playMode == 18) {
					if (getStateDuration() > 4000) {
						playMode++;
						resetStateCount();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// Records the prize under the current position and moves on to the next sub result, if any.
	private void advanceSpinStep() {
		// The landing cell shows for 6 frames first. At frame 6 the landed prize goes to the front
		// of winHistory, MORE cells excepted, and targetIndex joins litIndices. If sub results
		// remain, the next one is targeted on that same frame; otherwise state 400 follows at
		// frame 12.
		if (stateCount > 5) {
			if (roundResult.subResult.size() > litIndices.size()) {
				if (stateCount == 6) {
					if (!BcbmData.roulette[targetIndex].equals("MORE")) {
						winHistory.add(0, BcbmData.roulette[targetIndex]);
					}
					while (winHistory.size() > 16) {
						winHistory.remove(winHistory.size() - 1);
					}
					litIndices.add(targetIndex);
				}
				if (roundResult.subResult.size() == litIndices.size()) {
					if (stateCount == 12) {
						setGameState(400);
					}
				} else {
					targetIndex = roundResult.subResult.get(litIndices.size());
					int dis;
					// Direction alternates per hit: with an odd number of cells lit the move is
					// backward with a lap taken off, and with an even number it is forward with a
					// lap added. currentIndex 5, next target 9 and one cell lit give 9 - 5 -
					// rouletteLength, a backward trip of rouletteLength - 4 cells.
					if (litIndices.size() % 2 == 1) {
						dis = targetIndex - currentIndex - BcbmData.rouletteLength;
					} else {
						dis = targetIndex - currentIndex + BcbmData.rouletteLength;
					}
					pendingSteps = dis;
					setGameState(320);
					playSound(moreSound);
				}
			} else {
				// Reached when litIndices already holds as many entries as subResult; frame 6
				// still records the cell before state 400 at frame 12.
				if (stateCount == 6) {
					if (!BcbmData.roulette[targetIndex].equals("MORE")) {
						winHistory.add(0, BcbmData.roulette[targetIndex]);
					}
					while (winHistory.size() > 16) {
						winHistory.remove(winHistory.size() - 1);
					}
					litIndices.add(targetIndex);
				}
				if (stateCount == 12) {
					setGameState(400);
				}
			}
		}
		// Runs on every frame of state 310, whichever branch was taken.
		updateRoulette();
	}

	/**
	 * Cell the current timed move counts from: currentIndex when the spin starts, or seven cells
	 * before the target for the slowdown.
	 */
	int spinBaseIndex;

	// Moves the roulette by the number of delay steps that have elapsed since the start or the stop of the spin.
	private void advanceSpinByTime() {
		int steps = 0;
		if (startSoundTime != null) {
			long interval = System.currentTimeMillis() - startSoundTime;
			boolean arrive = false;
			// Finds the first mark not yet reached. With the delays from init, 700 ms elapsed
			// stops at 880 (i = 3) and gives 3 steps; 1450 ms or more gives spinDelays.length (7)
			// steps.
			for (int i = 0; i < spinDelays.length; i++) {
				if (interval < spinDelays[i]) {
					if (i < 0) {
						i = 0;
					}
					steps = i;
					break;
				} else {
					if (i == spinDelays.length - 1 && arrive == false) {
						arrive = true;
						steps = spinDelays.length;
					}
				}
			}
			moveTo(spinBaseIndex + steps);

			if (GameInitData.log) {
				System.out.println("st " + currentIndex);
			}
			// The trail grows with the steps during the spin; the last step ends it, clears
			// targetIndex and enters state 200.
			trailLength = steps;
			if (trailLength == spinDelays.length) {
				targetIndex = null;
				setGameState(200);
			}
		}
		// The slowdown is timed from spinStartTime by stopDelays. This branch runs after the start
		// branch, so when both times are set its moveTo is the one that stands.
		if (spinStartTime != null) {
			long interval = System.currentTimeMillis() - spinStartTime;
			int stopSteps = 0;
			boolean arrive = false;
			for (int i = 0; i < stopDelays.length; i++) {
				if (interval < stopDelays[i]) {
					if (i < 0) {
						i = 0;
					}
					stopSteps = i;
					break;
				} else {
					if (i == stopDelays.length - 1 && arrive == false) {
						arrive = true;
						stopSteps = stopDelays.length;
					}
				}
			}
			moveTo(spinBaseIndex + stopSteps);
			steps = stopSteps;
			if (GameInitData.log) {
				System.out.println("to " + currentIndex);
			}
			// The trail shrinks as the spin slows: 6 cells after the first step, 3 after four
			// steps, and 1 from six steps on.
			trailLength = stopDelays.length - steps;
			if (trailLength <= 0) {
				trailLength = 1;
			}
		}
	}

	/**
	 * Seven fixed colours indexed by colorIndex; draw resets colorIndex to 0 unless a win is being
	 * shown in state 400 or later.
	 */
	List<Color> colorCycle;
	int colorIndex;
	/**
	 * 32x32 texture drawn under each recent-result icon; made in init and again in onResume.
	 */
	Texture overlayTexture;

	@Override
	public final void init() {
		super.init();
		// An exception while loading is printed and ends init early, so the fields after that
		// point stay unset.
		try {
			colorCycle = new ArrayList<Color>();
			colorCycle.add(new Color(0.3725490196078431f, 0.9058823529411765f, 0.9764705882352941f, 1));
			colorCycle.add(new Color(0.403921568627451f, 0.16862745098039217f, 0.9568627450980393f, 1));
			colorCycle.add(new Color(0.7568627450980392f, 0.24705882352941178f, 0.9921568627450981f, 1));
			colorCycle.add(new Color(0.9568627450980393f, 0.16470588235294117f, 0.803921568627451f, 1));
			colorCycle.add(new Color(0.972549f, 0.20392157f, 0.41960785f, 1));
			colorCycle.add(new Color(0.972549f, 0.4627451f, 0.2f, 1));
			colorCycle.add(new Color(0.6745098039215687f, 0.9568627450980393f, 0.16862745098039217f, 1));
			goldIconRect = AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 9, 0);
			rouletteRects = new RenderRect[BcbmData.rouletteLength];
			shrunkRects = new RenderRect[BcbmData.rouletteLength];
			// Twelve bet sounds, s1 to s12, which playBetSound picks by betList position.
			tickSounds = new Sound[12];
			for (int i = 0; i < tickSounds.length; i++) {
				tickSounds[i] = LoadLibgdxRes.loadSound("/assets/bcbm/s" + (i + 1) + ".ogg");
			}
			spinStartSound = LoadLibgdxRes.loadSound("/assets/bcbm/start.ogg");
			loopMusic = LoadLibgdxRes.loadMusic("/assets/bcbm/loop.ogg");
			endSound = LoadLibgdxRes.loadSound("/assets/bcbm/end.ogg");
			explosionSound = LoadLibgdxRes.loadSound("/assets/sgj/zha.mp3");

			lobbyMusic = LoadLibgdxRes.loadMusic("/assets/bcbm/bgm.ogg");
			lobbyMusic.setLooping(true);

			// Cumulative millisecond marks for the start spin and for the slowdown, seven each;
			// the number of entries is also the number of cells each phase moves.
			spinDelays = new int[] { 0, 350, 632, 880, 1102, 1280, 1450 };
			stopDelays = new int[] { 0, 150, 290, 470, 690, 960, 1240 };
			mainAnimation = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/bcbm/bcbm.anu");
			mainAnimation.initVector();
			resultAnimation = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/bcbm/result.anu");
			resultAnimation.initVector();
			resultAnimation.setAnimation(0);

			indicatorRects = new RenderRect[3];
			for (int i = 0; i < indicatorRects.length; i++) {
				indicatorRects[i] = AnimationPlayerUtil.getImageCollisionRect(mainAnimation.data, 0, i);
			}
			numberAnchorRect = new RenderRect('\0');
			scoreRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimation.data, 0, 3);
			totalGoldRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimation.data, 0, 4);
			centerGameRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 0, 5);
			totalWinRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 0, 7);
			totalBetRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 0, 8);
			gameRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 0, 9);
			gameRect.height -= 30;

			// Separate players over the same data, so the roulette frames and the icon overlay
			// keep their own animation, frame and scale instead of changing mainAnimation.
			rouletteAnimation = new MScaleAnimationPlayer(mainAnimation.data);
			multipleAnimation = new MScaleAnimationPlayer(mainAnimation.data);
			frameRect = AnimationPlayerUtil.getImageOfPlayerRect(rouletteAnimation.data, 6, 0);

			betTypeRects = new HashMap<String, RenderRect>();
			for (int i = 0; i < BcbmConstants.betType.length; i++) {
				String type = BcbmConstants.betType[i];
				betTypeRects.put(type, AnimationPlayerUtil.getImageOfPlayerRect(rouletteAnimation.data, 3, i));
			}
			// MORE gets the icon frame after the last bet type, the frame draw uses for MORE
			// cells.
			betTypeRects.put("MORE", AnimationPlayerUtil.getImageOfPlayerRect(rouletteAnimation.data, 3, BcbmConstants.betType.length));
			winMusics = new ArrayList<Music>();
			for (int i = 0; i < 1; i++) {
				winMusics.add(LoadLibgdxRes.loadMusic("/assets/bcbm/w1" + ".mp3"));
			}
			centerRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 5, 26);
			game.gameHandler.sendEmptyMessage(210);
			centerAnimation = new MScaleAnimationPlayer(mainAnimation.data);
			centerAnimation.setAnimation(30);
			centerMultipleRect = new RenderRect(AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 1, 0));
			// centerMultipleRect is centred on centerRect; draw places the betting countdown
			// there.
			centerMultipleRect.move(centerRect.centerX() - centerMultipleRect.width / 2, centerRect.centerY() - centerMultipleRect.height / 2);

			RenderRect resultRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 0, 6);
			recentSlotRects = new ArrayList<RenderRect>();

			// History grid of 2 rows of 8 slots, matching the 16-entry cap on winHistory. Each
			// slot is its cell less 2 px in width and 4 px in height, with the rest of the integer
			// division split as a margin: a 330-wide rect gives 41-px cells, a 2-px left offset
			// and 39-px slots.
			int cellWidth = resultRect.width / 8;
			int cellHeight = resultRect.height / 2;

			int startx = (resultRect.width - cellWidth * 8 + 2) / 2;
			int starty = (resultRect.height - cellHeight * 2 + 4) / 2;
			int itemWidth = cellWidth - 2;
			int itemHeight = cellHeight - 4;
			for (int r = 0; r < 2; r++) {
				for (int c = 0; c < 8; c++) {
					RenderRect item = new RenderRect(resultRect.x + startx + c * cellWidth, resultRect.y + starty + r * cellHeight, itemWidth, itemHeight);
					recentSlotRects.add(item);
				}
			}

			Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA4444);
			pixmap.setColor(2f, 2f, 2f, 0.8f);
			pixmap.fillRectangle(0, 0, 32, 32);
			overlayTexture = new Texture(pixmap);
			pixmap.dispose();

			for (int i = 0; i < rouletteRects.length; i++) {
				RenderRect rect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 5, i);
				rouletteRects[i] = new RenderRect(rect);
				shrunkRects[i] = new RenderRect(rect);
				// Each shrunkRects entry is a copy of its cell inflated by six tenths of the cell
				// width on both axes; a 50-wide cell gives dx 5, so inflate receives 30 and 30.
				int dx = (int) (0.1 * rouletteRects[i].width);
				shrunkRects[i].inflate(dx * 6, dx * 6);
			}

			// After the first entry is dropped, the first betList.size() clip rects serve as bet
			// buttons and the next betList.size() as bet display rows, both in reverse order; with
			// n bet types, button 0 uses entry n - 1 and row 0 uses entry 2n - 1.
			buttonRects = AnimationPlayerUtil.getImageAllClipRectList(mainAnimation.data, 19);
			buttonRects.remove(0);
			betButtons = new ArrayList<MButtonPlayer>(BcbmData.betList.size());
			allOperatorsMap = new HashMap<String, MButtonPlayer>(BcbmConstants.allOperators.length);
			List<RenderRect> extraRects = AnimationPlayerUtil.getImageAllClipRectList(mainAnimation.data, 2);
			for (int i = 0; i < BcbmConstants.allOperators.length; i++) {
				String type = BcbmConstants.allOperators[i];

				int rectIndex;
				RenderRect clipRect;
				// The first betList.size() operators take button rects in reverse order; the rest
				// take extraRects from index 0. Bet types use animation 7 + i, and other operators
				// use 24 + rectIndex.
				if (i >= BcbmData.betList.size()) {
					rectIndex = i - BcbmData.betList.size();
					clipRect = extraRects.get(rectIndex);
				} else {
					rectIndex = BcbmData.betList.size() - 1 - i;
					clipRect = buttonRects.get(rectIndex);
				}

				MButtonPlayer op = new MButtonPlayer(mainAnimation.data, clipRect.x, clipRect.y);
				op.rect = clipRect;
				if (i >= BcbmConstants.betType.length) {
					op.setAnimation(24 + rectIndex);
				} else {
					op.setAnimation(7 + i);
				}
				op.name = type;
				allOperatorsMap.put(op.name, op);
			}

			// betButtons holds the bet buttons in betList order, found by name, for draw's
			// multiplier numbers.
			for (int i = 0; i < BcbmData.betList.size(); i++) {
				MButtonPlayer op = allOperatorsMap.get(BcbmData.betList.get(i));
				betButtons.add(op);
			}

			RenderRect myBetRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 4, 0);
			RenderRect allBetRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 4, 1);
			RenderRect goldUnitRect = AnimationPlayerUtil.getCollisionRect(mainAnimation, 4, 2);
			betUnitRect = AnimationPlayerUtil.getCollisionRect(mainAnimation.data);

			// The bet-unit switch sits on the sixth extra clip rect.
			switchRect = extraRects.get(5);

			myBetRects = new RenderRect[BcbmData.betList.size()];
			allBetRects = new RenderRect[BcbmData.betList.size()];
			betRects = new RenderRect[BcbmData.betList.size()];
			goldUnitRects = new RenderRect[BcbmData.betList.size()];
			for (int i = 0; i < betRects.length; i++) {
				betRects[i] = new RenderRect(buttonRects.get(BcbmData.betList.size() + BcbmData.betList.size() - 1 - i));
				myBetRects[i] = new RenderRect(myBetRect);
				allBetRects[i] = new RenderRect(allBetRect);
				goldUnitRects[i] = new RenderRect(goldUnitRect);
				myBetRects[i].move(betRects[i].x, betRects[i].y);
				allBetRects[i].move(betRects[i].x, betRects[i].y);
				goldUnitRects[i].move(betRects[i].x, betRects[i].y);
			}
			selectSound = LoadLibgdxRes.loadSound("/assets/sgj/s1.mp3");
			betSuccessSound = selectSound;
			// Advances to the first bet unit not below betMultiple. If none qualifies, the index
			// runs off the array and throws.
			while (currentBets[betUnitIndex] < betMultiple) {
				betUnitIndex++;
			}
			// Single-player play seeds recvData with a balance of 10000, round id 0 and one empty
			// totals map shared by both total fields.
			if (GameInitData.single) {
				ReceiveData recvData = new ReceiveData();
				GameRealTimeData.recvData = recvData;
				recvData.roundId = 0;
				recvData.timeToN = 10000;
				recvData.curPoints = 10000L;
				recvData.bonus =  19999;
				recvData.total_input = new HashMap<String, Long>();
				recvData.l_total_input = recvData.total_input;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void syncBetTimes() {
		// bet_times is taken from the latest received data before the base class syncs.
		bet_times = GameRealTimeData.recvData.bet_times;
		super.syncBetTimes();
	}

	@Override
	public final void onRoundPrepare() {
		// Help walkthrough: each odd playMode waits 1500 ms, moves to the next even mode and sends
		// a help message (code 150) about the area draw highlights for that pair. Even modes wait
		// 4000 ms in the default branch. Mode 15 sends the closing message with code 160 at once,
		// and mode 16 leaves the walkthrough.
		switch (playMode) {
		case 1:
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150, "这里是您当前拥有的金豆数");
			}
			break;
		case 3:
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150, "开奖时间的倒计时，在变成0之前，都可以下注；时间到了以后将会开奖");
			}
			break;
		case 5:
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150, "点击按钮进行下注，按住不放可以连续加注");
			}
			break;
		case 7:
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150, "每个按钮上的数字表示押中后赢得的倍数");
			}
			break;
		case 9:
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150, "这里的数字代表在自己的下注");
			}
			break;
		case 11:
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150, "这里的数字代表在本房间所有人的下注");
			}
			break;
		case 13:
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150, "得分表示开奖后押中后赢得的金豆数");
			}
			break;
		case 15:
			playMode++;
			resetStateCount();
			game.gameHandler.sendMessage(160, "游戏帮助到此结束。 如果想查看本帮助，请点击 菜单-> 游戏帮助.");
			break;
		case 16:
			leaveMultiMode();
			break;
		default:
			if (playMode > 0) {
				if (getStateDuration() > 4000) {
					playMode++;
					resetStateCount();
				}
			}
			break;
		}
	}

	RenderRect totalBetRect, totalWinRect, centerGameRect;

	MScaleAnimationPlayer mainAnimation, resultAnimation;
	MScaleAnimationPlayer rouletteAnimation, multipleAnimation;

	RenderRect indicatorRects[];
	RenderRect centerRect;
	public Sound[] tickSounds;
	public Sound spinStartSound, endSound, explosionSound;
	public Music loopMusic;
	RenderRect betRects[];
	RenderRect myBetRects[];
	RenderRect allBetRects[];
	HashMap<String, RenderRect> betTypeRects;

	RenderRect frameRect;
	RenderRect sideRect;
	RenderRect[] rouletteRects;

	public Sound selectSound;

	/**
	 * Start of the slowdown in ms, set by enterSettleState and cleared on the first frame of state
	 * 150; it drives the stop branch of advanceSpinByTime.
	 */
	public Long spinStartTime;

	int[] stopDelays;
	MScaleAnimationPlayer centerAnimation;

	RenderRect shrunkRects[];
	public List<Music> winMusics;
	/**
	 * Sixteen slots, row by row, filled with winHistory entries in order.
	 */
	ArrayList<RenderRect> recentSlotRects;

	@Override
	public void onResume() {
		// Rebuilds overlayTexture as init does, and fills semiBlackTexture with black at 0.6 alpha
		// and greenTexture with green at 0.8 alpha.
		Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA4444);
		pixmap.setColor(2f, 2f, 2f, 0.8f);
		pixmap.fillRectangle(0, 0, 32, 32);
		overlayTexture = new Texture(pixmap);
		pixmap.dispose();
		pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
		pixmap.setColor(0, 0f, 0f, 0.6f);
		pixmap.fillRectangle(0, 0, 256, 256);
		semiBlackTexture = new Texture(pixmap);
		pixmap.dispose();
		pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
		pixmap.setColor(0, 1f, 0f, 0.8f);
		pixmap.fillRectangle(0, 0, 256, 256);
		greenTexture = new Texture(pixmap);
		pixmap.dispose();

	}

	@Override
	public final void draw() {
		float widthScale = 1, heightScale = 1;
		batch = game.batch;
		// mainAnimation is shared by most of draw, so each use sets animation, frame, position and
		// scale first. Here each indicator image of animation 22 is scaled to fit its
		// indicatorRect and drawn as frame i of animation 21.
		for (int i = 0; i < 3; i++) {
			RenderRect rect = indicatorRects[i];
			RenderRect imageOfAnimation = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimation.data, 22, i);

			widthScale = (float) rect.width / imageOfAnimation.width;
			heightScale = (float) rect.height / imageOfAnimation.height;
			mainAnimation.scaleX = widthScale;
			mainAnimation.scaleY = heightScale;
			mainAnimation.spriteX = rect.x;
			mainAnimation.spriteY = rect.y;
			mainAnimation.setAnimation(21);
			mainAnimation.setFrame(i);
			mainAnimation.draw(batch);
			mainAnimation.init();
		}
		RenderRect rect = AnimationPlayerUtil.getImageCollisionRect(mainAnimation.data, 0, 3);
		RenderRect imageOfAnimation = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimation.data, 21, 0);
		widthScale = (float) rect.width / imageOfAnimation.width;
		heightScale = (float) rect.height / imageOfAnimation.height;
		mainAnimation.scaleX = widthScale;
		mainAnimation.scaleY = heightScale;
		mainAnimation.spriteX = rect.x;
		mainAnimation.spriteY = rect.y;
		mainAnimation.setFrame(2);
		mainAnimation.draw(batch);
		mainAnimation.init();
		mainAnimation.setAnimation(0);
		mainAnimation.draw(batch);
		mainAnimation.setAnimation(20);
		RenderRect centerImage = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimation.data, 20, 0);
		RenderRect imageCollisionRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimation.data, 5, BcbmData.rouletteLength);
		mainAnimation.spriteX = imageCollisionRect.x + (imageCollisionRect.width - centerImage.width) / 2;
		mainAnimation.spriteY = imageCollisionRect.y + (imageCollisionRect.height - centerImage.height) / 2;
		mainAnimation.draw(batch);
		// Recent results are drawn only before the result display, in states below 400.
		boolean dark = gameState < 400;
		if (dark) {
			if (winHistory != null) {
				for (int i = 0; i < winHistory.size(); i++) {
					String type = winHistory.get(i);
					if (i >= recentSlotRects.size()) {
						break;
					}

					// Common prizes use their bet type's icon frame; other prizes use the frame
					// just past the bet types.
					int index = BcbmData.betList.indexOf(BcbmData.commonPrize.get(type));
					if (!BcbmData.isCommonPrize(type)) {
						index = BcbmData.betList.size();
					}
					short[] imageOfAnimationArray = AnimationPlayerUtil.getImageOfPlayerRectArray(mainAnimation.data, 3, index);
					short width = imageOfAnimationArray[2];
					short height = imageOfAnimationArray[3];
					RenderRect destRect = recentSlotRects.get(i);
					mainAnimation.setAnimation(34);
					mainAnimation.setFrame(index);
					mainAnimation.spriteX = destRect.x;
					mainAnimation.spriteY = destRect.y;
					mainAnimation.scaleX = ((float) destRect.width) / width;
					mainAnimation.scaleY = ((float) destRect.height) / height;
					batch.draw(overlayTexture, destRect.x, destRect.y, destRect.width, destRect.height);
					mainAnimation.draw(batch);
					mainAnimation.init();
				}
			}

		}

		// First pass: the base frame of every cell. Second pass: a trail of trailLength cells
		// ending at currentIndex and going backward, which blinks in state 100. Third pass: the
		// lit hits.
		for (int i = 0; i < BcbmData.rouletteLength; i++) {
			drawRouletteCell(i, 1f, true, false);
		}
		if (currentIndex >= 0) {
			for (int i = 0; i < trailLength; i++) {
				int index = currentIndex - i;
				drawRouletteCell(index, 1.09f, false, gameState == 100);
			}
		}
		// Hits blink in the result states, and also while the pointer rests on a MORE cell in
		// state 310.
		boolean blinkHits = gameState == 400 || gameState == 500 || gameState == 700;
		if (currentIndex != -1 && gameState == 310) {
			if (BcbmData.roulette[currentIndex].equals("MORE")) {
				blinkHits = true;
			}
		}
		for (Integer index : litIndices) {
			drawRouletteCell(index, 1.09f, false, blinkHits);
		}

		for (int i = 0; i < BcbmData.roulette.length; i++) {
			String prize = BcbmData.roulette[i];
			RenderRect cellRect = rouletteRects[i];
			// frame starts at the MORE icon; other prizes look up their bet type, and a result of
			// -1 skips the icon.
			int frame = BcbmConstants.betType.length;
			String type = prize;
			boolean showMultiple = true;
			if (prize.equals("MORE")) {
				showMultiple = false;
			} else {
				type = BcbmData.commonPrize.get(prize);
				frame = Util.getIndexOfArray(BcbmConstants.betType, type);
				showMultiple = BcbmData.isNotCommonPrize(prize);
			}

			if (frame != -1) {
				multipleAnimation.setAnimation(3);
				multipleAnimation.setFrame(frame);
				rect = betTypeRects.get(type);
				float iconScale = 1;
				// Non-common prizes shrink the icon to 72% to leave room for the multiplier number
				// near the bottom of the cell; dx uses the scaled width and dy the unscaled
				// height.
				if (showMultiple) {
					iconScale = 0.72f;
				}
				multipleAnimation.scaleX = iconScale;
				multipleAnimation.scaleY = iconScale;
				int dx = (int) ((cellRect.width - rect.width * iconScale) / 2);
				int dy = (cellRect.height - rect.height) / 2;
				multipleAnimation.spriteX = cellRect.x + dx;
				multipleAnimation.spriteY = cellRect.y + dy;
				multipleAnimation.draw(batch);
				if (showMultiple) {
					game.drawCenterNumPlayer(numberPlayer, bet_times.get(prize), cellRect.x + cellRect.width / 2, cellRect.y + cellRect.height - 18);
				}
				numberPlayer.init();
			}

		}

		short[] iRect = AnimationPlayerUtil.getImageOfPlayerRectArray(centerAnimation.data, 30, 0);
		// Centres image 0 of animation 30 in centerGameRect; the subtraction binds tighter than
		// >>, so the gap is halved.
		centerAnimation.spriteX = centerGameRect.x + (centerGameRect.width - iRect[2] >> 1);
		centerAnimation.spriteY = centerGameRect.y + (centerGameRect.height - iRect[3] >> 1);
		centerAnimation.draw(batch);
		centerAnimation.update();
		Color tmpColor = new Color(batch.getColor());

		batch.setColor(colorCycle.get(colorIndex));
		if (gameState < 400 || pendingWin <= 0) {
			colorIndex = 0;
		} else if (stateCount % 3 == 0) {
			colorIndex++;
			if (colorIndex >= colorCycle.size()) {
				colorIndex = 0;
			}
		}
		batch.setColor(tmpColor);
		if (countdownSeconds > 0 && gameState == 100) {
			game.drawNonScalePlayer(numberPlayer, 1, countdownSeconds, centerMultipleRect.x + (centerMultipleRect.width >> 1), centerMultipleRect.y, 2, false);
		}

		for (Iterator<MButtonPlayer> iterator = allOperatorsMap.values().iterator(); iterator.hasNext();) {
			MButtonPlayer op = iterator.next();
			op.draw(batch);
		}
		iRect = AnimationPlayerUtil.getImageOfPlayerRectArray(numberPlayer.data, 7, 0);

		RenderRect buttonRect;
		if (bet_times != null) {
			// In state 80 the multiplier numbers pop: frames 6 to 11 at 0.8 scale, the other
			// frames before 18 at 0.65 with a different alignment argument, and 0.8 from then on.
			if (gameState == 80 && stateCount < 18) {
				if (stateCount > 5 && stateCount < 12) {
					for (Iterator<MButtonPlayer> iterator = betButtons.iterator(); iterator.hasNext();) {
						MButtonPlayer op = iterator.next();
						int bet_time = bet_times.get(op.name);
						buttonRect = op.rect;
						int length = iRect[3];
						game.drawScalePlayer(numberPlayer, 11, bet_time, buttonRect.x + buttonRect.width / 2 + 1, buttonRect.y + buttonRect.height - length, 0, 0.8f, true);
					}
				} else {
					for (Iterator<MButtonPlayer> iterator = betButtons.iterator(); iterator.hasNext();) {
						MButtonPlayer op = iterator.next();
						int bet_time = bet_times.get(op.name);
						buttonRect = op.rect;
						int length = iRect[3];
						game.drawScalePlayer(numberPlayer, 11, bet_time, buttonRect.x + buttonRect.width / 2 + 1, buttonRect.y + buttonRect.height - length, -1, 0.65f, true);
					}
				}
			} else {
				for (Iterator<MButtonPlayer> iterator = betButtons.iterator(); iterator.hasNext();) {
					MButtonPlayer op = iterator.next();
					int bet_time = bet_times.get(op.name);
					buttonRect = op.rect;
					int length = iRect[3];
					game.drawScalePlayer(numberPlayer, 11, bet_time, buttonRect.x + buttonRect.width / 2 + 1, buttonRect.y + buttonRect.height - length, 0, 0.8f, true);
				}
			}
			numberPlayer.scaleX = 1f;
			numberPlayer.scaleY = 1f;
		}
		// Unit icon frame: multiplier 1, 100 and 1000 map to frames 0, 1 and 2, and any other ratio
		// maps to 3. No icon is drawn for ratio 1.
		int unitFrame = 3;
		if (multiplier == 1) {
			unitFrame = 0;
		} else if (multiplier == 100) {
			unitFrame = 1;
		} else if (multiplier == 1000) {
			unitFrame = 2;
		}
		mainAnimation.setAnimation(4);

		// One row per bet type: background, the player's stake, the unit icon and the room total.
		for (int i = 0; i < betRects.length; i++) {
			RenderRect betRect = betRects[i];
			mainAnimation.spriteX = betRect.x;
			mainAnimation.spriteY = betRect.y;
			mainAnimation.draw(batch);
			boolean white = true;
			if (isBoss == false && gameState == 400) {
				// winning bets blink while the result is shown
				if (winningPrizes.contains(BcbmConstants.allOperators[i])) {
					if (stateCount % RenderConstants.renderTimesPerSecond > RenderConstants.renderTimesPerSecond / 2) {
						white = false;
					}
				}
			}

			if (white) {
				// The stake is divided by multiplier, so 5000 with multiplier 1000 shows 5.
				game.drawNumberPlayer(numberPlayer, 6, input[i] / multiplier, myBetRects[i].x + myBetRects[i].width - 1, myBetRects[i].y, 1);
			}
			if (multiplier != 1) {

				game.drawNumberPlayer(numberPlayer, 2, unitFrame, goldUnitRects[i].x + goldUnitRects[i].width, goldUnitRects[i].y - 3, 0);
			}

			long totalBet = 0;
			if (total_input != null && total_input.get(BcbmConstants.allOperators[i]) != null) {
				totalBet = total_input.get(BcbmConstants.allOperators[i]);
			}
			// At multiplier 1, totals of 100000 and up are shown in ten-thousands next to the gold
			// icon; 123456 shows as 12.
			if (multiplier == 1 && totalBet >= 100000) {
				long tenThousands = totalBet / 10000;
				numberPlayer.setAnimation(9);
				numberPlayer.spriteX = allBetRects[i].x + allBetRects[i].width - goldIconRect.width;
				numberPlayer.spriteY = allBetRects[i].y + 2;
				numberPlayer.draw(batch);
				game.drawNumberPlayer(numberPlayer, 3, tenThousands / multiplier, allBetRects[i].x + allBetRects[i].width - goldIconRect.width - 1, allBetRects[i].y + 2, 1);
			} else {
				game.drawNumberPlayer(numberPlayer, 3, totalBet / multiplier, allBetRects[i].x + allBetRects[i].width, allBetRects[i].y + 2, 1);
			}
		}
		mainAnimation.setAnimation(4);
		mainAnimation.setFrame(1);
		mainAnimation.spriteX = switchRect.x;
		mainAnimation.spriteY = switchRect.y;
		mainAnimation.draw(batch);
		game.drawNumberPlayer(numberPlayer, 3, currentBets[betUnitIndex], switchRect.x + betUnitRect.x + betUnitRect.width, switchRect.y + betUnitRect.y, -1, true);
		drawTotalGold();
		if (multiplier != 1) {
			game.drawNumberPlayer(numberPlayer, 8, unitFrame, totalBetRect.x + totalBetRect.width, totalBetRect.y, 0);
			game.drawNumberPlayer(numberPlayer, 8, unitFrame, totalWinRect.x + totalWinRect.width, totalWinRect.y, 0);
		}
		Color savedColor = new Color(batch.getColor());
		batch.setColor(blueColor);
		game.drawNumberPlayer(numberPlayer, 5, currentGold / multiplier, totalGoldRect.x + totalGoldRect.width, totalGoldRect.y, 1);
		batch.setColor(savedColor);

		// The score is hidden in the second half of each second of state 400, blinking with the
		// winning rows; with renderTimesPerSecond 30, frames 16 to 29 of every 30 are hidden.
		boolean shouldShowScore = !(400 == gameState && stateCount % RenderConstants.renderTimesPerSecond > RenderConstants.renderTimesPerSecond / 2);
		if (shouldShowScore) {
			Color color = new Color(batch.getColor());
			long score = 0;
			// A boss score is green when zero or positive and red when negative, drawn as its
			// absolute value; other players' scores are drawn blue.
			if (isBoss) {
				if (pendingWin < 0) {
					batch.setColor(redColor);
					score = -pendingWin;
				} else {
					batch.setColor(greenColor);
					score = pendingWin;
				}
				game.drawNumberPlayer(numberPlayer, 5, score / multiplier, scoreRect.x + scoreRect.width, scoreRect.y, 1);
			} else {
				batch.setColor(blueColor);
				game.drawNumberPlayer(numberPlayer, 5, pendingWin / multiplier, scoreRect.x + scoreRect.width, scoreRect.y, 1);
			}
			batch.setColor(color);
		}

		drawBonus();
		if (gameState == 400) {
			MScaleAnimationPlayer animationPlayer = resultAnimation;
			if (!BcbmData.isCommonPrize(roundResult.result)) {
				// Non-common prizes pick a resultAnimation animation by their allPrize position
				// counted from MORE. Common prizes use mainAnimation animation 33 with frame index
				// % 4, sized against the bet type's icon.
				int index = BcbmData.allPrize.indexOf(roundResult.result) - BcbmData.allPrize.indexOf("MORE");
				animationPlayer.setAnimation(index);
				centerImage = AnimationPlayerUtil.getImageOfPlayerRect(animationPlayer.data, index, 0);
			} else {
				int index = BcbmData.betList.indexOf(BcbmData.commonPrize.get(roundResult.result));
				animationPlayer = mainAnimation;
				animationPlayer.setAnimation(33);
				animationPlayer.setFrame(index % 4);
				centerImage = AnimationPlayerUtil.getImageOfPlayerRect(animationPlayer.data, 3, index);
			}
			RenderRect resultSlotRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimation.data, 5, BcbmData.rouletteLength);
			// The result is centred on the middle cell rect after inflating it by minus a quarter
			// of its width and height.
			resultSlotRect.inflate(-resultSlotRect.width / 4, -resultSlotRect.height / 4);
			animationPlayer.spriteX = resultSlotRect.centerX();
			animationPlayer.spriteY = resultSlotRect.centerY();
			// pulsing scale of the result animation
			float scale = 0.95f + 0.01f * (stateCount % 10);
			// Common prize icons are fitted to 60% of the width of resultSlotRect.
			if (BcbmData.isCommonPrize(roundResult.result)) {
				float fitScale = (float) resultSlotRect.width / centerImage.width;
				fitScale *= 0.6;
				scale *= fitScale;
			}

			// The scale pulses over a 10-frame cycle, rising 0.01 per frame from 0.95, with a
			// further factor of 1.16 to 1.19 on frames 6 to 9. Frame 17 without the fit gives 1.02
			// × 1.17 ≈ 1.193.
			if ((stateCount % 10) > 5) {
				scale *= (1.1f + 0.01f * (stateCount % 10));
			}
			if (roundResult.result.equals("ALL")) {
				scale *= 1.1f;
			}
			// The scale is also multiplied by the player's current scaleY before it is applied to
			// both axes.
			scale *= animationPlayer.scaleY;
			animationPlayer.scaleY = scale;
			animationPlayer.scaleX = scale;
			animationPlayer.draw(batch);
			animationPlayer.init();
		}
		drawBossAnimation(batch);
		// Help walkthrough: each playMode pair from 1–2 to 13–14 highlights the area that the
		// matching message from onRoundPrepare describes.
		if (playMode == 1 || playMode == 2) {
			drawHighlightRect(totalGoldRect);
		} else if (playMode == 3 || playMode == 4) {
			RenderRect countdownRect = new RenderRect(centerMultipleRect);
			countdownRect.inflate(countdownRect.width + 4, 10);
			drawHighlightRect(countdownRect);
		} else if (playMode == 5 || playMode == 6) {
			drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimation, 2, 29));
		} else if (playMode == 7 || playMode == 8) {
			drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimation, 2, 41));
		} else if (playMode == 9 || playMode == 10) {
			drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimation, 2, 9));
		} else if (playMode == 11 || playMode == 12) {
			drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimation, 2, 10));
		} else if (playMode == 13 || playMode == 14) {
			drawHighlightRect(scoreRect);
		}
	}

	// Draws one roulette cell; the background frame when norm is set, otherwise the highlight, blinking when selected.
	private void drawRouletteCell(int index, float scale, boolean norm, boolean selected) {

		// Offsets that keep a scaled frame centred on its cell: at scale 1.09 a 100-px frame grows
		// 9 px, so it shifts 4 px left and up.
		int dx = (int) ((frameRect.width * scale - frameRect.width) / 2);
		int dy = (int) ((frameRect.height * scale - frameRect.height) / 2);
		// Only one lap is added, so index must not be below -rouletteLength. The trail in
		// draw relies on this for cells behind index 0.
		if (index < 0) {
			index += BcbmData.rouletteLength;
		}
		rouletteAnimation.setAnimation(6);
		// Cells 10 and 23 have their own frames, 7 when lit and 6 as base. Other cells cycle
		// through three frame pairs, with the index shifted by 1 after cell 10 and by 2 after cell
		// 23 so the pattern runs on past them: cell 12 gives (12 - 1) % 3 = 2, so lit frame 5 and
		// base frame 4.
		if (index == 10 || index == 23) {
			rouletteAnimation.setFrame(7);
		} else {
			if (index > 10 && index < 23) {
				rouletteAnimation.setFrame((index - 1) % 3 * 2 + 1);
			} else if (index > 23) {
				rouletteAnimation.setFrame((index - 2) % 3 * 2 + 1);
			} else {
				rouletteAnimation.setFrame(index % 3 * 2 + 1);
			}
		}
		if (norm) {
			if (index == 10 || index == 23) {
				rouletteAnimation.setFrame(6);
			} else {
				if (index > 10 && index < 23) {
					rouletteAnimation.setFrame((index - 1) % 3 * 2);
				} else if (index > 23) {
					rouletteAnimation.setFrame((index - 2) % 3 * 2);
				} else {
					rouletteAnimation.setFrame(index % 3 * 2);
				}
			}
		}
		rouletteAnimation.scaleX = scale;
		rouletteAnimation.scaleY = scale;
		rouletteAnimation.spriteX = rouletteRects[index].x;
		rouletteAnimation.spriteY = rouletteRects[index].y;
		if (scale != 1) {
			rouletteAnimation.spriteX -= dx;
			rouletteAnimation.spriteY -= dy;
		}
		boolean light = true;
		// Selected cells are drawn on 4 frames of every 6 (stateCount % 6 from 0 to 3) and skipped
		// on the other 2; base frames are always drawn.
		if (selected) {
			if (stateCount % 6 < 4) {

			} else {
				light = false;
			}
		}
		if (norm == false) {
			if (light) {
				rouletteAnimation.draw(batch);
			}
		} else {
			rouletteAnimation.draw(batch);
		}

		// Scale is reset because every cell shares rouletteAnimation.
		rouletteAnimation.scaleX = 1f;
		rouletteAnimation.scaleY = 1f;
	}

	ArrayList<RenderRect> buttonRects;


}
