/*
 * Runs a roulette-style betting screen on top of BaseGameScreen. init loads sounds and animation
 * data and builds every layout rectangle from collision boxes in the board animation. execute
 * advances a per-frame state machine, and draw renders the board, trail, result, buttons and
 * numbers from the state that execute leaves behind. A spin goes from 150 (speeding up) to 200
 * (waiting), then to 300 (slowing) once enterSettleState sets ticksToWin from the server's stop
 * index, then to 400 (showing the result); 300 and 400 repeat while subResult lists more stops.
 * When playMode is above 0, a scripted tutorial limits bets, fixes the result to targetAnimal and
 * frames parts of the board.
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
import com.albelio.slwhnd.bb.JsysData;
import com.albelio.slwhnd.client.RenderConstants;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.client.data.JsysConstants;
import com.albelio.util.LogCxx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AnimalRouletteScreen extends BaseGameScreen {

	/**
	 * 中心区域
	 */
	RenderRect frameRect;

	/**
	 * 倍率单位显示位置 U
	 */
	RenderRect bonusRectU;

	/**
	 * 倍率单位显示位置 T
	 */
	RenderRect totalRectT;

	/**
	 * 轮盘灯光区域
	 */
	RenderRect rouletteRect;

	/**
	 * 左边灯光矩形
	 */
	RenderRect leftLightRect;

	/**
	 * 右边灯光矩形
	 */
	RenderRect rightLightRect;

	/**
	 * 全部押金矩形
	 */
	RenderRect[] allBetRects;

	/**
	 * 我的押金矩形
	 */
	RenderRect[] ourBetRects;

	/**
	 * 押注按钮矩形
	 */
	RenderRect[] betButtonRects;

	/**
	 * 大数缩写标记的尺寸
	 */
	RenderRect digitRect;

	/**
	 * Collision box 0 of board animation 10. It is framed with smallBetRectM during help steps 5
	 * and 6.
	 */
	RenderRect bigBetRectL;

	/**
	 * Collision box 1 of board animation 10. Help steps 22 and 24 light its left and right halves.
	 */
	RenderRect smallBetRectM;

	/**
	 * Collision box 2 of board animation 10. It is framed during help steps 31 and 32, together
	 * with pointerRectBz.
	 */
	RenderRect pointerRectN;

	/**
	 * Collision box 3 of board animation 10. It is framed during help steps 31 and 32.
	 */
	RenderRect pointerRectBz;

	/**
	 * 倒计时区域
	 */
	RenderRect countdownRect;

	/**
	 * 轮盘上每个格子的动物区域
	 */
	RenderRect[] cellRects;

	/**
	 * 开奖动物显示区域
	 */
	RenderRect[] highlightRects;

	/**
	 * 轮盘格子特效位置
	 */
	RenderRect[] animalIconRects;

	RenderRect spareRect;

	/**
	 * 中心背景
	 */
	MScaleAnimationPlayer centerBgPlayer;
	/**
	 * 背景栏
	 */
	MScaleAnimationPlayer boardPlayer;
	/**
	 * 动物图标
	 */
	MScaleAnimationPlayer animalPlayer;
	/**
	 * 按钮遮罩
	 */
	MScaleAnimationPlayer pointerPlayer;
	/**
	 * 循环背景
	 */
	MScaleAnimationPlayer loopBgPlayer;
	/**
	 * 开奖动画
	 */
	MScaleAnimationPlayer winAnimalPlayer;
	/**
	 * 中奖效果
	 */
	MScaleAnimationPlayer winMarkPlayer;
	/**
	 * 轮盘灯光动画
	 */
	MScaleAnimationPlayer lightsPlayer;
	/**
	 * 两边灯光动画
	 */
	MScaleAnimationPlayer sideLightsPlayer;

	/**
	 * 开奖特效播放器
	 */
	ArrayList<MScaleAnimationPlayer> flyingPlayers;

	/**
	 * -1 means no result is on show. The cell loop in draw skips the cell at winIndex, and
	 * the enlarged winner is drawn only while this is 0 or more.
	 */
	int winIndex = -1;
	/**
	 * 结果显示时间
	 */
	int resultShowTime = 70;
	/**
	 * Keyed by the entries of JsysData.commonBets. In state 400 it is looked up by the roulette
	 * name of the winning cell.
	 */
	public HashMap<String, Sound> animalSounds;
	/**
	 * init also assigns this to betSuccessSound, and playBetSound plays it for every bet name.
	 */
	public Sound pressSound;
	/**
	 * Played on each slow one-cell step near the end of a spin in state 300.
	 */
	public Sound endSound;
	/**
	 * 历史纪录
	 */
	ArrayList<RenderRect> historyRects;
	/**
	 * 中奖效果
	 */
	RenderRect[] winHighlightRects;
	/**
	 * 转到停止时, 还需要转几个格子 
	 */
	int ticksToWin;
	
	final int rowCount = 4, colCount = 7;
	
	/**
	 * Base file names of the per-animal sounds. init pairs entry i with
	 * JsysData.commonBets.get(i), so both lists must keep the same order.
	 */
	String animalNames[] = new String[] { "swallow", "pigeon", "peacock",
			"eagle", "rabbit", "monkey", "panda", "lion", "silver_shark",
			"gold_shark" };
	public AnimalRouletteScreen() {
		super();
	}

	/**
	 * Advances the result and light players by one frame. State 400 calls this after its first
	 * frame, and state 20000 calls it between result changes.
	 */
	private void updateAnimations() {
		loopBgPlayer.update();
		winAnimalPlayer.update();
		winMarkPlayer.update();
		lightsPlayer.update();
		sideLightsPlayer.update();
	}

	/**
	 * 展示旋转到的位置
	 */
	private void showWinHighlight() {
		// A positive pendingWin switches both light players to their alternate animations, 1 and
		// 3.
		if (pendingWin > 0) {
			lightsPlayer.setAnimation(1);
			sideLightsPlayer.setAnimation(3);
		}
		
		// winIndex must already be a valid cell index. It is read as an array index here with no
		// check.
		String winBet =JsysData.roulette[winIndex]; // 赢的下注
		RenderRect hRect = highlightRects[winIndex];
		// The position of the winning name in betType picks the animation for both winAnimalPlayer
		// and winMarkPlayer.
		int index = Util.getIndexOfArray(JsysConstants.betType, winBet);
		winAnimalPlayer.setAnimation(index);
		centerBgPlayer.setAnimation(0);

		// size is the longer side of rect, so the result scales evenly to the highlight width.
		// Example: a 100x80 rect and a 150-wide hRect give factor 1.5 and deltaX 0; deltaY centres
		// the scaled height of 120 in hRect.
		RenderRect rect = new RenderRect((byte) 0);
		short size = rect.width;
		if (rect.height > rect.width)
			size = rect.height;
		float factor = (float) hRect.width / size;
		winAnimalPlayer.scaleX = factor;
		winAnimalPlayer.scaleY = factor;
		int deltaX = (int) ((hRect.width - rect.width * factor) / 2);
		int deltaY = (int) ((hRect.height - rect.height * factor) / 2);
		winAnimalPlayer.spriteX = hRect.x + deltaX;
		winAnimalPlayer.spriteY = hRect.y + deltaY;
		// The marks are scaled to the width of the first win highlight rect. draw places one copy
		// at each of the four rects.
		factor = (float) winHighlightRects[0].width / size;
		winMarkPlayer.scaleX = factor;
		winMarkPlayer.scaleY = factor;
		winMarkPlayer.setAnimation(index);
	}

	/**
	 * 让播放器放在指定的位置
	 */
	private void setupPlayerAt(int index, MScaleAnimationPlayer loopPlayer) {
		// The animation comes from the cell's ring zone. The position is the top-left of
		// animalIconRects, which init centred using the frame of that same zone.
		loopPlayer.setAnimation(getRingZone(index));
		loopPlayer.spriteX = animalIconRects[index].x;
		loopPlayer.spriteY = animalIconRects[index].y;
	}

	/**
	 * Animation number betType.length holds one frame per bet type, and the frame index picks the
	 * animal. size[2] and size[3] are the frame's width and height; they centre the scaled image.
	 * Example: a 60-wide rect, a 40-wide image and scale 1 give deltaX 10.
	 */
	private void drawBetAnimal(String anim, RenderRect rect, float scale) {
		int index = Util.getIndexOfArray(JsysConstants.betType, anim);
		animalPlayer.setAnimation(JsysConstants.betType.length);
		animalPlayer.setFrame(index);
		short[] size = AnimationPlayerUtil.getImageOfPlayerRectArray(
				animalPlayer.data, animalPlayer.animation, index);
		animalPlayer.scaleX = scale;
		animalPlayer.scaleY = scale;
		int deltaX = (int) ((rect.width - size[2] * scale) / 2f);
		int deltaY = (int) ((rect.height - size[3] * scale) / 2f);
		animalPlayer.spriteX = rect.x + deltaX;
		animalPlayer.spriteY = rect.y + deltaY;
		animalPlayer.draw(batch);
	}

	/**
	 * 把循环背景放到指定的格子
	 */
	private void drawWinAnimalAt(int index) {
		// Only moves loopBgPlayer to the cell. Callers draw it afterwards, as the trail loop in
		// draw does.
		setupPlayerAt(index, loopBgPlayer);
	}
	
	/**
	 * 格子所属的区域: 4, 11, 18, 25 为 2, 5~17 之间为 0, 其余为 1
	 */
	private static int getRingZone(int index) {
		// Examples: 3 gives 1, 11 gives 2, 12 gives 0, and 20 gives 1.
		if (index == 4 || index == 11 || index == 18 || index == 25)
			return 2;
		else if (index > 4 && index < 18)
			return 0;
		return 1;
	}

	@Override
	public void onSetup() {
		// Points the base class's bet names, payout times and roulette items at JsysData's tables.
		betTypeNames = JsysData.betList;
		bet_times = JsysData.betTimes;
		rouletteItems = JsysData.roulette;
		pageSize = 4;
	}

	@Override
	public void onStateChanged(int state) {
		super.onStateChanged(state);
		switch (state) {
		// Clears any shown result and resets the centre background when betting starts.
		case 100:
			winIndex = -1;
			centerBgPlayer.setAnimation(0);
			break;
		case 400:
			// targetIndex must be computed before it is copied. currentIndex -1 hides the trail,
			// because draw draws it only when currentIndex >= 0.
			updateRoulette();
			winIndex = targetIndex;
			currentIndex = -1;
			showWinHighlight();

			// Newest result first, capped at 16 entries, which matches the 2x8 grid of
			// historyRects built in init.
			winHistory.add(0, JsysData.roulette[winIndex]);
			if (winHistory.size() > 16)
				winHistory.remove(winHistory.size() - 1);
			// Holds the winning name, plus its birds-or-beasts group when that differs. In state
			// 400, draw makes these buttons and their own-bet numbers blink.
			highlightedNames.clear();
			String animal = JsysData.roulette[winIndex];
			String group = JsysData.getBirdsOrBeastsString(animal);
			highlightedNames.add(animal);
			if (!animal.equals(group))
				highlightedNames.add(group);
			break;
		default:
			break;
		}
	}

	@Override
	public void playBetSound(String name) {
		// Every bet name gets the same press sound.
		playSound(pressSound);
	}

	@Override
	public void onSingleStart() {
		// Builds a round locally instead of reading it from recvData: result "GOLD", stops from
		// JsysData.drawResult, the next round id after lastRoundId, and a lastWin of 30.
		ReceiveData rdata = new ReceiveData();
		GameRealTimeData.recvData = rdata;
		rdata.result = "GOLD";
		rdata.subResult = JsysData.drawResult(rdata.result);
		rdata.roundId = 1 + lastRoundId;
		rdata.lastWin = 30L;
	}

	/**
	 * 帮助期间只允许固定的下注
	 */
	@Override
	public void onBetClick(String betName) {
		// In help steps 8 to 12, only bets on targetAnimal are placed, and they bypass super. All
		// other names are ignored.
		if (playMode >= 8 && playMode <= 12) {
			if (betName.equals(targetAnimal))
				placeBet(betName);
		} else
			super.onBetClick(betName);
	}

	@Override
	public long getTotalBetOf(String anim) {
		// Adds the total of the animal's group, so a bet on the group counts toward each of its
		// members. Example: 10 on the animal and 5 on its group give 15.
		long totalBet = super.getTotalBetOf(anim);
		String group = JsysData.getBirdsOrBeastsString(anim);
		if (!anim.equals(group))
			totalBet += super.getTotalBetOf(group);
		return totalBet;
	}

	/**
	 * The bet name that the tutorial forces as the result and allows as the only bet in steps 8 to
	 * 12. It is looked up by name in allOperators, roulette and allOperatorsMap.
	 */
	String targetAnimal = "PANDA";
	ArrayList<String> highlightedNames = new ArrayList<String>();

	/**
	 * The stateCount of the last spin step in state 300. The slow final steps are spaced from it.
	 */
	int lastStepStateCount;
	@Override
	public void enterSettleState() {
		// The first server stop is where the light must land.
		if (serverData.subResult != null)
			targetIndex = serverData.subResult.get(0); // 停留位置
		// In help mode the result is forced to the first cell of targetAnimal, and subResult is
		// rewritten to hold only that index. State 400 then finds no further stops and settles.
		if (playMode > 0) {
			targetIndex = Util.getIndexOfArray(JsysData.roulette, targetAnimal);
			if (serverData.subResult != null)
				serverData.subResult.clear();
			else
				serverData.subResult = new ArrayList<Integer>();
			serverData.subResult.add(targetIndex);
		}

		// The result always travels at least half a lap. For a 28-cell ring with currentIndex 20,
		// targetIndex 5 gives -15, which is below 14, so 13 ticks; targetIndex 26 gives 6, so 34
		// ticks.
		int toTicks = targetIndex - currentIndex; // 需要转的次数
		if (toTicks < JsysData.rouletteLength / 2)
			toTicks += JsysData.rouletteLength;
		ticksToWin = toTicks;

		setGameState(300);
	}

	@Override
	public void execute() {
		super.execute();

		// 是否需要播放开奖动画
		boolean played = gameState == 400
				|| gameState == 300
				|| gameState == 500
				|| gameState == 700;
		// Extra win-effect players exist only in states 300, 400, 500 and 700. Dropping them
		// otherwise makes the next spin rebuild them from an empty list.
		if (played) {
			if (flyingPlayers == null)
				flyingPlayers = new ArrayList<MScaleAnimationPlayer>();
			
			// 生成多余的爆机效果播放器
			while (flyingPlayers.size() < litIndices.size()) {
				// Players are created in order, so player i always marks litIndices.get(i).
				int idx = litIndices.get(flyingPlayers.size());
				// Each extra player shares loopBgPlayer's sprite data but keeps its own animation
				// state and position.
				MScaleAnimationPlayer player = new MScaleAnimationPlayer(
						loopBgPlayer.data);
				setupPlayerAt(idx, player);
				flyingPlayers.add(player);
			}
			// 播放动画
			Iterator<MScaleAnimationPlayer> iterator = flyingPlayers.iterator();
			// Each player is updated once per frame here and drawn in draw.
			while (iterator.hasNext()) {
				MScaleAnimationPlayer msap = iterator.next();
				msap.update();
			}
		} else {
			flyingPlayers = null;
		}

		switch (gameState) {
		// State 50 moves straight on to betting.
		case 50:
			setGameState(100);
			break;
		case 100:
			// 开始下注
			lightsPlayer.setAnimation(0);
			sideLightsPlayer.setAnimation(2);
			// Outside help steps 15 to 19, the tutorial sets roundStartTime to now plus half of
			// delaySeconds in milliseconds, with integer halving (15 gives 7000 ms). Because this
			// runs on every frame of state 100, the start time keeps moving forward.
			if (playMode > 0 && (playMode < 15 || playMode > 19))
				roundStartTime = System.currentTimeMillis()
						+ GameConstants.delaySeconds / 2 * 1000;
			break;
		case 150:
			// 开始转动
			if (stateCount == 0) {
				trailLength = 0;
				playSound(startSound);
			}
			// The speed ramps up: frames 0, 1, 2 and 3 move 1, 2, 3 and 4 cells, and then 4 per
			// frame.
			int step = stateCount + 1;
			if (step > 4)
				step = 4;
			advanceSpin(step);
			if (currentIndex < 0)
				currentIndex = 0;
			// The trail grows 1, 3, 6, then 10, which is capped at 7, so the spin-up lasts four
			// frames before moving to state 200.
			trailLength += step;
			if (trailLength > 7) {
				trailLength = 7;
				// State 200 waits with no result; enterSettleState sets it again when the result
				// arrives.
				targetIndex = null; // 先把结果重置为空, 等结果包到来再计算
				setGameState(200);
			}
			break;
		case 300:
			// 拖尾越来越短
			int cells = 2;
			// The trail loses one cell every second frame and never drops below 1. A trail of 7
			// reaches 1 after 12 frames.
			if (stateCount % 2 == 0) {
				trailLength--;
				if (trailLength <= 0)
					trailLength = 1;
			}
			
			// 开始减速
			if (ticksToWin < 4) {
				cells = 1;
			}
			
			// 当可以中奖时
			if (ticksToWin == 0) {
				setGameState(400);
				cells = 0;
			}
			// With fewer than 4 cells left, the lit cell moves one at a time, and the wait between
			// steps grows. At 3 left it waits more than 2 frames, at 2 more than 4, at 1 more than
			// 6. Since cells is 1 here, ticksToWin cannot skip past 0.
			if (ticksToWin < 4) {
				// 即将要结束时, 需要慢慢转
				if (stateCount > lastStepStateCount + (8 - ticksToWin * 2)) {
					ticksToWin -= cells;
					advanceSpin(cells);
					lastStepStateCount = stateCount;
					playSound(endSound);
				}
			} else {
				// 正常转动
				ticksToWin -= cells;
				advanceSpin(cells);
				lastStepStateCount = stateCount;
			}
			break;
		case 400:
			// On entering, record this stop. currentIndex becomes the start for any following spin.
			if (stateCount == 0) {
				currentIndex = winIndex;
				litIndices.add(currentIndex);
				updateRoulette();
				playSound(winSound);
			} else {
				updateAnimations();
			}
			// The winning animal's own sound follows the win sound three frames later.
			if (stateCount == 3) {
				playSound(animalSounds.get(JsysData.roulette[winIndex]));
			}
			// Halfway through the display, the centre background switches to animation 1 if the
			// server listed more stops than have been shown.
			if (stateCount == resultShowTime / 2) {
				if (serverData != null && litIndices != null
						&& serverData.subResult.size() > litIndices.size()) {
					centerBgPlayer.setAnimation(1);
				}
			}
			// After resultShowTime frames, spin on to the next stop using the same half-lap rule
			// as enterSettleState, or settle when all stops are shown.
			if (stateCount == resultShowTime) {
				winIndex = -1;
				centerBgPlayer.setAnimation(0);
				// litIndices holds one entry per stop already shown, so its size is the index of
				// the next stop in subResult.
				if (serverData.subResult.size() > litIndices.size()) {
					targetIndex = serverData.subResult
							.get(litIndices.size());
					int toTicks = targetIndex - currentIndex; // 需要转的次数
					if (toTicks < JsysData.rouletteLength / 2)
						toTicks += JsysData.rouletteLength;
					ticksToWin = toTicks;
					setGameState(300);
					centerBgPlayer.setAnimation(1);
				} else {
					handleBossDown();
				}
			}

			break;
		// Help steps 17 and 18 highlight the score area while the round settles.
		case 700:
			if (playMode > 0) {
				if (playMode == 17) {
					// Help steps 17 and 18 advance here, not in onRoundPrepare, because they must
					// wait for the settle state.
					if (this.getStateDuration() > 1500) {
						playMode++;
						this.resetStateCount();
						// Message 150 carries the tutorial text shown to the player. The other
						// help messages are sent the same way.
						game.gameHandler.sendMessage(150, "这里是您本次赢取的分数，下面会加到您的总分上");
					}
				} else if (playMode == 18) {
					// After 4 seconds, step 18 moves on to 19, which onRoundPrepare handles.
					if (this.getStateDuration() > 4000) {
						playMode++;
						this.resetStateCount();
					}
				}
			}
			break;
		default:
			break;
		}
		
		// State 10000 keeps a full 7-cell trail running 4 cells per frame and never stops.
		if (gameState == 10000)
		{
			trailLength = 7;
			advanceSpin(4);
		}
		// State 20000 cycles the result through the cells one by one, wrapping at rouletteLength.
		// It moves on when nothing is shown or when stateCount equals resultShowTime.
		if (gameState == 20000)
		{
			if (winIndex == -1 || stateCount == resultShowTime)
			{
				winIndex++;
				if (winIndex >= JsysData.rouletteLength)
				{
					winIndex = 0;
				}
				showWinHighlight();
				drawWinAnimalAt(winIndex);
			}
			else
			{
				updateAnimations();
			}
		}
	}

	@Override
	public void init() {
		super.init();
		try {
			// numberPlayer comes from super.init, so that call must come first. Frame 0 of its
			// animation 9 is the abbreviation mark used for large totals in draw.
			digitRect = AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 9, 0);
			cellRects = new RenderRect[JsysData.rouletteLength];
			highlightRects = new RenderRect[JsysData.rouletteLength];
			animalIconRects = new RenderRect[JsysData.rouletteLength];
			
			pressSound = LoadLibgdxRes.loadSound("/assets/jsys/press.ogg");
			betSuccessSound = pressSound;
			lobbyMusic = LoadLibgdxRes.loadMusic("/assets/jsys/main.mp3");
			lobbyMusic.setLooping(true);
			endSound = LoadLibgdxRes.loadSound("/assets/jsys/end.ogg");
			animalSounds = new HashMap<String, Sound>();
			// Pairs each sound file with the bet name at the same index in commonBets.
			for (int i = 0; i < animalNames.length; i++) {
				String name = animalNames[i];
				animalSounds.put(JsysData.commonBets.get(i),
						LoadLibgdxRes.loadSound("/assets/jsys/" + name + ".mp3"));
			}
			// The centre background is loaded before the board because its frame size is needed to
			// centre it on frameRect below.
			centerBgPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/jsys/center_bg.anu");
			centerBgPlayer.setAnimation(0);
			centerBgPlayer.loopOffset = 0;
			// 在中心的背景
			RenderRect bgRect = AnimationPlayerUtil.getImageOfPlayerRect(centerBgPlayer.data, 0, 0);

			boardPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/jsys/fqzs.anu");
			boardPlayer.initVector();
			boardPlayer.setAnimation(7);
			boardPlayer.loopOffset = 0;
			// 外围背景的边框
			frameRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 3, 0); // 是一个矩形
			centerRect = frameRect;
			countdownRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 3, 7); // 是一个矩形
			bigBetRectL = AnimationPlayerUtil.getCollisionRect(boardPlayer, 10, 0); // 是一个矩形
			smallBetRectM = AnimationPlayerUtil.getCollisionRect(boardPlayer, 10, 1); // 是一个矩形
			pointerRectN = AnimationPlayerUtil.getCollisionRect(boardPlayer, 10, 2); // 是一个矩形
			pointerRectBz = AnimationPlayerUtil.getCollisionRect(boardPlayer, 10, 3); // 是一个矩形
			// 处理背景特效中心位置
			centerBgPlayer.spriteX = frameRect.x - (bgRect.width - frameRect.width) / 2;
			centerBgPlayer.spriteY = frameRect.y - (bgRect.height - frameRect.height) / 2;
			// 按钮不可用时的遮罩播放器
			pointerPlayer = new MScaleAnimationPlayer(boardPlayer.data);
			pointerPlayer.setAnimation(8); 
			
			// 取得游戏区域(有效范围)
			this.gameRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 9, 0);
			this.gameRect.height -= 30;
			// 通知lib区域更改
			this.game.gameHandler.sendEmptyMessage(210);
			
			//特效层
			loopBgPlayer = new MScaleAnimationPlayer(LoadLibgdxRes.loadAnuResFile("/assets/jsys/loopbg.anu", boardPlayer.data.imageVector));
			/* 动态帧处理 */
			MSpriteData dynamicFrameSprite = LoadLibgdxRes.loadAnuResFile("/assets/jsys/lights.anu", boardPlayer.data.imageVector);
			// The two light players share one sprite data but keep separate animations and
			// positions.
			this.lightsPlayer = new MScaleAnimationPlayer(dynamicFrameSprite);
			this.sideLightsPlayer = new MScaleAnimationPlayer(dynamicFrameSprite);
			this.lightsPlayer.setAnimation(1); //动态框 -> 中间轮转
			this.sideLightsPlayer.setAnimation(3); //动态框 -> 两边
			
			// 数字锚点
			numberAnchorRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 0);
			// 当前金豆
			totalGoldRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 2);
			// 分数
			scoreRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 1);
			// 轮盘
			rouletteRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 3);
			// 右边灯光
			rightLightRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 4);
			// 左边灯光
			leftLightRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 5);
			bonusRectU = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 6);
			totalRectT = AnimationPlayerUtil.getCollisionRect(boardPlayer, 7, 7);
			// A copy of numberPlayer's animation 1 frame, centred on frameRect. Both the result
			// multiple and the countdown are drawn from its centre-top.
			centerMultipleRect = new RenderRect(AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 1, 0));
			centerMultipleRect.move(frameRect.centerX()
					- centerMultipleRect.width / 2, frameRect.centerY()
					- centerMultipleRect.height / 2);

			// 历史纪录
			RenderRect collisionRect = AnimationPlayerUtil.getCollisionRect(
					boardPlayer, 3, 6);
			historyRects = new ArrayList<RenderRect>();
			// 16 history cells in 2 rows of 8. The leftover from the integer division is split as
			// a margin. Example: a width of 405 gives w 50, nx (405-400+2)/2 = 3, and cells 48
			// wide.
			final int hRows = 2, hCols = 8;
			int w = collisionRect.width / hCols;
			int h = collisionRect.height / hRows;
			int nx = (collisionRect.width - w * hCols + 2) / 2;
			int ny = (collisionRect.height - h * hRows + 4) / 2;
			int cellW = w - 2;
			int cellH = h - 4;
			for (int row = 0; row < hRows; row++) {
				for (int col = 0; col < hCols; col++) {
					RenderRect tmpRect = new RenderRect(collisionRect.x + nx + col * w,
							collisionRect.y + ny + row * h, cellW, cellH);
					historyRects.add(tmpRect);
				}
			}

			// 中奖效果
			winHighlightRects = new RenderRect[4];
			for (int i = 0; i < winHighlightRects.length; i++) {
				winHighlightRects[i] = AnimationPlayerUtil.getCollisionRect(boardPlayer, 3, i + 2);
			}

			// ex is a tenth of the cell width (50 gives 5). The animal rect is inflated by (0,
			// ex), and the highlight rect for the enlarged result by (6ex, 6ex).
			for (int i = 0; i < cellRects.length; i++) 
			{
				RenderRect tmpRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 1, i);
				cellRects[i] = new RenderRect(tmpRect);
				highlightRects[i] = new RenderRect(tmpRect);
				int ex = (int) (cellRects[i].width * 0.1);
				cellRects[i].inflate(0, ex);
				highlightRects[i].inflate(ex * 6, ex * 6);

				// Only x and y are recentred, using the loop-background frame of this cell's ring
				// zone. Width and height stay those of the cell.
				animalIconRects[i] = new RenderRect(tmpRect);
				RenderRect irect = AnimationPlayerUtil.getImageOfPlayerRect(
						loopBgPlayer.data, getRingZone(i), 0);
				animalIconRects[i].x = (short) (tmpRect.x + (tmpRect.width - irect.width) / 2);
				animalIconRects[i].y = (short) (tmpRect.y + (tmpRect.height - irect.height) / 2);
			}
			
			MSpriteData buttonSpriteData = LoadLibgdxRes.loadAnuResFile("/assets/jsys/buttons.anu", boardPlayer.data.imageVector);
			// With n bet names, operators below n use image boxes 0 to n-1 of board animation 2.
			// Later operators skip to box k+n, because boxes n to 2n-1 hold the bet windows read
			// at the loop below.
			for (int k = 0; k < JsysConstants.allOperators.length; k++) {
				String btnName = JsysConstants.allOperators[k];
				// 按钮矩形
				int realIdx = k;
				if (k >= JsysData.betList.size())
					realIdx += JsysData.betList.size();
				RenderRect btRect = AnimationPlayerUtil.getImageCollisionRect(boardPlayer.data, 2, realIdx);
				MButtonPlayer button = new MButtonPlayer(buttonSpriteData, btRect.x, btRect.y);
				button.rect = btRect;
				button.setAnimation(k);
				button.name = btnName;
				this.allOperatorsMap.put(button.name, button);
			}
			// betButtons follows betList order and holds the same button objects as
			// allOperatorsMap.
			for (int k = 0; k < JsysData.betList.size(); k++) {
				MButtonPlayer button = this.allOperatorsMap.get(JsysData.betList.get(k));
				betButtons.add(button);
			}

			// 下注窗口
			RenderRect myRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 4, 0);
			RenderRect totalRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 4, 1);
			RenderRect myUnitRect = AnimationPlayerUtil.getCollisionRect(boardPlayer, 4, 2);
			betUnitRect = AnimationPlayerUtil.getCollisionRect(boardPlayer.data);
			// 下注区域每一个
			ourBetRects = new RenderRect[JsysData.betList.size()];
			allBetRects = new RenderRect[JsysData.betList.size()];
			betButtonRects = new RenderRect[JsysData.betList.size()];
			goldUnitRects = new RenderRect[JsysData.betList.size()];
			// Bet window k takes its top-left from image box n+k. The own-bet, total-bet and unit
			// rects are all moved to that same point.
			for (int k = 0; k < betButtonRects.length; k++) {
				// 取得按钮
				betButtonRects[k] = AnimationPlayerUtil.getImageCollisionRect(boardPlayer.data, 2, JsysData.betList.size() + k);
				ourBetRects[k] = new RenderRect(myRect);
				allBetRects[k] = new RenderRect(totalRect);
				goldUnitRects[k] = new RenderRect(myUnitRect);
				// 下注窗口固定直接放在按钮位置
				ourBetRects[k].move(betButtonRects[k].x, betButtonRects[k].y);
				allBetRects[k].move(betButtonRects[k].x, betButtonRects[k].y);
				goldUnitRects[k].move(betButtonRects[k].x, betButtonRects[k].y);
			}
			// The switch button uses image box 2n+5 of board animation 2.
			switchRect = AnimationPlayerUtil.getImageCollisionRect(boardPlayer.data, 2, JsysData.betList.size() * 2 + 5);

			animalPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/jsys/animal.anu");
			animalPlayer.initVector();
			animalPlayer.setAnimation(1);
			animalPlayer.loopOffset = 0;
			winAnimalPlayer = new MScaleAnimationPlayer(animalPlayer.data);
			winMarkPlayer = new MScaleAnimationPlayer(animalPlayer.data);
			lobbyMusic.setLooping(true);

			// Moves to the first bet unit that reaches betMultiple. Some entry at or after the
			// current index must reach it, or the index runs off the end of currentBets.
			while (currentBets[betUnitIndex] < betMultiple)
				betUnitIndex++;
			
			// 本地测试
			if (GameInitData.single) {
				// With GameInitData.single set, recvData is seeded with starting figures and empty
				// bet totals, so the screen can run without a server round.
				ReceiveData rdata = new ReceiveData();
				GameRealTimeData.recvData = rdata;
				rdata.roundId=0;
				rdata.timeToN = 10000;
				rdata.curPoints = 10000;
				rdata.bonus = 19999;
				rdata.total_input = new HashMap<String, Long>();
				rdata.l_total_input = rdata.total_input;
			}
			
			if (GameInitData.single && game.gameHandler!=null){
				game.gameHandler.sendMessage(140 , "test！！！！ 测试 测试!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRoundPrepare() {

		// Tutorial script. Each listed step waits for a time or a bet amount, then increments
		// playMode, resets the state count and may send a prompt. Steps not listed, such as 4, 6,
		// 10, 14 and 20, fall to the default and advance after 4 seconds.
		LogCxx.i("helpState=" + playMode);
		switch (playMode) {
		case 1:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(150, "这里是您当前拥有的金豆数");
			}
			break;
		case 2:
			if(this.getStateDuration()>4000){
				playMode++;
				this.resetStateCount();
			}
			break;

		case 3:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(150, "开奖时间的倒计时，在变成0之前，都可以下注");
			}
			break;
		case 5:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(150, "点击按钮进行下注，按住不放可以连续加注");
			}
			break;
		case 7:
			game.gameHandler.sendMessage(150, "请尝试在熊猫上面 下注1金豆");
			playMode++;
			this.resetStateCount();
			break;
		case 8:
			// Waits until the player's bet on targetAnimal, read from input at its allOperators
			// index, is exactly 1.
			if (this.input[Util.getIndexOfArray(
					JsysConstants.allOperators, targetAnimal)] == 1)
			{
				playMode++;
				this.resetStateCount();
			}
			break;
		case 9:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(150, "这里的数字代表在熊猫上的下注");
			}
			break;
		case 11:
			game.gameHandler.sendMessage(150, "请继续在熊猫上面 押到10金豆");
			playMode++;
			this.resetStateCount();
			break;
		case 12:
			// Waits for a bet of exactly 10 on targetAnimal.
			if (this.input[Util.getIndexOfArray(
					JsysConstants.allOperators, targetAnimal)] == 10)
			{
				playMode++;
				this.resetStateCount();
			}
			break;
		case 13:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "熊猫下面的数字X8" +
						"表示押中后赢得的倍数:8倍, 本次下注10金豆，赢了将会获得 10×8=80金豆");
			}
			break;
		case 15:
			game.gameHandler.sendMessage(150, "等待开奖...");
			playMode++;
			this.resetStateCount();
			break;
		case 16:
			this.playMode++;
			this.resetStateCount();
			break;
		// Step 17 is advanced in execute's state 700 branch, not here.
		case 17:
			break;
		case 19:
			game.gameHandler.sendMessage(150, "恭喜您完成基本游戏流程");
			playMode ++;
			this.resetStateCount();
			break;
		case 21:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "飞禽按钮 代表所有的鸟类，" +
				" 奖灯最后停在下面四个鸟类中任何一个，都可以赢得2倍的下注");
			}
			break;
		case 22:
			if(this.getStateDuration()>6000){
				playMode++;
				this.resetStateCount();
			}
			break;
		case 23:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "走兽按钮 代表所有的兽类，奖灯最后停在下面四个兽类中任何一个，都可以赢得2倍的下注");
			}
			break;
		case 25:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "续押按钮：可以下注跟上次一样的押分，请尝试点击一下");
			}
			break;
		case 26:
			// Step 26 checks for 10 on targetAnimal again. processPressedButtons only lets the
			// repeat button through at this step.
			if (this.input[Util.getIndexOfArray(
					JsysConstants.allOperators, targetAnimal)] == 10)
			{
				playMode++;
				this.resetStateCount();
			}
			break;
		case 27:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "这里的下注跟上次一样");
			}
			break;
		case 29:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "切换按钮： 可以改变押分的倍数，方便您要一次押很多分数");
			}
			break;
		case 31:
			if(this.getStateDuration()>1500){
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "红色的数字，代表同一个游戏房间内所有玩家当前的下注");
			}
			break;
		case 33:
			this.playMode++;
			this.resetStateCount();
			game.gameHandler.sendMessage(160, "游戏帮助到此结束。" +			
			" 如果想查看本帮助，请点击 菜单-> 游戏帮助.");
			break;
		// The last step leaves the tutorial mode.
		case 34:
			this.leaveMultiMode();
			break;
		default:
			if(this.playMode>0&&this.getStateDuration()>4000){
				playMode++;
				this.resetStateCount();
			}
			break;
		}
	}

	@Override
	public void draw() {
		
		// Order matters throughout draw: each later draw covers the earlier ones, and the history
		// is drawn before the board.
		batch = game.batch;

		centerBgPlayer.draw(batch);
		
		// 绘制历史赢取动画
		short[] sizeH = AnimationPlayerUtil.getImageOfPlayerRectArray(
				animalPlayer.data, 11, 0);
		short sW = sizeH[2];
		short sH = sizeH[3];
		// History is drawn only before state 400. Each entry stretches animation 11 to its cell
		// and draws the animal at 80% of the cell-to-icon width ratio. Example: a 40-wide cell and
		// a 50-wide icon give scale 0.64.
		if (gameState < 400) {
			if (winHistory != null) {
				for (int i = 0; i < winHistory.size(); i++) {
					String name = winHistory.get(i);
					if (i >= historyRects.size())
						break;
					RenderRect rect = historyRects.get(i);
					animalPlayer.setAnimation(11);
					animalPlayer.spriteX = rect.x;
					animalPlayer.spriteY = rect.y;
					animalPlayer.scaleX = (float) rect.width / sW;
					animalPlayer.scaleY = (float) rect.height / sH;
					animalPlayer.draw(batch);
					drawBetAnimal(name, rect, (float) (0.8 * ((float) rect.width / animalIconRects[0].width)));
				}
			}
		}
		
		// 绘制背景
		boardPlayer.setAnimation(7);
		boardPlayer.spriteY = 0;
		boardPlayer.spriteX = 0;
		boardPlayer.draw(batch);
		
		// 绘制轮盘灯光
		short[] ringFrame = AnimationPlayerUtil.getImageOfPlayerRectArray(lightsPlayer.data, 0, 0);
		// The subtraction binds tighter than >>, so the frame is centred in rouletteRect by
		// halving the difference.
		this.lightsPlayer.spriteX = rouletteRect.x + ((rouletteRect.width - ringFrame[2] >> 1));
		this.lightsPlayer.spriteY = rouletteRect.y + ((rouletteRect.height - ringFrame[3] >> 1));
		this.lightsPlayer.draw(batch);
		lightsPlayer.update();
		
		short[] sideFrame = AnimationPlayerUtil.getImageOfPlayerRectArray(lightsPlayer.data, 2, 0);
		{
			// One player draws both side lights: orientation 0 on the right, then orientation 1 on
			// the left, with x moved on by the frame width.
			this.sideLightsPlayer.spriteOrientation = 0;
			this.sideLightsPlayer.spriteX = rightLightRect.x + ((rightLightRect.width - sideFrame[2] >> 1));
			this.sideLightsPlayer.spriteY = rightLightRect.y + ((rightLightRect.height - sideFrame[3] >> 1));
			this.sideLightsPlayer.draw(batch);
		}
		
		{
			this.sideLightsPlayer.spriteOrientation = 1;
			this.sideLightsPlayer.spriteX = leftLightRect.x + ((leftLightRect.width - sideFrame[2] >> 1)) + sideFrame[2];
			this.sideLightsPlayer.spriteY = leftLightRect.y + ((leftLightRect.height - sideFrame[3] >> 1));
			this.sideLightsPlayer.draw(batch);
		}
		sideLightsPlayer.update();

		// Draws the trail backwards from currentIndex, wrapping below 0 to the end of the ring.
		if (currentIndex >= 0) {
			for (int k = 0; k < trailLength; k++) {
				int idx = currentIndex - k;
				if (idx < 0)
					idx += JsysData.rouletteLength;
				drawWinAnimalAt(idx);
				this.loopBgPlayer.draw(batch);
			}
		}
		
		// 绘制爆机/开奖效果
		if (flyingPlayers != null) {
			Iterator<MScaleAnimationPlayer> iterator = flyingPlayers.iterator();
			while (iterator.hasNext()) {
				MScaleAnimationPlayer msap = iterator.next();
				msap.draw(batch);
			}
		}
		
		// 绘制各个轮盘动物
		for (int i = 0; i < JsysData.roulette.length; i++) {
			if (i != winIndex) {
				drawBetAnimal(JsysData.roulette[i], cellRects[i], 1);
			}
		}

		// 绘制结果
		if (winIndex >= 0) {
			loopBgPlayer.draw(batch);
			winAnimalPlayer.draw(batch);
			for (int i = 0; i < winHighlightRects.length; i++) {
				RenderRect rect = winHighlightRects[i];
				winMarkPlayer.spriteX = rect.x;
				winMarkPlayer.spriteY = rect.y;
				winMarkPlayer.draw(batch);
			}
			// 倍数
			String resultName = JsysData.roulette[winIndex];
			// The multiple shown at the centre is the payout times of the winning cell's name.
			int multiple = JsysData.betTimes.get(resultName);
			game.drawNonScalePlayer(numberPlayer, 0, multiple,
					centerMultipleRect.x + (centerMultipleRect.width >> 1),
					centerMultipleRect.y, 2, true);
		}
		
		// 倒计时
		if (countdownSeconds > 0 && gameState == 100){
			game.drawNonScalePlayer(numberPlayer, 1, countdownSeconds,
					centerMultipleRect.x + (centerMultipleRect.width >> 1),
					centerMultipleRect.y, 2, false);
		}
		
		// 绘制底下按钮
		for (Iterator<MButtonPlayer> iterator = allOperatorsMap.values().iterator(); iterator
				.hasNext();) {
			MButtonPlayer button = iterator.next();
			boolean disabled = false;
			button.draw(batch);
			// 根据游戏状态来设置按钮状态
			if (gameState == 400
					&& highlightedNames.contains(button.name)) {
				// In state 400, highlighted buttons are masked in the second half of each second.
				// At 30 frames per second, frames 16 to 29 of every 30 are masked. Otherwise a
				// button in state 2 is masked.
				int flick = stateCount % RenderConstants.renderTimesPerSecond;
				int halfSecond = RenderConstants.renderTimesPerSecond / 2;
				if (flick > halfSecond)
					disabled = true;
			} else if (button.state == 2)
				disabled = true;
			else
				disabled = false; 
			if (disabled) {
				pointerPlayer.spriteX = button.rect.x;
				pointerPlayer.spriteY = button.rect.y;
				pointerPlayer.draw(batch);
			}
		}
		
		
		
		// 绘制各个下注按钮的倍数
		final short goldHeight = AnimationPlayerUtil.getImageOfPlayerRectArray(numberPlayer.data, 7, 0)[3];
		for (Iterator<MButtonPlayer> iterator = betButtons.iterator(); iterator.hasNext();) {
			MButtonPlayer btnPlayer = iterator.next();
    		int multiple = JsysData.betTimes.get(btnPlayer.name);
    		int startX = btnPlayer.rect.x + btnPlayer.rect.width/2 + 4,
    			startY = btnPlayer.rect.y + btnPlayer.rect.height - goldHeight;
    		// 绘制倍数文本
    		game.drawNonScalePlayer(numberPlayer, 7, multiple, 
    				startX,
    				startY, 
    				-3,
    				true);
		}
		
		
		// Picks the unit-mark frame: multiplier 1 gives 0, 100 gives 1, 1000 gives 2, and any
		// other value gives 3.
		int unitDisplay = 0;
		if (multiplier != 1) {
			if (multiplier == 100)
				unitDisplay = 1;
			else if (multiplier == 1000)
				unitDisplay = 2;
			else
				unitDisplay = 3;
		} else
			unitDisplay = 0;

		boardPlayer.setAnimation(4);
		for (int k = 0; k < betButtonRects.length; k++) {

			RenderRect btRect = betButtonRects[k];
			
			boardPlayer.spriteX = btRect.x;
			boardPlayer.spriteY = btRect.y;
			boardPlayer.draw(batch);

			// 我的押金
			boolean visible = true;
			// In state 400 the player's own bets on winning names blink, unless the player is the
			// boss.
			if (!isBoss && gameState == 400
					&& highlightedNames.contains(JsysConstants.allOperators[k])) {
				int flick = stateCount % RenderConstants.renderTimesPerSecond;
				int halfSecond = RenderConstants.renderTimesPerSecond / 2;
				if (flick > halfSecond)
					visible = false;
			}

			// Bets are shown in units of the multiplier. Example: 2500 with multiplier 100 shows
			// 25.
			if (visible)
				game.drawNumberPlayer(numberPlayer, 6, input[k]
						/ multiplier,
						ourBetRects[k].x + ourBetRects[k].width - 1,
						ourBetRects[k].y, 1);
			
			if (multiplier != 1) {
				// 乘数
				game.drawNumberPlayer(numberPlayer, 2, unitDisplay,
						goldUnitRects[k].x + goldUnitRects[k].width,
						goldUnitRects[k].y - 3, 0);
			}

			// 全部
			long totalBet = 0;
			if (total_input != null && total_input.get(JsysConstants.allOperators[k])!=null)
				totalBet = total_input.get(JsysConstants.allOperators[k]);
			
			// At multiplier 1, totals of 100000 or more are shown in ten-thousands next to the
			// abbreviation mark. Example: 123456 shows 12 and the mark.
			if (multiplier == 1 && totalBet >= 100000) {
				long tenThousands = totalBet / 10000;
				numberPlayer.setAnimation(9);
				numberPlayer.spriteX = allBetRects[k].x + allBetRects[k].width - digitRect.width;
				numberPlayer.spriteY = allBetRects[k].y + 2;
				numberPlayer.draw(batch);
				game.drawNumberPlayer(numberPlayer, 3,
						tenThousands / multiplier,
						allBetRects[k].x + allBetRects[k].width - digitRect.width - 1,
						allBetRects[k].y + 2, 1);
			} else
				game.drawNumberPlayer(
						numberPlayer,
						3,
						totalBet
								/ multiplier,
						allBetRects[k].x + allBetRects[k].width,
						allBetRects[k].y + 2, 1);
		}

		// 切换按钮
		boardPlayer.setAnimation(4);
		boardPlayer.setFrame(1);
		boardPlayer.spriteX = switchRect.x;
		boardPlayer.spriteY = switchRect.y;
		boardPlayer.draw(batch);
		// The switch button shows the current bet unit.
		game.drawNumberPlayer(numberPlayer, 3,
				currentBets[betUnitIndex],
				switchRect.x + betUnitRect.x + betUnitRect.width,
				switchRect.y + betUnitRect.y, -1, 
				true);
		
		// 绘制总赢分
		drawTotalGold();
		
		if (multiplier != 1)
		{
			game.drawNumberPlayer(numberPlayer, 8, unitDisplay, totalRectT.x + totalRectT.width,
				totalRectT.y, 0);
			game.drawNumberPlayer(numberPlayer, 8, unitDisplay,
					bonusRectU.x + bonusRectU.width, bonusRectU.y, 0);
		}
		
		// The colour is saved and restored so that the blue tint does not leak into later draws.
		Color originalColor = new Color(batch.getColor());

		// 绘制当前金豆
		batch.setColor(blueColor);
		game.drawNumberPlayer(numberPlayer, 5, currentGold
				/ multiplier, totalGoldRect.x + totalGoldRect.width,
				totalGoldRect.y, 1);
		batch.setColor(originalColor);
		
		// 自己的总赢分
		boolean visible = true;
		// In state 400 the score blinks with the same half-second rhythm as the highlighted
		// buttons.
		if (gameState == 400) {
			int flick = stateCount % RenderConstants.renderTimesPerSecond;
			int halfSecond = RenderConstants.renderTimesPerSecond / 2;
			if (flick > halfSecond)
				visible = false;
		}
		if (visible) {
			Color oc = new Color(batch.getColor());
			// For the boss, a loss is drawn in red as its absolute value and a gain in green.
			if (isBoss) { // 庄家
				long scores;
				if (pendingWin < 0) {
					batch.setColor(redColor);
					scores = -pendingWin;
				} else {
					batch.setColor(greenColor);
					scores = pendingWin;
				}
				game.drawNumberPlayer(numberPlayer, 5, scores
						/ multiplier, scoreRect.x + scoreRect.width,
						scoreRect.y, 1);
			}
			else{
				batch.setColor(blueColor);
				game.drawNumberPlayer(numberPlayer, 5, pendingWin
						/ multiplier, scoreRect.x + scoreRect.width,
						scoreRect.y, 1);
			}
			batch.setColor(oc);
		}

		drawBonus();
		drawBossAnimation(batch);

		// 帮助金豆显示区域
		if (playMode==1||playMode==2) {

			this.drawFrame(totalGoldRect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==2) {
				this.drawInsetFrame(totalGoldRect, greenTexture);
			}
		}

		// 帮助倒计时区域
		if (playMode==3||playMode==4) {

			this.drawFrame(countdownRect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==4) {
				this.drawInsetFrame(countdownRect, greenTexture);
			}
		}

		if (playMode==5||playMode==6) {
			this.drawFrame(smallBetRectM, semiBlackTexture);
			this.drawFrame(bigBetRectL, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==6) {
				this.drawInsetFrame(smallBetRectM,greenTexture);
			}
			if (stateCount % 8 < 4||playMode==6) {
				this.drawInsetFrame(bigBetRectL,
						greenTexture);
			}
		}

		// 帮助按钮
		if (playMode==7||playMode==8||playMode==11||playMode==12) {
			RenderRect rect = allOperatorsMap.get(targetAnimal).rect;
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4) {
				this.drawInsetFrame(rect, greenTexture);
			}
		}

		// 帮助按钮下面的数字
		if (playMode==9||playMode==10) {
			RenderRect rect = ourBetRects[Util.getIndexOfArray(
					JsysConstants.allOperators, targetAnimal)];
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==10) {

				this.drawInsetFrame(rect, greenTexture);
			}
		}

		// 帮助倍数提示
		if (playMode==13||playMode==14) {
			// Frames the lower part of the target button, where the multiple is drawn. Example:
			// height 80 gives y+50 and height 30.
			RenderRect rect = new RenderRect((allOperatorsMap
					.get(targetAnimal).rect));
			rect.y += rect.height / 2 + 10;
			rect.height = (short) (rect.height / 2 -10);
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==14) {
				this.drawInsetFrame(rect, greenTexture);
			}
		}

		// 帮助赢分提示
		if (gameState==700&&(playMode==17||playMode==18)) {
			RenderRect rect = this.scoreRect;
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==18) {
				this.drawInsetFrame(rect, greenTexture);
			}
		}

		// 帮助飞/走兽按钮
		if (playMode == 21 || playMode == 22) {
			RenderRect rect = allOperatorsMap.get("BIRD").rect;
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==22) {
				this.drawInsetFrame(rect, greenTexture);
			}

			// 帮助飞禽下面的两倍
			if (playMode == 22) {
				RenderRect halfRect = new RenderRect(smallBetRectM);
				halfRect.width /= 2;
				this.drawInsetFrame(halfRect, greenTexture);
			}
		}

		if (playMode == 23 || playMode == 24) {
			RenderRect rect = allOperatorsMap.get("BEAST").rect;
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==24) {
				this.drawInsetFrame(rect, greenTexture);
			}

			if (playMode == 24) {
				RenderRect halfRect = new RenderRect(smallBetRectM);
				halfRect.width /= 2;
				halfRect.x += halfRect.width;
				this.drawInsetFrame(halfRect, greenTexture);
			}
		}


		if (playMode == 25 || playMode == 26) {
			RenderRect rect = allOperatorsMap.get("BTN_SAME").rect;
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4) {
				this.drawInsetFrame(rect, greenTexture);
			}
		}

		if (playMode == 27 || playMode == 28) {
			RenderRect rect = ourBetRects[Util.getIndexOfArray(
					JsysConstants.allOperators, targetAnimal)];
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==28) {
				this.drawInsetFrame(rect, greenTexture);
			}
		}

		if (playMode == 29 || playMode == 30) {
			RenderRect rect = allOperatorsMap.get("BTN_SWITCH").rect;
			this.drawFrame(rect, semiBlackTexture);
			if (stateCount % 8 < 4||playMode==30) {
				this.drawInsetFrame(rect, greenTexture);
			}
		}

		if (playMode == 31 || playMode == 32) {
			RenderRect rect = this.pointerRectBz;
			this.drawFrame(rect, semiBlackTexture);
			rect = this.pointerRectN;
			this.drawFrame(rect, semiBlackTexture);

			if (stateCount % 8 < 4||playMode==32) {
				this.drawInsetFrame(pointerRectBz, greenTexture);
			}
			if (stateCount % 8 < 4||playMode==32) {
				this.drawInsetFrame(pointerRectN, greenTexture);
			}
		}
	}

	@Override
	public void updateRoundStartTime() {
		
		// Help steps 1 to 18 hold the round start time so that the tutorial controls the pace.
		if (playMode > 0 && playMode <19)
			return;
		
		super.updateRoundStartTime();
	}
	
	@Override
	public void processPressedButtons() {
		// Step 26 drains the whole queue and forwards only the repeat button, so super sees no
		// pressed buttons.
		if (playMode == 26) {
			while (this.pressedButtons.size() > 0) {
				MButtonPlayer button = this.pressedButtons
						.remove(0);

				if (button.name.equals("BTN_SAME"))
					this.onButtonClick(button);
			}
		}

		// Steps 8 to 12 likewise drain the queue and forward only presses on targetAnimal.
		if (playMode >= 8 && playMode <= 12) {
			while (this.pressedButtons.size() > 0) {
				MButtonPlayer button = this.pressedButtons
						.remove(0);

				if (button.name.equals(this.targetAnimal))
					this.onButtonClick(button);
			}
		}

		super.processPressedButtons();
	}
}
