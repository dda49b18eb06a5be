/*
 * Runs one animal roulette betting screen. A light trail circles a ring of slots, slows, and stops
 * on each result; the screen then shows the payout, the multipliers, the bets and a history of
 * results, and it also drives a step-by-step help tutorial. execute() moves the game through
 * numbered states each tick and onStateChanged() resets data whenever the state changes. draw()
 * renders every frame from the same shared fields. The flow runs 50 → 80 → 100 → 150 → 200, then
 * enterSettleState() leads to 300 and 300 leads to 400; from 400 the screen either spins on to the
 * next pending sub result through 300 or finishes with handleBossDown(). init() must run before
 * execute() or draw(), because it creates every player and rect those methods read.
 */
package com.albelio.fruitmachine.client.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.albelio.b.AnimationPlayerUtil;
import com.albelio.b.LoadLibgdxRes;
import com.albelio.b.MButtonPlayer;
import com.albelio.b.MScaleAnimationPlayer;
import com.albelio.gdx.sprite.MSpriteData;
import com.albelio.d.RenderRect;
import com.albelio.d.Util;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.bb.GameConstants;
import com.albelio.slwhnd.bb.PhenixData;
import com.albelio.slwhnd.client.RenderConstants;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.client.data.PhenixConstants;
import com.albelio.util.LogCxx;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhenixRouletteScreen extends BaseGameScreen {

	/**
	 * Roulette index of the result being shown, or -1 when none is shown. draw() skips that slot
	 * in the ring and draws the result overlays only while it is 0 or more.
	 */
	int winIndex = -1;

	/**
	 * Length of state 400 in ticks. At tick 35 (half of 70) the next-result flash may start; at
	 * tick 70 the result is cleared and the screen either spins on or settles.
	 */
	int resultDurationTicks = 70;

	final int lineCount = 4;
	final int columnCount = 7;

	/**
	 * Order must match PhenixData.commonBets: sound key i is loaded from the file named by entry i.
	 */
	String[] animalNames = { "parrot", //鹦鹉
			"peafowl", //孔雀
			"crane", //仙鹤
			"eagle", //雄鹰

			"tiger", //老虎
			"hippo",
			"zebra", //斑马
			"panda", //熊猫

			"phenix", "phenix" };

	/**
	 * The tutorial allows bets only on this key, and its spin always stops on the slot with this
	 * label.
	 */
	String pandaBetKey = "PANDA";

	/**
	 * Holds the winning label and, if different, its group, filled on entry to state 400. During
	 * state 400 the buttons and stake numbers of these bets blink.
	 */
	ArrayList<String> highlightedBets = new ArrayList<String>();

	// animation frame window of each roulette slot while waiting for the spin
	int[][] sliceRanges = new int[24][]; {
		// draw() reads this table as one row per slot, indexed by slot, so it needs at least as
		// many rows as PhenixData.roulette. In state 100, step = (stateCount / 3) % 30; inside [a,
		// b] the frame is step - a, otherwise 0. Example for slot 0 with {5,18}: stateCount 30
		// gives step 10 and frame 5.
		sliceRanges[0] = new int[]{5,18};
		sliceRanges[1] = new int[]{15,28};
		sliceRanges[2] = new int[]{1,12};
		sliceRanges[3] = new int[]{15,26};
		sliceRanges[4] = new int[]{1,12};
		sliceRanges[5] = new int[]{14,23};
		sliceRanges[6] = new int[]{3,12};
		sliceRanges[7] = new int[]{0,13};
		sliceRanges[8] = new int[]{15,28};
		sliceRanges[9] = new int[]{10,21};
		sliceRanges[10] = new int[]{0,6};
		sliceRanges[11] = new int[]{16,22};
		sliceRanges[12] = new int[]{2,15};
		sliceRanges[13] = new int[]{11,24};
		sliceRanges[14] = new int[]{0,11};
		sliceRanges[15] = new int[]{15,26};
		sliceRanges[16] = new int[]{0,11};
		sliceRanges[17] = new int[]{17,26};
		sliceRanges[18] = new int[]{5,14};
		sliceRanges[19] = new int[]{6,17};
		sliceRanges[20] = new int[]{16,27};
		sliceRanges[21] = new int[]{5,14};
		sliceRanges[22] = new int[]{18,24};
		sliceRanges[23] = new int[]{5,11};
	}

	// per wheel layer: { ticks per turn, accumulated ticks, direction }
	int[][] rotationParams = new int[7][]; {
		// draw() never turns rows 0 and 6; it keeps them at angle 0. For the other rows the angle
		// is direction × ((accumulated / cycleTicks) % period) × 360 / period. Example for row 1
		// (110, direction 1): 55 frames in states 100–299 give 55 % 110 × 360 / 110 = 180 degrees.
		rotationParams[0] = new int[] {80,0,-1};
		rotationParams[1] = new int[] {110,0,1};
		rotationParams[2] = new int[] {80,0,-1};
		rotationParams[3] = new int[] {90,0,1};
		rotationParams[4] = new int[] {85,0,-1};
		rotationParams[5] = new int[] {95,0,-1};
		rotationParams[6] = new int[] {110,0,-1};
	}

	/**
	 * The stateCount of the last slow step in state 300. The next slow step waits until stateCount
	 * passes this value by 8 - 2 × stopIndex.
	 */
	int lastStateCount;
	/**
	 * Number of slots the trail still has to run before it stops. enterSettleState() and the end
	 * of state 400 set it; state 300 counts it down to 0 and then enters 400.
	 */
	int stopIndex;

	/**
	 * init() also copies this rect into the base class's centerRect.
	 */
	RenderRect centerRect;
	RenderRect reservedRect;

	public Sound pressSound;
	public Sound endSound;
	public Sound lightSound;

	/**
	 * Keys come from PhenixData.commonBets. At tick 3 of state 400, the sound for the winning
	 * roulette label is looked up here.
	 */
	public HashMap<String, Sound> animalSoundMap;

	MScaleAnimationPlayer mainPlayer;

	/**
	 * One player per lit sub result, in litIndices order. The field is null outside states 300,
	 * 400, 500 and 700, and execute() rebuilds it when it is needed again.
	 */
	ArrayList<MScaleAnimationPlayer> flyingPlayers;

	MScaleAnimationPlayer lightsPlayer;
	MScaleAnimationPlayer sideLightsPlayer;
	MScaleAnimationPlayer loopFirePlayer;
	MScaleAnimationPlayer loopBgPlayer;
	MScaleAnimationPlayer animalPlayer;
	MScaleAnimationPlayer resultIconPlayer;
	MScaleAnimationPlayer winLightPlayer;
	MScaleAnimationPlayer centerBgPlayer;
	MScaleAnimationPlayer centerWheelPlayer;
	/**
	 * Animation 8 of the main sheet. It is laid over a button's rect when the button is disabled
	 * or during the dark half of a win blink.
	 */
	MScaleAnimationPlayer disabledMaskPlayer;

	RenderRect chipRect;

	RenderRect leftBetRect;
	RenderRect rightBetRect;

	RenderRect lowerRightBetRect;
	RenderRect lowerLeftBetRect;

	RenderRect lightCenterRect;
	RenderRect lightLeftRect;
	RenderRect lightRightRect;
	RenderRect leftMultRect;
	RenderRect rightMultRect;
	RenderRect resultBetRect;
	RenderRect bonusRect;
	RenderRect handselRect;

	RenderRect bigWinIconRect;

	RenderRect[] sideRects;
	RenderRect[] cornerRects;
	RenderRect[] fireRects;
	RenderRect[] rouletteRects;
	/**
	 * Each slot rect is inflated by six times a tenth of its width (a width of 50 gives
	 * inflate(30, 30)). showRoundResult() sizes and places the result icon from these rects.
	 */
	RenderRect[] expandedRouletteRects;
	/**
	 * Copies of the slot rects, with x and y moved so that a loopBgPlayer frame image is centered
	 * on the slot. The trail, flying lights and result light are positioned from these.
	 */
	RenderRect[] rouletteImageRects;
	RenderRect[] betTypeRects;
	/**
	 * Holds a single rect, collision 2 of group 3. The win light is drawn there and scaled to its
	 * width.
	 */
	RenderRect[] winPosRects;

	RenderRect[] betButtonRects;
	RenderRect[] ourBetRects;
	RenderRect[] allBetRects;

	// History
	ArrayList<RenderRect> historySlotRects;

	/**
	 * Runs after the base class has switched to the new state and resets the data that state
	 * needs. The per-tick work happens in execute().
	 */
	@Override
	public final void onStateChanged(int state) {
		super.onStateChanged(state);
		switch (state) {
		// Resets the wheel layers and returns the center to idle. Backdating lastRequestTime by
		// 3000 ms passes tickIdleTimeout()'s 1500 ms check at once, so the multipliers are
		// requested on the first idle tick if none are present.
		case 50: {
			for (int i = 0; i < rotationParams.length; i++) {
				rotationParams[i][1] = 0;
			}
			centerWheelPlayer.rotation = 0;
			centerBgPlayer.setAnimation(0);
			lastRequestTime = System.currentTimeMillis() - 3000;
			break;
		}
		case 80:{
		// Multipliers come from the round data when present, else from multiData. multiData is
		// then cleared so tickIdleTimeout no longer sees it.
		if(serverData != null && serverData.bet_times != null){
			bet_times = serverData.bet_times;
		}else if(multiData != null){
			bet_times = multiData.bet_times;
		}
				multiData = null;
			
			// Stamped so that execute() stays in state 80 for 1000 ms, long enough for the
			// multiplier label animation in draw(), before moving to 100.
			lastRequestTime = System.currentTimeMillis();
			break;
		}
		case 100: {
			winIndex = -1;
			break;
		}
		// winIndex must be set before showRoundResult(), which reads it. Setting currentIndex to
		// -1 hides the running trail while the result is shown.
		case 400:{
			updateRoulette();
			winIndex = targetIndex;
			currentIndex = -1;
			showRoundResult();

			// Newest result goes first. The list is capped at 16, although only the first 14 fit
			// the history grid.
			winHistory.add(0, PhenixData.roulette[winIndex]);
			if (winHistory.size() > 16) {
				winHistory.remove(winHistory.size() - 1);
			}

			highlightedBets.clear();
			String winLabel = PhenixData.roulette[winIndex];
			String group = PhenixData
					.getBirdsOrBeastsString(winLabel);
			
				// The label is always highlighted; its group is added only when
				// getBirdsOrBeastsString returns something other than the label.
				highlightedBets.add(winLabel);
				if(!winLabel.equals(group)){
					highlightedBets.add(group);
				}
			
			break;
		}
		}
	}

	/**
	 * Advances the result players. State 400 calls it on each tick after the first, and state
	 * 20000 calls it between slot changes.
	 */
	private void updateAnimators() {
		loopBgPlayer.update();
		resultIconPlayer.update();
		winLightPlayer.update();
		lightsPlayer.update();
		sideLightsPlayer.update();
	}

	/**
	 * Positions the result icon over the winning slot and picks the win light animation. winIndex
	 * must be set, and its label must appear in PhenixConstants.betType. The scale fits the larger
	 * side of the type rect to the expanded slot's width, and the icon is centered. Example: a
	 * 120-wide slot with a 60×80 type rect gives scale 1.5, a drawn size of 90×120 and deltaX 15.
	 */
	private void showRoundResult() {
		// The lights switch to their win animations only when there is a pending win; otherwise
		// their current animations stay.
		if (pendingWin > 0) {
			lightsPlayer.setAnimation(1);
			sideLightsPlayer.setAnimation(3);
		}

		String result = PhenixData.roulette[winIndex];
		RenderRect slotRect = expandedRouletteRects[winIndex];
		int typeIndex = Util.getIndexOfArray(PhenixConstants.betType,
				result);
		resultIconPlayer.setAnimation(typeIndex);
		centerBgPlayer.setAnimation(1);
		RenderRect d5 = betTypeRects[typeIndex];
		LogCxx.i("int" + typeIndex + ", d5.width = " + d5.width
				+ " , d5.height = " + d5.height);
		short maxWH = d5.width;
		if (d5.height > d5.width) {
			maxWH = d5.height;
		}
		float scale = (float) slotRect.width / maxWH;
		resultIconPlayer.scaleX = scale;
		resultIconPlayer.scaleY = scale;
		int deltaX = (int) ((slotRect.width - d5.width * scale) / 2);
		int deltaY = (int) ((slotRect.height - d5.height * scale) / 2);
		resultIconPlayer.spriteX = slotRect.x + deltaX;
		resultIconPlayer.spriteY = slotRect.y + deltaY;
		// The win light uses the same larger side, fitted to the width of the win position rect.
		scale = (float) winPosRects[0].width / maxWH;
		
		winLightPlayer.scaleX = scale;
			winLightPlayer.scaleY = scale;
		winLightPlayer.setAnimation(typeIndex);
	}

	/**
	 * Uses the loop animation given by getFrameOfIndex and the slot's centered image origin. The
	 * flying lights and the demo result light are placed this way.
	 */
	private void initPlayerAtIndex(int index,MScaleAnimationPlayer player) {
		
		player.setAnimation(getFrameOfIndex(index));
		player.spriteX = rouletteImageRects[index].x;
		player.spriteY = rouletteImageRects[index].y;
	}

	/**
	 * Icon animation number betType.length, whose frame number is the type index, gives one still
	 * icon per type. The icon is scaled by scalePercent and centered in rr from its frame image
	 * size. Example: rr 40 wide with a 50-wide image at scale 0.8 gives deltaX 0.
	 */
	private void drawAnimalInRect(String val, RenderRect rr,
			float scalePercent) {

		int index = Util.getIndexOfArray(PhenixConstants.betType, val);
		
// The icon animation follows the per-type animations, so it is selected by the count of types
// rather than by the index.
animalPlayer.setAnimation(PhenixConstants.betType.length);
animalPlayer.setFrame(index);
		short[] imageOfPlayerRectArray = AnimationPlayerUtil
				.getImageOfPlayerRectArray(animalPlayer.data,
						animalPlayer.animation, index);
		
				animalPlayer.scaleX = scalePercent;
		animalPlayer.scaleY = scalePercent;

		int deltaX = (int) ((rr.width - (imageOfPlayerRectArray[2]) * scalePercent) / 2);
		int deltaY = (int) ((rr.height - (imageOfPlayerRectArray[3])
				* scalePercent) / 2);
		animalPlayer.spriteX = rr.x + deltaX;
		animalPlayer.spriteY = rr.y + deltaY;
		
animalPlayer.draw(batch);
	}

	/**
	 * Draws a slot's animal with its own animation at the given frame. Example of wrapping with 12
	 * frames: frame 13 becomes 13 % 11 = 2, and negative frames become 0. The scale fits the
	 * larger side of the type rect to the slot width. The sprite sits at the slot origin and is
	 * not centered.
	 */
	private void drawRouletteItem(String animalName, RenderRect r, int frameNum) {
		int index = Util.getIndexOfArray(PhenixConstants.betType, animalName);
		animalPlayer.setAnimation(index);
		
		int frameTotal = animalPlayer.frameCount;
		if (frameNum >= frameTotal - 1) {
			frameNum %= (frameTotal - 1);
		} else if (frameNum < 0) {
			frameNum = 0;
		}
		animalPlayer.setFrame(frameNum);
		float width = betTypeRects[index].width;
		float height = betTypeRects[index].height;
			float wh = width;
			if(height > width){
				wh = height;
			}
			float factor = r.width / wh;

		animalPlayer.scaleX = factor ;
		animalPlayer.scaleY = factor ;

			animalPlayer.spriteX = r.x ;
			animalPlayer.spriteY = r.y ;
			
		animalPlayer.draw(batch);
	}

	/**
	 * Stretches frame 0 of animation `frame` to fill r, with separate x and y scales. Example: a
	 * 40×20 image in an 80×60 rect gives scaleX 2 and scaleY 3.
	 */
	private void drawPlayerInRect(MScaleAnimationPlayer p, RenderRect r,
			int frame) {
		p.setAnimation(0);
		p.setFrame(frame);
		float width = AnimationPlayerUtil.getImageOfPlayerRectArray(p.data, 0,
				frame)[2];
		float height = AnimationPlayerUtil.getImageOfPlayerRectArray(p.data, 0,
				frame)[3];
		float scaleX = r.width / width;
		float scaleY = r.height / height;
		p.spriteX = r.x;
		p.spriteY = r.y;
		p.scaleX = scaleX;
		p.scaleY = scaleY;
		

			p.draw(batch);
		
	}

	private void initLightPlayerAt(int index) {
		initPlayerAtIndex(index,loopBgPlayer);
	}

	/**
	 * The trail draws through this method with frame = offset, so the head shows frame 0 and each
	 * slot further back shows a later frame.
	 */
	private void setPlayerFrameAt(int index, int frame,MScaleAnimationPlayer player) {
		player.setAnimation(0);
		player.setFrame(frame);
		player.spriteX = rouletteImageRects[index].x;
		player.spriteY = rouletteImageRects[index].y;
	}
	private void setLightFrameAt(int index, int frame) {
		setPlayerFrameAt(index,frame,loopBgPlayer);
	}

	/**
	 * Returns 1 for every index. Slot image centering in init() and player placement therefore all
	 * use loop animation 1.
	 */
	private static int getFrameOfIndex(int index) {
		
			return 1;
		
	}

	/**
	 * True only for slots 3, 9, 15 and 21, which are six apart.
	 */
	private static boolean isHighlightIndex(int index) {
		return (index == 3 || index == 9 || index == 15 || index == 21);
	}

	@Override
	public final void onSetup() {
		// These fill the base class's lists; pageSize is 4.
		betTypeNames = PhenixData.betList;
		rouletteItems = PhenixData.roulette;
		pageSize = 4;
	}

	@Override
	public final void syncBetTimes() {
		// Takes the multipliers from the latest received data before the base class syncs them.
		bet_times = GameRealTimeData.recvData.bet_times;
		super.syncBetTimes();
	}

	@Override
	public final void execute() {
		// Base logic runs first, so stateCount and gameState are current for the rest of this
		// tick.
		super.execute();
		
		boolean needFly = false;
		switch (gameState) {
		case 400:
		case 300:
		case 500:
		case 700:
			needFly = true;
			break;
		}
		

		// litIndices is read before the state switch below, so a slot added on tick 0 of state 400
		// gets its flying player on the next tick.
		if (needFly) {
			if (flyingPlayers == null) {
				flyingPlayers = new ArrayList<MScaleAnimationPlayer>();
			}
			// One flying player per landed sub result, created in litIndices order, so
			// flyingPlayers[i] belongs to litIndices[i]. They are discarded outside states 300,
			// 400, 500 and 700.
			while (flyingPlayers.size() < litIndices.size()) {
				Integer index = litIndices.get(flyingPlayers.size());
				MScaleAnimationPlayer p = new MScaleAnimationPlayer(
						loopBgPlayer.data);
				initPlayerAtIndex(index,p);
				flyingPlayers.add(p);
			}
			for (MScaleAnimationPlayer p : flyingPlayers) {
				p.update();
			}
		}

		else {
			flyingPlayers = null;
		}

		switch (gameState) {
		case 50:
			
			tickIdleTimeout();
			
			break;
			case 80:{
				// lastRequestTime was stamped on entry to 80; one second later the round moves on.
				if (lastRequestTime + 1000L < System
						.currentTimeMillis()) {
					setGameState(100);
				}
				break;
			}
		case 100:
			lightsPlayer.setAnimation(0);
			sideLightsPlayer.setAnimation(2);
			// Tutorial steps 1–14 and 20 and up reset roundStartTime on every tick of state 100.
			// The start is therefore held at now plus half of delaySeconds; the integer division
			// means 15 seconds gives 7000 ms.
			if (playMode > 0 && (playMode < 15 || playMode > 19)) {
				roundStartTime = System.currentTimeMillis() + GameConstants.delaySeconds / 2 * 1000;
			}
			
			break;
			
			
		case 150:{

			// Spin-up starts with an empty trail and the start sound.
			if (stateCount == 0) {
				trailLength = 0;
				playSound(startSound);
			}
			// Steps per tick grow 1, 2, 3, 4 and then stay at 4. With cycleTicks of 20, for
			// example, the trail reaches 10 after four ticks and passes 20 on the seventh tick
			// (22), where it is clamped and the state moves to 200.
			int step = stateCount + 1;
			if (step > 4) {
				step = 4;
			}

			advanceSpin(step);
			// currentIndex is -1 after a result. If it is still negative after the advance, it is
			// set to slot 0 so the trail can be drawn.
			if(currentIndex < 0){
				currentIndex = 0;
			}
			trailLength += step;
			if(trailLength > cycleTicks){
				trailLength = cycleTicks;
				targetIndex =  null;
				setGameState(200);
			}
			
			break;
		}
		case 300: {
			int step = 2;

			// The trail loses one slot every other tick but never drops below 1.
			if (stateCount % 2 == 0) {
				trailLength -= 1;
				if (trailLength <= 0) {
					trailLength = 1;
				}
			}

			// From stopIndex 4 up, the trail moves 2 slots per tick. Below 4 it moves one slot at
			// a time, and only after a growing pause.
			if (stopIndex < 4) {
				step = 1;
			}

			if (stopIndex == 0) {
				setGameState(400);
				step = 0;
			}

					// 快结束时匀速变慢
					if (stopIndex < 4) {
						// The pause needed grows as the stop nears: more than 2 ticks at stopIndex
						// 3, 4 at 2 and 6 at 1. Each slow step plays the end sound.
						if (stateCount > lastStateCount + (8 - stopIndex * 2)) {
							stopIndex -= step;
							advanceSpin(step);
							lastStateCount = stateCount;
							playSound(endSound);
						}
					}

					// 长匀速
					else {
						
						stopIndex -= step;
						advanceSpin(step);
						lastStateCount = stateCount;
					}

			break;
		}
		case 400: {
			// Tick 0 puts the trail on the winning slot and records it in litIndices; that record
			// drives the flying lights and the sub-result count.
			if (stateCount == 0) {
				currentIndex = winIndex;
				litIndices.add(currentIndex);
				updateRoulette();
				playSound(winSound);
			} else {
				updateAnimators();
			}
			if (stateCount == 3) {
				playSound(animalSoundMap.get(PhenixData.roulette[winIndex]));
			}
			// At the halfway tick, a flash and the light sound announce that more sub results are
			// still to land.
			if (stateCount == resultDurationTicks / 2) {
				if(roundResult != null && litIndices != null){
				if(roundResult.subResult.size() > litIndices.size()){
				centerBgPlayer.setAnimation(2);
				playSound(lightSound);
				}
				}
			}
			// roundResult must be set here. If every sub result is lit, the round ends; otherwise
			// the trail spins on to the next one.
			if (stateCount == resultDurationTicks) {
				winIndex = -1;
				centerBgPlayer.setAnimation(1);
			
			if(!(roundResult.subResult.size() > litIndices.size())){
				handleBossDown();
			}else{
				// another sub result is pending: spin on to it
				targetIndex = roundResult.subResult.get(litIndices.size());
				// Same rule as enterSettleState: distance to the next pending sub result, plus
				// a lap when under half the wheel.
				int stop = targetIndex - currentIndex;
				// Example on a 24-slot wheel: from slot 20 to target 5, the distance is -15, which
				// is under 12, so stop = 9. From 2 to 10, the distance is 8, so a full lap is
				// added and stop = 32.
				if (stop < (PhenixData.rouletteLength / 2)) {
					stop += PhenixData.rouletteLength;
				}
				stopIndex = stop;
				setGameState(300);
				centerBgPlayer.setAnimation(1);
			}
			}
			break;
		}
		case 700:
			// Tutorial steps 17 and 18 pause on the score for 1500 ms and then 4000 ms. Step 17
			// also sends message 150.
			if (playMode > 0) {
				if (playMode == 17) {
					if (getStateDuration() > 1500) {
						playMode++;
						resetStateCount();
						game.gameHandler.sendMessage(150,
								"这里是您本次赢取的分数，下面会加到您的总分上");
					}
				} else if (playMode == 18) {
					if (getStateDuration() > 4000) {
						playMode++;
						resetStateCount();
					}
				}
			}
			break;
		}

		// State 10000 keeps a fixed seven-slot trail running at 4 slots per tick.
		if (gameState == 10000) {
			trailLength = 7;
			advanceSpin(4);
		}
		// Moves winIndex on by one slot, wrapping to 0, when no result is shown or when stateCount
		// equals resultDurationTicks. It then shows the new slot's result and places the loop
		// light on it.
		if(gameState == 20000){
			if (winIndex != -1
					&& stateCount != resultDurationTicks) {
				updateAnimators();
			} else {
				winIndex++;
				if (winIndex >= PhenixData.rouletteLength) {
					winIndex = 0;
				}
				showRoundResult();
				initLightPlayerAt(winIndex);
			}
		}
		
	
	}

	@Override
	public final void onBetClick(String name) {
		// During tutorial steps 8–12, only the panda bet goes through, and it goes straight to
		// placeBet. Every other click is dropped.
		if (playMode >= 8 && playMode <= 12) {
			if (name.equals(pandaBetKey)) {
				placeBet(name);
			}
		} else {
			super.onBetClick(name);
		}
	}

	/**
	 * BIG pays the PHENIX stake × (phenixMutil + handsel); SMALL pays the PHENIX stake ×
	 * phenixMutil. Example with a stake of 10, phenixMutil 20 and handsel 5: BIG gives 250 and
	 * SMALL gives 200. Any other name needs an entry in bet_times, and its stake is looked up by
	 * position in betTypeNames. BIG and SMALL need serverData.
	 */
	public long calcBetPayout(String operatorName) {
		long payout = 0;
		if (operatorName.equals("BIG")) {
			payout = input[Util.getIndexOfList(
					betTypeNames, "PHENIX")]
					* (serverData.phenixMutil + serverData.handsel );
		} else if (operatorName.equals("SMALL")) {
			payout = input[Util.getIndexOfList(
					betTypeNames, "PHENIX")]
					* serverData.phenixMutil;
		} else {
			int index = Util.getIndexOfList(betTypeNames,
					operatorName);
			payout = input[index]
					* bet_times.get(operatorName);
		}
		return payout;
	}
	@Override
	public final long getTotalBetOf(String operatorName) {
		// A label's total includes its group's payout when the group differs from the label. A
		// group name maps to itself, so it is counted once.
		long payout = calcBetPayout(operatorName);
		String groupName = PhenixData.getBirdsOrBeastsString(operatorName);
		if(!(operatorName.equals(groupName))){
			payout += calcBetPayout(groupName);
			}
		return payout;
	}

	@Override
	public final void playBetSound(String operator) {
		playSound(pressSound);
	}

	@Override
	public final void enterSettleState() {
		// The first sub result is where the spin stops.
		if(roundResult.subResult != null){
		targetIndex = roundResult.subResult.get(0);
		}
		// the help tutorial always stops on the panda
		if(playMode > 0){
		targetIndex = Util.getIndexOfArray(PhenixData.roulette,
				pandaBetKey);
		if(roundResult.subResult != null){
			roundResult.subResult.clear();
		}else{
			roundResult.subResult = new ArrayList<Integer>();
		}
			roundResult.subResult.add(targetIndex);
			
		}
		// Runs forward at least half the wheel: a target less than half a wheel ahead gets an
		// extra full lap added to stopIndex.
		int stop = targetIndex - currentIndex;
		if (stop < (PhenixData.rouletteLength / 2)) {
			stop += PhenixData.rouletteLength;
		}
		stopIndex = stop;
		setGameState(300);
	}

	@Override
	public final void onSingleStart() {
		// Builds the local round data for offline play: result BIG, sub results from
		// PhenixData.drawResult, the next round id and a fixed last win.
		ReceiveData recvData = new ReceiveData();
		GameRealTimeData.recvData = recvData;
		recvData.result = "BIG";
		recvData.subResult = PhenixData.drawResult(recvData.result);
		recvData.roundId = 1L + lastRoundId;
		recvData.lastWin = 30L;
	}

	public void tickIdleTimeout() {
		
		// && binds tighter than ||: round data with multipliers, or any multiData, moves to state
		// 80. Otherwise the multipliers are asked for again every 1500 ms.
		if(serverData != null && serverData.bet_times != null || multiData != null){
			setGameState(80);
		}else if (1500L + lastRequestTime < System
				.currentTimeMillis()) {
			lastRequestTime = System.currentTimeMillis();
			requestMultiData();
		}
	}

	@Override
	public final void init() {
		// The order below matters: mainPlayer is loaded before the sheets that share its
		// imageVector, loopBgPlayer before the slot loop reads its data, and animalPlayer before
		// betTypeRects. Any exception is printed and stops the rest, which leaves later fields
		// null.
		super.init();
		try {
			chipRect = AnimationPlayerUtil.getImageOfPlayerRect(
					this.numberPlayer.data, 9, 0);
			rouletteRects = new RenderRect[PhenixData.rouletteLength];
			fireRects = new RenderRect[4];
			cornerRects = new RenderRect[4];
			sideRects = new RenderRect[4];
			betTypeRects = new RenderRect[PhenixConstants.betType.length];
			expandedRouletteRects = new RenderRect[PhenixData.rouletteLength];
			rouletteImageRects = new RenderRect[PhenixData.rouletteLength];

			pressSound = LoadLibgdxRes.loadSound("/assets/jsys/press.ogg");
			betSuccessSound = pressSound;

			lobbyMusic = LoadLibgdxRes.loadMusic("/assets/phenix/main_bg.mp3");
			lobbyMusic.setLooping(true);
			endSound = LoadLibgdxRes.loadSound("/assets/jsys/end.ogg");
			lightSound = LoadLibgdxRes.loadSound("/assets/phenix/light.mp3");
			animalSoundMap = new HashMap<String, Sound>();
			for (int i = 0; i < animalNames.length; i++) {
				String animalName = animalNames[i];
				animalSoundMap.put(PhenixData.commonBets.get(i), LoadLibgdxRes
						.loadSound("/assets/phenix/" + animalName + ".mp3"));
			}

			centerBgPlayer = (MScaleAnimationPlayer) LoadLibgdxRes
					.loadResFile("/assets/phenix/center_bg.anu");
			centerBgPlayer.setAnimation(0);
			centerBgPlayer.loopOffset = 0;
			RenderRect centerArea = AnimationPlayerUtil
					.getImageOfPlayerRect(centerBgPlayer.data, 0, 0);

			mainPlayer = (MScaleAnimationPlayer) LoadLibgdxRes
					.loadResFile("/assets/phenix/fqzs.anu");
			mainPlayer.initVector();
			mainPlayer.setAnimation(7);
			mainPlayer.loopOffset = 0;
			centerRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 3, 0);
			super.centerRect = centerRect;
			bonusRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 3, 1);
			leftBetRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 10,
					0);
			rightBetRect = AnimationPlayerUtil
					.getCollisionRect(mainPlayer, 10, 1);
			lowerRightBetRect = AnimationPlayerUtil.getCollisionRect(
					mainPlayer, 10, 2);
			lowerLeftBetRect = AnimationPlayerUtil.getCollisionRect(mainPlayer,
					10, 3);

			// Centers the center background over centerRect. Example: a 300-wide image over a
			// 200-wide rect starts 50 to the left.
			centerBgPlayer.spriteX = centerRect.x
					- ((centerArea.width - centerRect.width) / 2);
			centerBgPlayer.spriteY = centerRect.y
					- ((centerArea.height - centerRect.height) / 2);
			disabledMaskPlayer = new MScaleAnimationPlayer(mainPlayer.data);
			disabledMaskPlayer.setAnimation(8);

			gameRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 9, 0);
			gameRect.height -= 30;

			game.gameHandler.sendEmptyMessage(210);

			loopBgPlayer = new MScaleAnimationPlayer(
					LoadLibgdxRes.loadAnuResFile("/assets/phenix/loopbg.anu",
							mainPlayer.data.imageVector));
			loopFirePlayer = new MScaleAnimationPlayer(
					LoadLibgdxRes.loadAnuResFile("/assets/phenix/loopfire.anu",
							mainPlayer.data.imageVector));
			centerWheelPlayer = new MScaleAnimationPlayer(
					LoadLibgdxRes.loadAnuResFile(
							"/assets/phenix/center_animation.anu",
							centerBgPlayer.data.imageVector));
			RenderRect rotateArea = AnimationPlayerUtil.getCollisionRect(
					mainPlayer, 3, 5);
			RenderRect imgRotate = new RenderRect(
					AnimationPlayerUtil.getImageOfPlayerRect(
							centerWheelPlayer.data, 0, 0));
			// Uses the smaller of the two ratios so the wheel fits inside rotateArea, then centers
			// it. Example: a 200×100 area with a 100×100 image gives scale 1 and an x offset of
			// 50.
			float scaleR = rotateArea.width / (float) imgRotate.width;
			float scaleRotateY = rotateArea.height / (float) imgRotate.height;
			LogCxx.i("scaleR = " + scaleR + " , scaleRotateY = " + scaleRotateY);
			if (scaleR > scaleRotateY) {
				scaleR = scaleRotateY;
			}
			float imgW = scaleR * imgRotate.width;
			float imgH = scaleR * imgRotate.height;
			centerWheelPlayer.scaleX = scaleR;
			centerWheelPlayer.scaleY = scaleR;
			centerWheelPlayer.spriteX = rotateArea.x
					+ ((rotateArea.width - (int) imgW) / 2);
			centerWheelPlayer.spriteY = rotateArea.y
					+ ((rotateArea.height - (int) imgH) / 2);

			MSpriteData lights = LoadLibgdxRes.loadAnuResFile(
					"/assets/jsys/lights.anu", mainPlayer.data.imageVector);
			// Both light players share one sheet; only their animations differ.
			lightsPlayer = new MScaleAnimationPlayer(lights);
			sideLightsPlayer = new MScaleAnimationPlayer(lights);
			lightsPlayer.setAnimation(1);
			sideLightsPlayer.setAnimation(3);

			numberAnchorRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 7,
					0);
			totalGoldRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 7,
					2);
			scoreRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 7, 1);
			lightCenterRect = AnimationPlayerUtil.getCollisionRect(mainPlayer,
					7, 3);
			lightLeftRect = AnimationPlayerUtil
					.getCollisionRect(mainPlayer, 7, 4);
			lightRightRect = AnimationPlayerUtil
					.getCollisionRect(mainPlayer, 7, 5);
			leftMultRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 7,
					6);
			rightMultRect = AnimationPlayerUtil
					.getCollisionRect(mainPlayer, 7, 7);

			centerMultipleRect = new RenderRect(
					AnimationPlayerUtil.getImageOfPlayerRect(
							numberPlayer.data, 10, 0));
			// Centered on centerRect; the countdown is drawn here in state 100.
			centerMultipleRect.move(centerRect.centerX() - centerMultipleRect.width/2,
					centerRect.centerY() - centerMultipleRect.height/2);

			RenderRect historyRect = AnimationPlayerUtil.getCollisionRect(
					mainPlayer, 3, 3);
			historySlotRects = new ArrayList<RenderRect>();

			// 2 rows of 7 history slots
			int historyColumns = 7;
			int gap = 2;

			int cellW = historyRect.width / historyColumns;
			int cellH = historyRect.height / 2;
			// Example with width 100: cellW is 14, so 98 is used and borderX = (100 - 98 + 2) / 2
			// = 2. Each cell is then 12 wide after the gap.
			int borderX = (historyRect.width - cellW * historyColumns + gap) / 2;
			int borderY = (historyRect.height - cellH * 2 + 0) / 2;

			int cellWithMargin = cellW - gap;
			int cellHeightMargin = cellH;
			for (int r = 0; r < 2; r++) {
				for (int h = 0; h < historyColumns; h++) {
					RenderRect rr = new RenderRect(historyRect.x + borderX + h
							* cellW, historyRect.y + borderY + r * cellH,
							cellWithMargin, cellHeightMargin);
					historySlotRects.add(rr);
				}
			}

			winPosRects = new RenderRect[1];
			for (int r = 0; r < winPosRects.length; r++) {
				winPosRects[r] = AnimationPlayerUtil.getCollisionRect(mainPlayer,
						3, r + 2);
			}
			resultBetRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 3,
					4);
			// Slots take collision indices 0 onward in group 1; fire, corner and side rects follow
			// at 24, 28 and 32 in the same group.
			for (int i = 0; i < rouletteRects.length; i++) {
				RenderRect r = AnimationPlayerUtil.getCollisionRect(mainPlayer,
						1, i);
				rouletteRects[i] = new RenderRect(r);
				expandedRouletteRects[i] = new RenderRect(r);
				
				int border = (int) (0.1 * rouletteRects[i].width);
				expandedRouletteRects[i].inflate(border * 6, border * 6);

				rouletteImageRects[i] = new RenderRect(r);
				int animationFrameNum = getFrameOfIndex(i);
				RenderRect rr = AnimationPlayerUtil.getImageOfPlayerRect(
						loopBgPlayer.data, animationFrameNum, 0);
				rouletteImageRects[i].x = (short) (r.x + ((r.width - rr.width) / 2));
				rouletteImageRects[i].y = (short) (r.y + ((r.height - rr.height) / 2));

			}
			handselRect = AnimationPlayerUtil.getCollisionRect(mainPlayer, 3, 6);
			RenderRect handRect = AnimationPlayerUtil.getImageOfPlayerRect(mainPlayer.data, 11, 0);
			handselRect.x += (handselRect.width - handRect.width)/2;
			handselRect.y += (handselRect.height - handRect.height)/2;
			bigWinIconRect = AnimationPlayerUtil
					.getCollisionRect(mainPlayer, 3, 7);

			for (int i = 0; i < fireRects.length; i++) {
				RenderRect r = AnimationPlayerUtil.getCollisionRect(mainPlayer,
						1, i + 24);
				fireRects[i] = new RenderRect(r);
			}

			for (int i = 0; i < cornerRects.length; i++) {
				RenderRect r = AnimationPlayerUtil.getCollisionRect(mainPlayer,
						1, i + 28);
				cornerRects[i] = new RenderRect(r);
			}

			for (int i = 0; i < sideRects.length; i++) {
				RenderRect r = AnimationPlayerUtil.getCollisionRect(mainPlayer,
						1, i + 32);
				sideRects[i] = new RenderRect(r);
			}

			MSpriteData operatorsButton = LoadLibgdxRes
					.loadAnuResFile("/assets/phenix/buttons.anu",
							mainPlayer.data.imageVector);
			// The first betList.size() operators use image rects 0 to size-1. The rest skip ahead
			// by size, past the rects used by the bet buttons. Example with 10 bets: operator 10
			// uses rect 20, and the bet buttons use rects 10–19.
			for (int i = 0; i < PhenixConstants.allOperators.length; i++) {
				String operatorName = PhenixConstants.allOperators[i];
				int indexOfList;
				if (i < PhenixData.betList.size()) {
					indexOfList = i;
				} else {
					indexOfList = i + PhenixData.betList.size();
				}
				RenderRect r = AnimationPlayerUtil.getImageCollisionRect(
						mainPlayer.data, 2, (indexOfList));
				MButtonPlayer bp = new MButtonPlayer(operatorsButton, r.x, r.y);
				bp.rect = r;
				bp.setAnimation(i);
				bp.name = operatorName;
				allOperatorsMap.put(bp.name, bp);
			}
			
			// betButtons follows betList order, which the multiplier labels rely on.
			for (int i = 0; i < PhenixData.betList.size(); i++) {
				MButtonPlayer bp = allOperatorsMap.get(PhenixData.betList
						.get(i));
				betButtons.add(bp);
			}
			RenderRect ourBetsRect = AnimationPlayerUtil.getCollisionRect(
					mainPlayer, 4, 0);
			RenderRect allBetsRect = AnimationPlayerUtil.getCollisionRect(
					mainPlayer, 4, 1);
			RenderRect goldUnitRect = AnimationPlayerUtil.getCollisionRect(
					mainPlayer, 4, 2);
			betUnitRect = AnimationPlayerUtil.getCollisionRect(mainPlayer.data);

			ourBetRects = new RenderRect[PhenixData.betList.size()];
			allBetRects = new RenderRect[PhenixData.betList.size()];
			betButtonRects = new RenderRect[PhenixData.betList.size()];
			goldUnitRects = new RenderRect[PhenixData.betList.size()];
			// Each bet's stake, total and unit rects are copies of the templates, moved with bet
			// button i's coordinates.
			for (int i = 0; i < betButtonRects.length; i++) {
			
				betButtonRects[i] = AnimationPlayerUtil
						.getImageCollisionRect(mainPlayer.data, 2,
								PhenixData.betList.size() + i);
				ourBetRects[i] = new RenderRect(ourBetsRect);
				allBetRects[i] = new RenderRect(allBetsRect);
				goldUnitRects[i] = new RenderRect(goldUnitRect);

				ourBetRects[i].move(betButtonRects[i].x, betButtonRects[i].y);
				allBetRects[i].move(betButtonRects[i].x, betButtonRects[i].y);
				goldUnitRects[i].move(betButtonRects[i].x, betButtonRects[i].y);
			}

			// With 10 bets, for example, the switch button is image rect 25.
			switchRect = AnimationPlayerUtil.getImageCollisionRect(
					mainPlayer.data, 2, PhenixData.betList.size() * 2 + 5);

			animalPlayer = (MScaleAnimationPlayer) LoadLibgdxRes
					.loadResFile("/assets/phenix/animal.anu");
			animalPlayer.initVector();
			animalPlayer.setAnimation(1);
			animalPlayer.loopOffset = 0;

			resultIconPlayer = new MScaleAnimationPlayer(animalPlayer.data);
			winLightPlayer = new MScaleAnimationPlayer(animalPlayer.data);

			lobbyMusic.setLooping(true);
			// Picks the first bet unit not below betMultiple. One must exist or the index runs
			// past the array.
			while (currentBets[betUnitIndex] < betMultiple) {
				betUnitIndex++;
			}

			// These rects give each type's image size, which the draw methods use to fit icons
			// into slots.
			for (int i = 0; i < betTypeRects.length; i++) {
				RenderRect r = AnimationPlayerUtil.getAnimationCollisionRect(
						animalPlayer.data, i, 0, 0);
				betTypeRects[i] = r;
			}
			// Offline play starts from local round data. total_input and l_total_input point to
			// the same map.
			if (GameInitData.single) {
				ReceiveData recvData = new ReceiveData();
				GameRealTimeData.recvData = recvData;
				recvData.roundId = 0;

				recvData.timeToN = 10000;
				recvData.curPoints = 10000;
				recvData.bonus = 19999;
				recvData.total_input = new HashMap<>();
				recvData.l_total_input = recvData.total_input;
			}
			if (GameInitData.single && game.gameHandler != null) {
				game.gameHandler.sendMessage(140,"test！！！！ 测试 测试!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tutorial script. Each step waits for a time or a stake and then increments playMode, resets
	 * the state counter and may send message 150 or 160. Positive steps with no case of their own
	 * go through default and advance after 4000 ms.
	 */
	@Override
	public final void onRoundPrepare() {
		LogCxx.i("helpState=" + playMode);
		switch (playMode) {
		case 1: {
			centerBgPlayer.setAnimation(0);
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150,
						"这里是您当前拥有的金豆数");
			}
			break;
		}
		case 2: {
			if (getStateDuration() > 4000) {
				playMode++;
				resetStateCount();
			}
			break;
		}
		case 3: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150,
						"开奖时间的倒计时，在变成0之前，都可以下注");
			}
			break;
		}
		case 5: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150,
						"点击按钮进行下注，按住不放可以连续加注");
			}
			break;
		}
		case 7: {
			game.gameHandler.sendMessage(150,
					"请尝试在熊猫上面 下注1金豆");
			playMode++;
			resetStateCount();
			break;
		}
		// Waits until the panda stake is exactly 1.
		case 8: {
			if (input[Util
					.getIndexOfArray(PhenixConstants.allOperators, pandaBetKey)] == 1) {
				playMode++;
				resetStateCount();
			}
			break;
		}
		case 9: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(150,
						"这里的数字代表在熊猫上的下注");
			}
			break;
		}
		case 11: {
			game.gameHandler.sendMessage(150,
					"请继续在熊猫上面 押到10金豆");
			playMode++;
			resetStateCount();
			break;
		}
		case 12: {
			if (input[Util
					.getIndexOfArray(PhenixConstants.allOperators, pandaBetKey)] == 10) {
				playMode++;
				resetStateCount();
			}
			break;
		}
		case 13: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				// bet_times must hold PANDA. With a multiplier of 8, for example, the message
				// shows 8×10=80.
				int pandaTimes = bet_times.get("PANDA");
				String sendStr = "熊猫下面的数字X" + pandaTimes + "表示押中后赢得的倍数:"
						+ pandaTimes + "倍, 本次下注10金豆，赢了将会获得"
						+ pandaTimes + "x10="
						+ (pandaTimes * 10) + "金豆";

				game.gameHandler.sendMessage(160,
						sendStr);
			}
			break;
		}
		case 15: {
			game.gameHandler.sendMessage(150, "等待开奖...");
			playMode++;
			resetStateCount();
			break;
		}
		// Moves on at once; step 17 then waits in state 700 in execute().
		case 16: {
			playMode++;
			resetStateCount();
			break;
		}
		case 17: {

			break;
		}
		case 19: {
			game.gameHandler.sendMessage(150, "恭喜您完成基本游戏流程");
			playMode++;
			resetStateCount();
			break;
		}
		case 21: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(160,
						"飞禽按钮 代表所有的鸟类， 奖灯最后停在下面四个鸟类中任何一个，都可以赢得2倍的下注");
			}
			break;
		}
		case 22: {
			if (getStateDuration() > 6000) {
				playMode++;
				resetStateCount();
			}
			break;
		}
		case 23: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(160,
						"走兽按钮 代表所有的兽类，奖灯最后停在下面四个兽类中任何一个，都可以赢得2倍的下注");
			}
			break;
		}
		case 25: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(160,
						"续押按钮：可以下注跟上次一样的押分，请尝试点击一下");
			}
			break;
		}
		// Waits until the repeat bet brings the panda stake back to 10.
		case 26: {
			if (input[Util
					.getIndexOfArray(PhenixConstants.allOperators, pandaBetKey)] == 10) {
				playMode++;
				resetStateCount();
			}
			break;
		}
		case 27: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(160,
						"这里的下注跟上次一样");
			}
			break;
		}
		case 29: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(160,
						"切换按钮： 可以改变押分的倍数，方便您要一次押很多分数");
			}
			break;
		}
		case 31: {
			if (getStateDuration() > 1500) {
				playMode++;
				resetStateCount();
				game.gameHandler.sendMessage(160,
						"红色的数字，代表同一个游戏房间内所有玩家当前的下注");
			}
			break;
		}
		case 33:{
			playMode++;
			resetStateCount();
			game.gameHandler.sendMessage(160,
					"游戏帮助到此结束。 如果想查看本帮助，请点击 菜单-> 游戏帮助.");
			
			break;
		}
		// The final step leaves the tutorial mode.
		case 34: {
			leaveMultiMode();
			break;
		}
		default: {
			if (playMode > 0) {
				if (getStateDuration() > 4000) {
					playMode++;
					resetStateCount();
				}
			}
			break;
		}
		}

	}

	/**
	 * Later draws cover earlier ones: the center, wheel and history are drawn first, then the main
	 * layer, lights, trail, slots, result, buttons, numbers and tutorial frames.
	 */
	@Override
	public final void draw() {
		batch = this.game.batch;

	centerBgPlayer.draw(batch);
	// While a result is shown (center animation 1 or 2) on a BIG slot, the handsel icon and value
	// are drawn. serverData must be set.
	if(centerBgPlayer.animation == 2 || centerBgPlayer.animation == 1){
		if(winIndex >= 0){
		String strWin = PhenixData.roulette[winIndex];
		if (strWin.equals("BIG")) {
			mainPlayer
					.setAnimation(11);
			mainPlayer.spriteX = handselRect.x;
			mainPlayer.spriteY = handselRect.y;
			mainPlayer.draw(batch);
			game.drawScalePlayer(numberPlayer, 0,
					serverData.handsel,
					bigWinIconRect.x + (bigWinIconRect.width >> 1),
					bigWinIconRect.y, 2, 0.5f,true);

		}
		}
	}else{
	// Layers advance only in states 100–299 by cycleTicks per frame, and in 300 by trailLength, so
	// the wheel slows as the trail shortens. Example for row 3 (90, direction 1): 45 frames in
	// state 100 give 180 degrees. Other states keep the last angle.
	if(centerBgPlayer.animation == 0){
		// rotate the layers of the center wheel
		for(int i=0;i<rotationParams.length;i++){
		centerWheelPlayer.setAnimation(0);
		centerWheelPlayer.setFrame(i);
		if((i != 0 && i != rotationParams.length - 1) ){
			
		
		if(gameState < 300 && gameState >= 100){
			rotationParams[i][1] += cycleTicks;
			
			centerWheelPlayer.rotation = rotationParams[i][2] * ((((float)(rotationParams[i][1] / cycleTicks) % rotationParams[i][0]) * 360) / rotationParams[i][0]);
		}else if(gameState == 300){
			rotationParams[i][1] += trailLength;
			centerWheelPlayer.rotation = rotationParams[i][2] * ((((float)(rotationParams[i][1] / cycleTicks) % rotationParams[i][0]) * 360) / rotationParams[i][0]);
		}
		}else{
			rotationParams[i][1] = 0;
			centerWheelPlayer.rotation = 0;
		}
		centerWheelPlayer.rotationDraw(batch);
		}
	}
	}
	
	// The history cell background is frame 0 of animation 11. Its size sets the stretch for each
	// cell.
	short[] imageOfPlayerRectArray = AnimationPlayerUtil
			.getImageOfPlayerRectArray(animalPlayer.data, 11, 0);
	short animalWidth = (imageOfPlayerRectArray[2]);
	short animalHeight = (imageOfPlayerRectArray[3]);

	// history of recent results
	if (gameState < 400) {
		if (winHistory != null) {
			for (int i = 0; i < winHistory.size(); i++) {
				String val = winHistory.get(i);

				if (i >= historySlotRects.size()) {
					break;
				}
				RenderRect r = historySlotRects.get(i);

				animalPlayer.setAnimation(11);
				animalPlayer.spriteX = r.x;
				animalPlayer.spriteY = r.y;
				animalPlayer.scaleX = r.width / (float) (animalWidth);
				animalPlayer.scaleY = (r.height / (float) (animalHeight));
				animalPlayer.draw(batch);

				float scalePercent = 1;
				// Icons are scaled by cell width over the slot image width, so each history icon
				// keeps the same proportions it has on the ring.
				scalePercent *= (float) r.width
						/ rouletteImageRects[0].width;

				drawAnimalInRect(val, r, scalePercent);

			}
		}
	}

	mainPlayer.setAnimation(7);
	mainPlayer.spriteY = 0;
	mainPlayer.spriteX = 0;
	mainPlayer.draw(batch);
	short[] ringFrame = AnimationPlayerUtil.getImageOfPlayerRectArray(
			lightsPlayer.data, 0, 0);
	lightsPlayer.spriteX = lightCenterRect.x
			+ (((lightCenterRect.width - ringFrame[2]) >> 1));
	lightsPlayer.spriteY = lightCenterRect.y
			+ (((lightCenterRect.height - ringFrame[3]) >> 1));
	lightsPlayer.draw(batch);
	lightsPlayer.update();
	short[] sideFrame = AnimationPlayerUtil
			.getImageOfPlayerRectArray(lightsPlayer.data, 2, 0);

	sideLightsPlayer.spriteOrientation = 0;
	sideLightsPlayer.spriteX = lightLeftRect.x
			+ (((lightLeftRect.width - sideFrame[2]) >> 1));
	sideLightsPlayer.spriteY = lightLeftRect.y
			+ (((lightLeftRect.height - sideFrame[3]) >> 1));
	sideLightsPlayer.draw(batch);
	// mirrored copy on the right side
	sideLightsPlayer.spriteOrientation = 1;
	sideLightsPlayer.spriteX = lightRightRect.x
			+ (((lightRightRect.width - sideFrame[2]) >> 1))
			+ sideFrame[2];
	sideLightsPlayer.spriteY = lightRightRect.y
			+ (((lightRightRect.height - sideFrame[3]) >> 1));
	sideLightsPlayer.draw(batch);
	sideLightsPlayer.update();

	// running light trail
	if (currentIndex >= 0) {

		// Draws trailLength slots backward from the head, wrapping below 0. Example on 24 slots:
		// head 1, offset 3 draws slot 22.
		for (int offset = 0; offset < trailLength; offset++) {
			int index = currentIndex - offset;
			if (index < 0) {
				index += PhenixData.rouletteLength; 
			}

			setLightFrameAt(index, offset);
			loopBgPlayer.draw(batch);
		}

	}

	if (flyingPlayers != null) {

		for (MScaleAnimationPlayer flyPlayer : flyingPlayers) {

			flyPlayer.draw(batch);
		}

	}
	for (int i = 0; i < fireRects.length; i++) {
		// The fire frame changes every 3 ticks and cycles through 6 frames.
		this.drawPlayerInRect(loopFirePlayer, fireRects[i],
				(stateCount / 3) % 6);
	}

	for (int index = 0; index < PhenixData.roulette.length; index++) {
		// The winning slot is left out of the ring; the result overlay draws it instead.
		if (index == winIndex) {
			continue;
		}
		if (gameState == 100) {
			int step = (((stateCount / 3) % (30)));
		if(step >= sliceRanges[index][0] && step <= sliceRanges[index][1]){
			step = step - sliceRanges[index][0];
		}else{
			step = 0;
		}
			drawRouletteItem(PhenixData.roulette[index],
					rouletteRects[index], step);
		} else {
			drawRouletteItem(PhenixData.roulette[index],
					rouletteRects[index], 0);
		}
	}

	// draw result
	if (winIndex >= 0) {
		// loopBgPlayer keeps the position and frame it was last given, by the trail loop above or
		// by initLightPlayerAt in state 20000.
		loopBgPlayer.draw(batch);
		resultIconPlayer.draw(batch);

			for (int k = 0; k < winPosRects.length; k++) {
				RenderRect r = winPosRects[k];

				winLightPlayer.spriteX = r.x;
				winLightPlayer.spriteY = r.y;
				winLightPlayer.draw(batch);

			}

		String result = PhenixData.roulette[winIndex];
		int multiple = 0;
		// BIG and SMALL show the phenix multiplier from serverData; the others show their
		// bet_times entry.
		if (result.equals("BIG") || result.equals("SMALL")) {
			multiple = serverData.phenixMutil;
		} else {
			multiple = bet_times.get(result);
		}

		game.drawNonScalePlayer(numberPlayer, 0, multiple,
				resultBetRect.x + (resultBetRect.width >> 1),
				resultBetRect.y,2,true);
	}

	for (int i = 0; i < cornerRects.length; i++) {
				game.drawCenterDoubleNumPlayer(numberPlayer, 11
						,
						26L,
						120L, cornerRects[i].x
								+ (cornerRects[i].width >> 1), cornerRects[i].y, 0.6f,2);

	}
	for (int i = 0; i < sideRects.length; i++) {

			game
					.drawCenterDoubleNumPlayer(numberPlayer, 11
							,
							30L, 220L, (sideRects[i].x
									+ (sideRects[i].width >> 1)),
							sideRects[i].y, 0.6f,2);
	}
	// The countdown appears only in state 100 and only while it is positive.
	if(countdownSeconds > 0){
	if(gameState == 100){
		game.drawNonScalePlayer(numberPlayer, 10, countdownSeconds, centerMultipleRect.x + (centerMultipleRect.width >> 1), centerMultipleRect.y, 0,false);
	}
	}

	// operator buttons, masked while disabled or blinking on the winning bets
	for (MButtonPlayer buttonPlayer : allOperatorsMap.values()) {
		boolean disableButton = false;
		buttonPlayer.draw(batch);
		// A winning button is masked in the second half of each second. At 20 renders per second,
		// for example, ticks 11–19 are masked.
		if (gameState == 400 && highlightedBets.contains(buttonPlayer.name)) {
			int tick = stateCount % RenderConstants.renderTimesPerSecond;
			int halfSecond = RenderConstants.renderTimesPerSecond / 2;
			if (tick > halfSecond) {
				disableButton = true;
			}
		} else if (buttonPlayer.state == 2) {
			disableButton = true;
		} else {
			disableButton = false;
		}
		if (disableButton) {
			disabledMaskPlayer.spriteX = buttonPlayer.rect.x;
			disabledMaskPlayer.spriteY = buttonPlayer.rect.y;
			disabledMaskPlayer.draw(batch);
		}
	}

	// multiplier labels under the bet buttons
	short timesLabelHeight = AnimationPlayerUtil.getImageOfPlayerRectArray(numberPlayer.data, 7, 0)[3];
	if (bet_times != null) {
		// While state 80 lasts, the multiplier labels appear at 0.7 scale, switch to full size for
		// ticks 6–11, and then go back to 0.7 until tick 18.
		if (gameState == 80 && stateCount < 18) {
			if (stateCount > 5 && stateCount < 12) {
				for (MButtonPlayer bp : betButtons) {
					int times = bet_times.get(bp.name);
					int labelX = bp.rect.x + bp.rect.width / 2 + 1;
					int labelY = bp.rect.y + bp.rect.height - timesLabelHeight;
					if (times > 0) {
						game.drawNonScalePlayer(numberPlayer, 7, times, labelX, labelY, -3, true);
					}
				}
			} else {
				for (MButtonPlayer bp : betButtons) {
					int times = bet_times.get(bp.name);
					int labelX = bp.rect.x + bp.rect.width / 2 + 1;
					int labelY = bp.rect.y + bp.rect.height - timesLabelHeight;
					if (times > 0) {
						game.drawScalePlayer(numberPlayer, 7, times, labelX, labelY, -2, 0.7f, true);
					}
				}
				// numberPlayer's scale is set back to 1 after the scaled pass.
				numberPlayer.scaleX = 1.0f;
				numberPlayer.scaleY = 1.0f;
			}
		} else {
			for (MButtonPlayer bp : betButtons) {
				int times = bet_times.get(bp.name);
				int labelX = bp.rect.x + bp.rect.width / 2 + 1;
				int labelY = bp.rect.y + bp.rect.height - timesLabelHeight;
				if (times > 0) {
					game.drawNonScalePlayer(numberPlayer, 7, times, labelX, labelY, -3, true);
				}
			}
		}
	}

		// bet
		int unitIndex = 0;
		// Maps the multiplier 1, 100 or 1000 to unit frames 0, 1 and 2; any other multiplier uses
		// 3. Frames 2 and 8 of numberPlayer show the unit.
		if (multiplier == 1) {
			unitIndex = 0;
		} else if (multiplier == 100) {
			unitIndex = 1;
		} else if (multiplier == 1000) {
			unitIndex = 2;
		} else {
			unitIndex = 3;
		}
		mainPlayer.setAnimation(4);
		for (int i = 0; i < betButtonRects.length; i++) {
			RenderRect r = betButtonRects[i];

			mainPlayer.spriteX = r.x;
			mainPlayer.spriteY = r.y;
			mainPlayer.draw(batch);
boolean canDrawInputBetAmount = true;
				// A player's own stake on a winning bet blinks in the same half-second rhythm as
				// its button; the boss view does not blink.
				if (!isBoss && gameState == 400
						&& highlightedBets.contains(PhenixConstants.allOperators[i])
						&& stateCount % RenderConstants.renderTimesPerSecond > (RenderConstants.renderTimesPerSecond)/2) {
					canDrawInputBetAmount = false;
			}
			if(canDrawInputBetAmount){
				game.drawNumberPlayer(numberPlayer, 6,
						input[i] / multiplier, (ourBetRects[i].x
								+ ourBetRects[i].width - 1),
						ourBetRects[i].y, 1);
			}

			if (multiplier != 1) {
				game.drawNumberPlayer(numberPlayer, 2,
						unitIndex, goldUnitRects[i].x + goldUnitRects[i].width, goldUnitRects[i].y - 3, 0);

			}
			long betAmt = 0;

			if (total_input != null
					&& total_input
							.get(PhenixConstants.allOperators[i]) != null) {
				betAmt = total_input
						.get(PhenixConstants.allOperators[i]);
			}

			// large totals are shown in units of 10000 with a marker
			if (multiplier == 1 && betAmt >= 100000) {
				long tmp = betAmt / 10000;

				numberPlayer.setAnimation(9);
				numberPlayer.spriteX = allBetRects[i].x
						+ allBetRects[i].width - chipRect.width;
				numberPlayer.spriteY = allBetRects[i].y + 2;
				numberPlayer.draw(batch);
				game.drawNumberPlayer(numberPlayer, 3, tmp
						/ multiplier, (allBetRects[i].x
						+ allBetRects[i].width - chipRect.width - 1),
						allBetRects[i].y + 2, 1);

			}
			else {
				game.drawNumberPlayer(numberPlayer, 3, betAmt
						/ multiplier, (allBetRects[i].x
						+ allBetRects[i].width), allBetRects[i].y + 2,
						1);
			}

		}

	mainPlayer.setAnimation(4);
	mainPlayer.setFrame(1);
	mainPlayer.spriteX = switchRect.x;
	mainPlayer.spriteY = switchRect.y;
	mainPlayer.draw(batch);
	game.drawNumberPlayer(numberPlayer, 3,
			 currentBets[betUnitIndex],
			switchRect.x + betUnitRect.x
					+ betUnitRect.width, switchRect.y + betUnitRect.y, -1,true);

	drawTotalGold();
	
		if (multiplier != 1) {
			game.drawNumberPlayer(numberPlayer, 8,
					unitIndex, rightMultRect.x + rightMultRect.width, rightMultRect.y,0);
			game.drawNumberPlayer(numberPlayer, 8,
					unitIndex, leftMultRect.x + leftMultRect.width, leftMultRect.y,0);
		} 
	Color oldColor = new Color(batch.getColor());

	batch.setColor(blueColor);
	game.drawNumberPlayer(numberPlayer, 5, currentGold / multiplier, totalGoldRect.x
			+ totalGoldRect.width, totalGoldRect.y, 1);
	batch.setColor(oldColor);
	// The score blinks during state 400 in the second half of each second.
	boolean canDrawInputBet = true;
	if (gameState == 400
			&& stateCount % RenderConstants.renderTimesPerSecond > (RenderConstants.renderTimesPerSecond)/2) {
				canDrawInputBet = false;
	}
	if(canDrawInputBet){
	
		oldColor = new Color(batch.getColor());

		// The boss sees the absolute pending amount, red when it is a loss and green otherwise;
		// players see it in blue.
		if (isBoss) {
			long points;
			if (pendingWin < 0) {
				batch.setColor(redColor);
				points = -pendingWin;
			} else {
				batch.setColor(greenColor);
				points = pendingWin;
			}
			game.drawNumberPlayer(numberPlayer, 5, points
					/ multiplier,
					scoreRect.x + scoreRect.width, scoreRect.y, 1);
		} else {
			batch.setColor(blueColor);
			game.drawNumberPlayer(numberPlayer, 5, pendingWin
					/ multiplier, scoreRect.x + scoreRect.width,
					scoreRect.y, 1);
		}
		
		batch.setColor(oldColor);
	}

	drawBonus();
	drawBossAnimation(batch);
	
	// help tutorial highlights
	if(playMode == 1 || playMode == 2){
		this.drawFrame(totalGoldRect, semiBlackTexture);
		if((stateCount % 8 < 4)  || playMode == 2){
			this.drawInsetFrame(totalGoldRect, greenTexture);
		}
	}
	if(playMode == 3 || playMode == 4){
		this.drawFrame(bonusRect, semiBlackTexture);
		if((stateCount % 8 < 4) || playMode == 4){
			this.drawInsetFrame(bonusRect, greenTexture);
		}
	}
	if(playMode == 5 || playMode == 6){
		this.drawFrame(rightBetRect, semiBlackTexture);
		this.drawFrame(leftBetRect, semiBlackTexture);
		if((stateCount % 8 < 4)  || playMode == 6){
			this.drawInsetFrame(rightBetRect, greenTexture);
		}
		if((stateCount % 8 < 4)  || playMode == 6){
			this.drawInsetFrame(leftBetRect, greenTexture);
		}
	}
	if(playMode == 7 || playMode == 8 || playMode == 11 || playMode == 12){
		RenderRect r = allOperatorsMap.get(pandaBetKey).rect;
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4)){
			this.drawInsetFrame(r, greenTexture);
		}
	}
	if(playMode == 9 || playMode == 10){
		RenderRect r = ourBetRects[Util.getIndexOfArray(PhenixConstants.allOperators, pandaBetKey)];
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4) || playMode == 10){
			this.drawInsetFrame(r, greenTexture);
		}
	}
	if(playMode == 13 || playMode == 14){
		RenderRect r = new RenderRect (allOperatorsMap.get(pandaBetKey).rect);
		r.y += (r.height / 2) + 10;
		r.height = (short) ((r.height / 2) - 10);
		
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4) || playMode == 14){
			this.drawInsetFrame(r, greenTexture);
		}
	}
	if(gameState == 700){
		if(playMode == 17 || playMode == 18){
			RenderRect r = this.scoreRect;
			this.drawFrame(r, semiBlackTexture);
			if((stateCount % 8 < 4) || playMode == 18){
				this.drawInsetFrame(r, greenTexture);
			}
		}
	}

	if(playMode == 21 || playMode == 22){
		RenderRect r = allOperatorsMap.get("BIRD").rect;
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4) || playMode == 22){
			this.drawInsetFrame(r, greenTexture);
		}
		// Step 22 also outlines the left half of rightBetRect, and step 24 outlines the right
		// half.
		if(playMode == 22){
			RenderRect bRect = new RenderRect(rightBetRect);
			bRect.width/= 2;
			this.drawInsetFrame(bRect, greenTexture);
		}
	}
	if(playMode == 23 || playMode == 24){
		RenderRect r = allOperatorsMap.get("BEAST").rect;
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4)  || playMode == 24){
			this.drawInsetFrame(r, greenTexture);
		}
		if(playMode == 24){
			RenderRect bRect = new RenderRect(rightBetRect);
			bRect.width/= 2;
			bRect.x += bRect.width;
			this.drawInsetFrame(bRect, greenTexture);
		}
	}
	if(playMode == 25 || playMode == 26){
		RenderRect r = this.allOperatorsMap.get("BTN_SAME").rect;
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4) ){
			this.drawInsetFrame(r, greenTexture);
		}
	}
	if(playMode == 27 || playMode == 28){
		RenderRect r = this.ourBetRects[Util.getIndexOfArray(PhenixConstants.allOperators, pandaBetKey)];
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4) || playMode == 28){
			this.drawInsetFrame(r, greenTexture);
		}
	}
	if(playMode == 29 || playMode == 30){
		RenderRect r = this.allOperatorsMap.get("BTN_SWITCH").rect;
		this.drawFrame(r, semiBlackTexture);
		if((stateCount % 8 < 4) || playMode == 30){
			this.drawInsetFrame(r, greenTexture);
		}
	}

	if(playMode == 31 || playMode == 32){
		this.drawFrame(lowerLeftBetRect, semiBlackTexture);
		this.drawFrame(lowerRightBetRect, semiBlackTexture);
		if((stateCount % 8 < 4) || playMode == 32){
			this.drawInsetFrame(lowerLeftBetRect, greenTexture);
		}
		if((stateCount % 8 < 4) || playMode == 32){
			this.drawInsetFrame(lowerRightBetRect, greenTexture);
		}
	}
}

	@Override
	public final void updateRoundStartTime(){
		// The round timer is frozen during help steps 1 to 18.
		if(playMode <= 0 || playMode >= 19){
			super.updateRoundStartTime();
		}
	}

	@Override
	public final void processPressedButtons() {
		// Every pending button is removed. Only BTN_SAME at step 26, or panda during steps 8 to
		// 12, is passed to onButtonClick.
		if(playMode == 26){
			// Buttons other than BTN_SAME are removed here and never reach the base class.
			while (pressedButtons.size() > 0) {
				MButtonPlayer button = pressedButtons.remove(0);
				if (button.name.equals("BTN_SAME")) {
					onButtonClick(button);
				}
			}
		}
		if(playMode >= 8 && playMode <= 12){
			while (pressedButtons.size() > 0) {
				MButtonPlayer button = pressedButtons.remove(0);
				if (button.name.equals(pandaBetKey)) {
					onButtonClick(button);
				}
			}
		}
		super.processPressedButtons();
	}
}
