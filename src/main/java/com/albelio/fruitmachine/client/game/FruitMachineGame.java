/*
 * Runs one fruit-machine roulette screen on top of BaseGameScreen: init loads sounds and
 * animations and derives every on-screen rectangle, execute advances a per-frame state machine
 * keyed by gameState, and draw renders the board from the resulting fields. In state 150,
 * advanceSpinFrames moves currentIndex by elapsed time against rollDelays and then hands over to
 * state 200. enterSettleState arms the stop clock and enters state 300, which steps against
 * stopDelays until currentIndex equals targetIndex. State 310 (processRollResult) lights slots
 * into litIndices and, while roundResult.subResult still has unlit prizes, passes through state
 * 320 to move or animate, either returning to 310 or ending in state 400. currentIndex,
 * targetIndex, trailLength, rollStartIndex, remainingSteps and the two start clocks are shared by
 * these steps and read by draw, so they have to change together.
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
import com.albelio.slwhnd.bb.GameConstants;
import com.albelio.slwhnd.bb.SgjData;
import com.albelio.slwhnd.client.GameSettings;
import com.albelio.slwhnd.client.RenderConstants;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.client.data.SgjConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class FruitMachineGame extends BaseGameScreen {

    /**
     * Milliseconds after spin start before loopMusic begins looping. It is public, static and
     * non-final, so a change made through any instance affects every screen. It sits just past the
     * last rollDelays threshold of 1450, when the spin phase hands over to state 200.
     */
    public static long loopDelayMillis = 1552;
    ArrayList<RenderRect> buttonRects;
    RenderRect leftLampRect;
    RenderRect rightLampRect;
    /**
     * Sixteen cells (8 columns by 2 rows), built row by row in init. The count matches the
     * 16-entry cap kept on winHistory, and draw stops at whichever list ends first.
     */
    ArrayList<RenderRect> historyRects;
    /**
     * Icon frame size per prize name, taken from animation 3 plus a MORE entry. draw uses it to
     * centre slot icons, so its keys must cover every commonPrize value that appears on the
     * roulette.
     */
    HashMap<String, RenderRect> betTypeRects;
    /**
     * One rectangle per roulette slot, indexed like SgjData.roulette and taken from animation 5's
     * collision boxes. drawRouletteItem reads it directly, so its index must end up in
     * 0..rouletteLength-1 after its single negative wrap.
     */
    RenderRect[] itemRects;
    RenderRect[] itemHighlightRects;
    RenderRect[] frameRects;
    RenderRect resultRect;
    MScaleAnimationPlayer mainAnimationPlayer;
    MScaleAnimationPlayer resultAnimationPlayer;
    MScaleAnimationPlayer rouletteItemPlayer;
    RenderRect itemBaseRect;
    RenderRect smallDigitRect;
    MScaleAnimationPlayer resultIconPlayer;
    RenderRect multipleAnchorRect;
    MScaleAnimationPlayer centerPlayer;
    MScaleAnimationPlayer effectPlayer;
    RenderRect rightRect;
    RenderRect[] betRects;
    RenderRect[] ourBetRects;
    RenderRect[] allBetRects;

    Texture highlightTexture;
    int[] rollDelays;
    int[] stopDelays;

    /**
     * Seven tints cycled over the two lamp sprites. colorIndex is the current tint: draw advances
     * it every third frame while a winning result is shown and resets it to 0 otherwise.
     */
    List<Color> flashColors;
    int colorIndex;

    public Sound rollSound;
    public Sound startSound;
    public Music loopMusic;
    public Sound endSound;

    public Sound lineSound;
    public Sound explosionSound;
    public Sound trainSound;

    /**
     * Wall-clock start of the spin phase, or null when no spin clock runs. execute nulls it once
     * loopDelayMillis has passed and starts loopMusic, after which advanceSpinFrames no longer
     * steps by rollDelays.
     */
    public Long spinStartTime;

    /**
     * Start of the stop phase, set by enterSettleState and null otherwise. State 150 clears it on
     * its first frame, so a previous round's stop clock cannot move the new spin.
     */
    public Long stopStartTime;
    /**
     * Slot index both phases count from. State 150 copies currentIndex into it, and
     * enterSettleState sets it stopDelays.length slots before the target so the stop phase ends
     * exactly on targetIndex.
     */
    int rollStartIndex;

    RenderRect goldRect;

    public Sound[] numberSounds;

    public List<Music> winMusics;

    /**
     * Frames state 400 waits before calling handleBossDown. The wait is doubled for results that
     * SgjData.isCommonPrize rejects, so 60 becomes 120.
     */
    int resultHoldFrames = 60;

    /**
     * Signed counter consumed by state 320. For train and plain extra prizes, positive values move
     * the wheel forward and negative values move it backward until zero. For ONE_LINE and ALL it
     * is an up-counter that starts at 0 and drives the line animation.
     */
    int remainingSteps;

    final int groupSize;

    public FruitMachineGame() {
        groupSize = 3;
    }

    /**
     * The clip played is s1..s8 from init, with betList position 0 mapped to s1.
     */
    @Override
    public void playBetSound(String name) {
        // name must be in betList at a position below 8; indexOf returns -1 for anything else and
        // the array access then throws.
        playSound(numberSounds[SgjData.betList.indexOf(name)]);
    }

    /**
     * Points the base screen's shared tables at SgjData's bet list, payout multiples and roulette
     * layout. betTypeNames and bet_times, read by getTotalBetOf, come from here.
     */
    @Override
    public void onSetup() {
        betTypeNames = SgjData.betList;
        bet_times = SgjData.betTimes;
        rouletteItems = SgjData.roulette;
        pageSize = 3;
    }

    /**
     * Builds a round result locally with no server. It installs a fresh ReceiveData as
     * GameRealTimeData.recvData, holding a MORE result, prize indices from
     * SgjData.buildPrizeIndices, the round id after lastRoundId and a fixed bonus.
     */
    @Override
    protected void onSingleStart() {
        final ReceiveData data = new ReceiveData();
        GameRealTimeData.recvData = data;
        data.result = "MORE";
        data.subResult = SgjData.buildPrizeIndices(data.result);
        data.roundId = lastRoundId + 1;
        data.bonus = 999111;
    }

    /**
     * Loads every asset and precomputes the layout inside one try. Any exception is printed and
     * the remaining steps are skipped, so fields assigned after the failing line stay null for
     * execute and draw.
     */
    @Override
    public void init() {
        super.init();
        try {
            flashColors = new ArrayList<Color>();
            flashColors.add(new Color(0.37254903f, 0.90588236f, 0.9764706f, 1f));
            flashColors.add(new Color(0.40392157f, 0.16862746f, 0.95686275f, 1f));
            flashColors.add(new Color(0.75686276f, 0.24705882f, 0.99215686f, 1f));
            flashColors.add(new Color(0.95686275f, 0.16470589f, 0.8039216f, 1f));
            flashColors.add(new Color(0.972549f, 0.20392157f, 0.41960785f, 1f));
            flashColors.add(new Color(0.972549f, 0.4627451f, 0.2f, 1f));
            flashColors.add(new Color(0.6745098f, 0.95686275f, 0.16862746f, 1f));
            // Frame size of numberPlayer's animation 9. draw places this frame as a suffix after
            // all-bet totals that it has divided by 10000.
            smallDigitRect = AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 9, 0);

            itemRects = new RenderRect[SgjData.rouletteLength];
            itemHighlightRects = new RenderRect[SgjData.rouletteLength];

            // Eight numbered clips, s1..s8, indexed by betList position in playBetSound.
            numberSounds = new Sound[8];
            for (int i = 0; i < numberSounds.length; i++) {
                numberSounds[i] = LoadLibgdxRes.loadSound("/assets/sgj/s" + (i + 1) + ".mp3");
            }
            startSound = LoadLibgdxRes.loadSound("/assets/sgj/start.ogg");
            loopMusic = LoadLibgdxRes.loadMusic("/assets/sgj/loop.ogg");
            endSound = LoadLibgdxRes.loadSound("/assets/sgj/end.ogg");
            explosionSound = LoadLibgdxRes.loadSound("/assets/sgj/zha.mp3");
            trainSound = LoadLibgdxRes.loadSound("/assets/sgj/train.mp3");
            lineSound = LoadLibgdxRes.loadSound("/assets/sgj/line.mp3");
            // The lobby track loops on its own. execute restarts it whenever no music is set or
            // another track has finished.
            lobbyMusic = LoadLibgdxRes.loadMusic("/assets/sgj/bgm.mp3");
            lobbyMusic.setLooping(true);

            // Millisecond thresholds since spin or stop start. Each passed entry advances the
            // wheel one slot. Both arrays hold 7 entries, and enterSettleState relies on
            // stopDelays.length being the exact stop distance.
            rollDelays = new int[]{0, 350, 632, 880, 1102, 1280, 1450};
            stopDelays = new int[]{0, 150, 290, 470, 690, 960, 1240};

            // The main animation file is the layout source: the frames, lamps, score fields,
            // slots, buttons and bet panels below are all read from its animations by index.
            mainAnimationPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/sgj/shuiguoji.anu");
            mainAnimationPlayer.initVector();

            resultAnimationPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/sgj/result.anu");
            resultAnimationPlayer.initVector();
            resultAnimationPlayer.setAnimation(0);

            // Three border pieces. draw stretches frame i of animation 17 over frameRects[i].
            frameRects = new RenderRect[3];
            for (int i = 0; i < 3; i++) {
                frameRects[i] = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 0, i);
            }
            leftLampRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 0, 4);
            rightLampRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 0, 5);
            numberAnchorRect = new RenderRect('\0');
            scoreRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 0, 6);
            totalGoldRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 0, 7);

            resultRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 8);
            rightRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 10);
            goldRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 11);
            gameRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 12);
            // Shortens the game area by 30 pixels. The cast back to short is needed because the
            // arithmetic produces an int.
            gameRect.height = (short) (gameRect.height - 30);
            // These extra players share mainAnimationPlayer's data but keep their own animation,
            // frame and scale, so slot backgrounds and icons can be drawn without disturbing the
            // main player's settings.
            rouletteItemPlayer = new MScaleAnimationPlayer(mainAnimationPlayer.data);
            resultIconPlayer = new MScaleAnimationPlayer(mainAnimationPlayer.data);

            // Size of a slot background frame from animation 6. drawRouletteItem uses it to keep
            // enlarged slots centred on their rectangle.
            itemBaseRect = AnimationPlayerUtil.getImageOfPlayerRect(rouletteItemPlayer.data, 6, 0);

            betTypeRects = new HashMap<String, RenderRect>();
            // Frame i of animation 3 is the icon for betType[i]. The slot icons and the history
            // strip in draw rely on this same index order.
            for (int i = 0; i < SgjConstants.betType.length; i++) {
                String typeName = SgjConstants.betType[i];
                RenderRect rect = AnimationPlayerUtil.getImageOfPlayerRect(rouletteItemPlayer.data, 3, i);
                betTypeRects.put(typeName, rect);
            }
            // The MORE icon is the frame right after the last bet type. draw uses the same
            // index, betType.length.
            betTypeRects.put("MORE", AnimationPlayerUtil.getImageOfPlayerRect(rouletteItemPlayer.data, 3, SgjConstants.betType.length));

            // Only one track, w1, is loaded. State 400 picks a random entry, which with a single
            // entry is always w1.
            winMusics = new ArrayList<Music>();
            for (int i = 0; i < 1; i++) {
                winMusics.add(LoadLibgdxRes.loadMusic("/assets/sgj/w" + (i + 1) + ".mp3"));
            }

            multipleAnchorRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 5, 24);
            effectPlayer = new MScaleAnimationPlayer(mainAnimationPlayer.data);
            effectPlayer.setAnimation(28);
            game.gameHandler.sendEmptyMessage(210);

            centerPlayer = new MScaleAnimationPlayer(mainAnimationPlayer.data);
            centerPlayer.setAnimation(26);
            // The countdown box takes the size of numberPlayer's animation 1 frame and is moved so
            // its centre matches multipleAnchorRect. draw places the countdown and one tutorial
            // highlight on it.
            centerMultipleRect = new RenderRect(AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 1, 0));
            centerMultipleRect.move(multipleAnchorRect.centerX() - centerMultipleRect.width / 2, multipleAnchorRect.centerY() - centerMultipleRect.height / 2);

            RenderRect anchorRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 9);
            historyRects = new ArrayList<RenderRect>();
            int pad = 1;
            int cols = 8;
            int rows = 2;
            // The anchor box is split into an 8x2 grid with inset cells. For a 400x60 anchor:
            // itemWidth 50, startX (400-400+2)/2 = 1, cell width 48; itemHeight 30, startY
            // (60-60+4)/2 = 2, cell height 26.
            int itemWidth = anchorRect.width / cols;
            int itemHeight = anchorRect.height / rows;
            int startX = (anchorRect.width - itemWidth * cols + pad * 2) / 2;
            int startY = (anchorRect.height - itemHeight * rows + pad * 4) / 2;
            int itemRealWidth = itemWidth - pad * 2;
            int itemRealHeight = itemHeight - pad * 4;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    RenderRect rect = new RenderRect(anchorRect.x + startX + c * itemWidth, anchorRect.y + startY + r * itemHeight, itemRealWidth, itemRealHeight);
                    historyRects.add(rect);
                }
            }

            // A 32x32 dark translucent texture drawn behind each history icon. The pixmap is
            // disposed once the texture holds its pixels, and onResume builds the same texture
            // again.
            Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA4444);
            pixmap.setColor(2, 2, 2, 0.8f);
            pixmap.fillRectangle(0, 0, 32, 32);
            highlightTexture = new Texture(pixmap);
            pixmap.dispose();

            for (int i = 0; i < itemRects.length; i++) {
                RenderRect rect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 5, i);
                itemRects[i] = new RenderRect(rect);
                itemHighlightRects[i] = new RenderRect(rect);
                // The highlight copy grows by six times a tenth of the slot width on both axes. A
                // 50-wide slot gives inflateValue 5, so inflate(30, 30).
                int inflateValue = (int) (itemRects[i].width * 0.1);
                itemHighlightRects[i].inflate(inflateValue * 6, inflateValue * 6);
            }

            // Clip rects of animation 15, minus the first. The first betList.size() remaining
            // entries are the bet buttons and the next betList.size() entries are the bet panels,
            // each group stored in reverse order.
            buttonRects = AnimationPlayerUtil.getImageAllClipRectList(mainAnimationPlayer.data, 15);
            buttonRects.remove(0);

            betButtons = new ArrayList<MButtonPlayer>(SgjData.betList.size());
            allOperatorsMap = new HashMap<String, MButtonPlayer>(SgjConstants.allOperators.length);

            final ArrayList<RenderRect> switchRects = AnimationPlayerUtil.getImageAllClipRectList(mainAnimationPlayer.data, 2);
            // Names below betList.size() take a bet-button rect in reverse order, and the rest
            // take switch clips in order. With 8 bets, i=0 gets buttonRects[7] and i=9 gets
            // switchRects[1]. The animation is i+7 for bet types and the switch index plus 20 for
            // the others.
            for (int i = 0; i < SgjConstants.allOperators.length; i++) {
                String opName = SgjConstants.allOperators[i];
                int index;
                RenderRect rect;
                if (i >= SgjData.betList.size()) {
                    index = i - SgjData.betList.size();
                    rect = switchRects.get(index);
                } else {
                    index = SgjData.betList.size() - 1 - i;
                    rect = buttonRects.get(index);
                }
                MButtonPlayer player = new MButtonPlayer(mainAnimationPlayer.data, rect.x, rect.y);
                player.rect = rect;

                if (i >= SgjConstants.betType.length) {
                    player.setAnimation(index + 20);
                } else {
                    player.setAnimation(i + 7);
                }
                player.name = opName;
                allOperatorsMap.put(player.name, player);
            }

            // betButtons follows betList order by looking names up in the map, so each betList
            // name must also appear in allOperators or a null enters the list.
            for (int i = 0; i < SgjData.betList.size(); i++) {
                MButtonPlayer player = allOperatorsMap.get(SgjData.betList.get(i));
                betButtons.add(player);
            }

            RenderRect ourBetsBaseRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 4, 0);
            RenderRect allBetsBaseRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 4, 1);
            RenderRect goldUnitBaseRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 4, 2);
            betUnitRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer.data);
            // The sixth switch clip hosts the bet-unit selector drawn near the end of draw.
            switchRect = switchRects.get(5);
            ourBetRects = new RenderRect[SgjData.betList.size()];
            allBetRects = new RenderRect[SgjData.betList.size()];
            betRects = new RenderRect[SgjData.betList.size()];
            goldUnitRects = new RenderRect[SgjData.betList.size()];
            // Each panel uses the second reversed group of buttonRects. With 8 bets, betRects[0]
            // is buttonRects[15]. The own-bet, all-bet and unit boxes from animation 4 are copied
            // and moved by that panel's x and y, so every panel lays them out the same way.
            for (int i = 0; i < betRects.length; i++) {
                betRects[i] = new RenderRect(buttonRects.get(SgjData.betList.size() + SgjData.betList.size() - 1 - i));
                ourBetRects[i] = new RenderRect(ourBetsBaseRect);
                allBetRects[i] = new RenderRect(allBetsBaseRect);
                goldUnitRects[i] = new RenderRect(goldUnitBaseRect);

                ourBetRects[i].move(betRects[i].x, betRects[i].y);
                allBetRects[i].move(betRects[i].x, betRects[i].y);
                goldUnitRects[i].move(betRects[i].x, betRects[i].y);
            }

            // The same s1 file as numberSounds[0], loaded as a separate instance. betSuccessSound
            // shares this instance.
            rollSound = LoadLibgdxRes.loadSound("/assets/sgj/s1.mp3");
            betSuccessSound = rollSound;

            // Skips bet units below the minimum. At least one entry must reach betMultiple, or the
            // index runs off the array and the catch below ends init early.
            while (currentBets[betUnitIndex] < betMultiple) {
                betUnitIndex++;
            }

            // In single mode, a starting ReceiveData is seeded with fixed points, bonus and timer,
            // plus one empty map used as both total_input and l_total_input.
            if (GameInitData.single) {
                final ReceiveData data = new ReceiveData();
                GameRealTimeData.recvData = data;
                data.roundId = 0;
                data.timeToN = 10000;
                data.curPoints = 10000;
                data.bonus = 19999;
                data.total_input = new HashMap<>();
                data.l_total_input = data.total_input;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute() {
        super.execute();

        // Starts the looping spin music once loopDelayMillis has passed, then nulls the clock so
        // this runs only once per spin. When sound is disabled the clock is still cleared.
        if (spinStartTime != null && System.currentTimeMillis() > spinStartTime + loopDelayMillis) {
            spinStartTime = null;
            if (!GameSettings.disSound) {
                loopMusic.setLooping(true);
                loopMusic.play();
            }
        }

        // Restores the lobby track when nothing is set or when another track, such as a win track,
        // has stopped playing.
        if (bgMusic == null || (bgMusic != lobbyMusic && !bgMusic.isPlaying())) {
            playMusic(lobbyMusic);
        }

        switch (gameState) {
            // State 50 only forwards to 100 on the next frame.
            case 50:
                setGameState(100);
                break;
            case 100: {
                centerPlayer.setAnimation(26);
                if (playMode > 0) {
                    // hold on for tutorial
                    roundStartTime = System.currentTimeMillis() + (GameConstants.delaySeconds / 2) * 1000;
                }
                break;
            }
            case 150: {
                // First frame of the spin: both clocks are reset, the spin clock starts, and the
                // current slot becomes the base from which advanceSpinFrames counts.
                if (stateCount == 0) {
                    spinStartTime = stopStartTime = null;
                    spinStartTime = System.currentTimeMillis();
                    playSound(startSound);
                    if (GameInitData.log) {
                        System.out.println("go " + rollStartIndex + " m " + currentIndex);
                    }
                    rollStartIndex = currentIndex;
                }
                advanceSpinFrames();
                break;
            }
            case 300: {
                advanceSpinFrames();
                // The null check also guards the unboxing in the comparison. targetIndex is null
                // until enterSettleState sets it, and the spin path nulls it when rollDelays run
                // out.
                if (targetIndex != null && targetIndex == currentIndex) {
                    setGameState(310);
                }
                break;
            }
            case 310: {
                processRollResult();
                break;
            }
            case 320: {
                // Train result: while the trail is shorter than subResult.size()-1, it grows by
                // one every fifth frame and the wheel moves one slot only on those frames, pausing
                // on the others. Once the trail is full, the wheel moves two slots per frame, and
                // the last move is cut to what remains. For example, remaining 5 goes 3, 1, 0.
                int step = 1;
                if (roundResult.result.equals("KAIHUOCHE")) {
                    if (trailLength < roundResult.subResult.size() - 1) {
                        if (stateCount % 5 == 0) {
                            trailLength++;
                        } else {
                            step = 0;
                        }
                    } else {
                        step = 2;
                    }
                    if (remainingSteps > 0) {
                        if (remainingSteps < step) {
                            step = remainingSteps;
                        }
                        remainingSteps -= step;
                        advanceSpin(step);
                    }
                    // When the steps run out, every subResult entry but the first is lit, and the
                    // result state takes over.
                    if (remainingSteps == 0) {
                        litIndices.clear();
                        litIndices.addAll(roundResult.subResult);
                        litIndices.remove(0);
                        setGameState(400);
                    }
                } else if (roundResult.result.equals("ONE_LINE") || roundResult.result.equals("ALL")) {
                    // ONE_LINE and ALL do not travel. The head jumps to slot (remainingSteps % 4)
                    // * 6, cycling 0, 6, 12, 18 (wrapped by the roulette length), with a trail of
                    // 7.
                    currentIndex = (remainingSteps % 4) * 6;
                    currentIndex = currentIndex % SgjData.rouletteLength;
                    trailLength = 7;
                    if (roundResult.result.equals("ALL")) {
                        // For ALL, from counter 12 the trail grows 6 slots per step: 12 gives 7,
                        // 13 gives 13, 14 gives 19 and 15 gives 25.
                        if (remainingSteps >= 12) {
                            trailLength = 7 + (remainingSteps - 12) * 6;
                        }
                    }
                    if (stateCount % 2 == 0) {
                        if (roundResult.result.equals("ONE_LINE")) {
                            // The line ends after subResult.get(1) / 6 + 12 steps, with the
                            // counter advancing every second frame. If subResult.get(1) is 14,
                            // lineEndStep is 2 + 12 = 14, so the explosion and state 400 come on
                            // the 15th step, about 30 frames in.
                            int lineEndStep = roundResult.subResult.get(step) / 6 + 12;
                            remainingSteps++;
                            if (remainingSteps > lineEndStep) {
                                litIndices.clear();
                                litIndices.addAll(roundResult.subResult);
                                litIndices.remove(0);
                                playSound(explosionSound);
                                setGameState(400);
                            }
                        } else {
                            // ALL counts quickly to 12, then advances only on frames where
                            // stateCount % 10 == 2 and ends at 16. An explosion plays every tenth
                            // frame during this slow part.
                            if (remainingSteps >= 12) {
                                if (stateCount % 10 == 2) {
                                    remainingSteps++;
                                    if (remainingSteps >= 5 + 11) {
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
                                remainingSteps++;
                            }
                        }
                    }
                } else {
                    // Other extra prizes move two slots per frame in the sign of remainingSteps,
                    // and the final move shrinks to fit. For example, -5 goes -3, -1, 0. Reaching
                    // zero plays the explosion and returns to 310 so the next slot can be lit.
                    step = 2;
                    if (remainingSteps > 0) {
                        if (remainingSteps < 2) {
                            step = remainingSteps;
                        }
                        remainingSteps -= step;
                        advanceSpin(step);
                    } else if (remainingSteps < 0) {
                        if (remainingSteps > -2) {
                            step = -remainingSteps;
                        }
                        remainingSteps += step;
                        advanceSpin(-step);
                    }
                    if (remainingSteps == 0) {
                        playSound(explosionSound);
                        setGameState(310);
                    }
                }
                break;
            }
            case 400: {
                updateRoulette();

                // On entry the centre animation switches to its win form only if there is a
                // pending win. Later frames advance that animation.
                if (stateCount == 0) {
                    if (pendingWin > 0) {
                        centerPlayer.setAnimation(27);
                    }
                } else {
                    centerPlayer.update();
                }
                // On the fourth frame a random win track plays for a positive win or for any
                // result that is not a common prize.
                if (stateCount == 3) {
                    if (pendingWin > 0 || (!SgjData.isCommonPrize(roundResult.result))) {
                        playMusic(winMusics.get(Util.random.nextInt(winMusics.size())));
                    }
                }
                // Held for 60 frames for common prizes and 120 for others before handleBossDown.
                // The equality test fires only once.
                int count = resultHoldFrames;
                if (!SgjData.isCommonPrize(roundResult.result)) {
                    count *= 2;
                }
                if (stateCount == count) {
                    handleBossDown();
                }
                break;
            }
            case 700: {
                // Tutorial steps 17 and 18 run in state 700. Step 17 moves on after 1.5 s and
                // posts hint message 150; step 18 moves on after 4 s.
                if (playMode > 0) {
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
            }
        }
    }

    /**
     * Both phases turn elapsed milliseconds into a count of passed thresholds and place the head
     * that many slots after rollStartIndex. In the spin phase, 700 ms passes 0, 350 and 632,
     * giving 3 slots and a trail of 3. Passing all 7 thresholds ends the spin and enters state 200
     * with no target.
     */
    private void advanceSpinFrames() {
        if (spinStartTime != null) {
            long delay = System.currentTimeMillis() - spinStartTime;
            // number of delay thresholds already passed
            int passed = 0;
            while (passed < rollDelays.length && delay >= rollDelays[passed]) {
                passed++;
            }
            moveTo(rollStartIndex + passed);
            if (GameInitData.log) {
                System.out.println("st " + currentIndex);
            }
            trailLength = passed;
            if (passed == rollDelays.length) {
                targetIndex = null;
                setGameState(200);
            }
        }
        // In the stop phase the trail shrinks as the wheel slows. At 500 ms, 4 thresholds are
        // passed, so the trail is 7-4 = 3. Once all 7 are passed the trail stays at 1, and the
        // head rests on rollStartIndex + 7, which enterSettleState made equal to the target.
        if (stopStartTime != null) {
            long delay = System.currentTimeMillis() - stopStartTime;
            int passed = 0;
            while (passed < stopDelays.length && delay >= stopDelays[passed]) {
                passed++;
            }
            moveTo(rollStartIndex + passed);
            if (GameInitData.log) {
                System.out.println("to " + currentIndex);
            }
            trailLength = stopDelays.length - passed;
            if (trailLength <= 0) {
                trailLength = 1;
            }
        }
    }

    private void processRollResult() {
        // Waits until frame 6 of state 310, so each landing shows a short pause before anything is
        // lit.
        if (stateCount > 5) {
            if (roundResult.subResult.size() > litIndices.size()) {
                if (roundResult.result.equals("ONE_LINE")) {
                    // ONE_LINE lights the landed slot on frame 6 and clears the trail. On frame 40
                    // it drops the first lit entry and starts the line animation in 320 with the
                    // counter at 0.
                    if (stateCount == 6) {
                        litIndices.add(currentIndex);
                        rollStartIndex = currentIndex;
                        trailLength = 0;
                        playSound(winSound);
                    }
                    if (stateCount == 40) {
                        litIndices.remove(0);
                        playSound(lineSound);
                        remainingSteps = 0;
                        setGameState(320);
                    }
                } else if (roundResult.result.equals("KAIHUOCHE")) {
                    // The train target is the next unlit prize. The distance adds three full laps,
                    // so the train always runs forward and goes round the wheel even when the
                    // target lies behind the current slot.
                    rollStartIndex = currentIndex;
                    trailLength = 1;
                    targetIndex = roundResult.subResult.get(litIndices.size());
                    remainingSteps = targetIndex - currentIndex + SgjData.rouletteLength * 3;
                    playSound(trainSound);
                    setGameState(320);
                } else {
                    // The landed slot is lit once, on frame 6, and its name goes to the front of
                    // the history unless it is MORE. The history is trimmed to 16 entries to match
                    // the 16 history cells.
                    if (stateCount == 6) {
                        if (!SgjData.roulette[targetIndex].equals("MORE")) {
                            winHistory.add(0, SgjData.roulette[targetIndex]);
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
                        // Each further prize reverses direction. With an odd lit count, target -
                        // current - rouletteLength is always negative (at most -1), so the wheel
                        // runs backwards. With an even count the +rouletteLength result is always
                        // positive. State 320 walks remainingSteps back to zero and returns here.
                        // ALL instead runs the line animation in 320, its counter starting at zero
                        // as ONE_LINE's does.
                        targetIndex = roundResult.subResult.get(litIndices.size());
                        if (roundResult.result.equals("ALL")) {
                            remainingSteps = 0;
                        } else if (litIndices.size() % 2 == 1) {
                            remainingSteps = targetIndex - currentIndex - SgjData.rouletteLength;
                        } else {
                            remainingSteps = targetIndex - currentIndex + SgjData.rouletteLength;
                        }
                        setGameState(320);
                        playSound(moreSound);
                    }
                }
            } else {
                // Nothing further is pending: the landed slot is recorded and lit on frame 6, and
                // the result state follows on frame 12.
                if (stateCount == 6) {
                    if (!SgjData.roulette[targetIndex].equals("MORE")) {
                        winHistory.add(0, SgjData.roulette[targetIndex]);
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
        // Runs on every frame of state 310, including the first five waiting frames.
        updateRoulette();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        switch (state) {
            case 400: {
                // Shifts the index back one full lap. If the result is negative, draw skips
                // the trail because it only draws when currentIndex >= 0.
                currentIndex -= SgjData.rouletteLength;
                updateRoulette();
                // Every ONE_LINE, ALL or train result also puts a MORE entry at the front of the
                // history, under the same 16-entry cap.
                if (roundResult.result.equals("ONE_LINE") || roundResult.result.equals("ALL") || roundResult.result.equals("KAIHUOCHE")) {
                    winHistory.add(0, "MORE");
                    while (winHistory.size() > 16) {
                        winHistory.remove(winHistory.size() - 1);
                    }
                }
                // Collects each distinct common-prize key among the lit slots. draw blinks
                // the bet totals of these keys during the result state.
                winPrizes.clear();
                for (Integer prizeIndex : litIndices) {
                    String prizeName = SgjData.roulette[prizeIndex];
                    String key = SgjData.commonPrize.get(prizeName);
                    if (!winPrizes.contains(key)) {
                        winPrizes.add(key);
                    }
                }
                break;
            }
        }
    }

    ArrayList<String> winPrizes = new ArrayList<String>();

    @Override
    public long getTotalBetOf(String prizeType) {
        // MORE slots pay nothing. Any other slot pays its own multiple times the stake placed on
        // its common-prize bet type; a multiple of 10 on a stake of 50 returns 500.
        long score = 0L;
        if (prizeType.equals("MORE")) {
            score = 0;
        } else {
            score = bet_times.get(prizeType) * input[Util.getIndexOfList(betTypeNames, SgjData.commonPrize.get(prizeType))];
        }
        return score;
    }

    /**
     * Only commits the stop when the target is 7 to 9 slots ahead; a lap is added when it is fewer
     * than 7. With current 1 and target 10 the step is 9, so the stop starts from slot 3 and the 7
     * stop thresholds land on 10. Farther targets leave the state, clocks and music unchanged.
     */
    @Override
    public void enterSettleState() {
        targetIndex = roundResult.subResult.get(0);
        int step = targetIndex - currentIndex;
        if (step < stopDelays.length) {
            step += SgjData.rouletteLength;
        }
        if (step < stopDelays.length + 3) {
            rollStartIndex = wrapIndex(targetIndex - stopDelays.length);
            setGameState(300);
            stopStartTime = System.currentTimeMillis();
            loopMusic.stop();
            playSound(endSound);
        }
    }

    @Override
    public void onRoundPrepare() {
        // Tutorial script: each odd step shows its highlight for 1.5 s, then advances and posts
        // hint message 150. Even steps fall to the default branch and advance after 4 s. Step 15
        // posts closing message 160 at once, and step 16 leaves the tutorial.
        switch (playMode) {
            case 1: {
                if (getStateDuration() > 1500) {
                    playMode++;
                    resetStateCount();
                    game.gameHandler.sendMessage(150, "这里是您当前拥有的金豆数");
                }
                break;
            }
            case 3: {
                if (getStateDuration() > 1500) {
                    playMode++;
                    resetStateCount();
                    game.gameHandler.sendMessage(150, "开奖时间的倒计时，在变成0之前，都可以下注；时间到了以后将会开奖");
                }
                break;
            }
            case 5: {
                if (getStateDuration() > 1500) {
                    playMode++;
                    resetStateCount();
                    game.gameHandler.sendMessage(150, "点击按钮进行下注，按住不放可以连续加注");
                }
                break;
            }
            case 7: {
                if (getStateDuration() > 1500) {
                    playMode++;
                    resetStateCount();
                    game.gameHandler.sendMessage(150, "每个按钮上的数字表示押中后赢得的倍数");
                }
                break;
            }
            case 9: {
                if (getStateDuration() > 1500) {
                    playMode++;
                    resetStateCount();
                    game.gameHandler.sendMessage(150, "这里的数字代表在自己的下注");
                }
                break;
            }
            case 11: {
                if (getStateDuration() > 1500) {
                    playMode++;
                    resetStateCount();
                    game.gameHandler.sendMessage(150, "这里的数字代表在本房间所有人的下注");
                }
                break;
            }
            case 13: {
                if (getStateDuration() > 1500) {
                    playMode++;
                    resetStateCount();
                    game.gameHandler.sendMessage(150, "得分表示开奖后押中后赢得的金豆数");
                }
                break;
            }
            case 15: {
                playMode++;
                resetStateCount();
                game.gameHandler.sendMessage(160, "游戏帮助到此结束。 如果想查看本帮助，请点击 菜单-> 游戏帮助.");
                break;
            }
            case 16: {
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
            }
        }
    }

    @Override
    public void draw() {
        // Draw order sets layering: frames and board first, then history, slots, trail, lit slots
        // and icons, then lamps, buttons, bet panels, totals, result icon, boss animation, and
        // tutorial highlights last.
        batch = game.batch;

        // Each border piece is scaled from its own frame size to fill its layout rect, and init
        // clears the scale and position before the next draw.
        for (int i = 0; i < 3; i++) {
            RenderRect rrect = frameRects[i];
            RenderRect irect = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimationPlayer.data, 17, i);
            float scaleX = rrect.width / (float) irect.width;
            float scaleY = rrect.height / (float) irect.height;
            mainAnimationPlayer.scaleX = scaleX;
            mainAnimationPlayer.scaleY = scaleY;
            mainAnimationPlayer.spriteX = rrect.x;
            mainAnimationPlayer.spriteY = rrect.y;

            mainAnimationPlayer.setAnimation(17);
            mainAnimationPlayer.setFrame(i);
            mainAnimationPlayer.draw(batch);
            mainAnimationPlayer.init();
        }

        // The same stretch applied to animation 18 over layout box 3.
        RenderRect rrect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 0, 3);
        RenderRect irect = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimationPlayer.data, 18, 0);
        float scaleX = rrect.width / (float) irect.width;
        float scaleY = rrect.height / (float) irect.height;
        mainAnimationPlayer.scaleX = scaleX;
        mainAnimationPlayer.scaleY = scaleY;
        mainAnimationPlayer.spriteX = rrect.x;
        mainAnimationPlayer.spriteY = rrect.y;

        mainAnimationPlayer.setAnimation(18);
        mainAnimationPlayer.setFrame(0);
        mainAnimationPlayer.draw(batch);
        mainAnimationPlayer.init();

        mainAnimationPlayer.setAnimation(0);
        mainAnimationPlayer.draw(batch);

        mainAnimationPlayer.setAnimation(25);

        // Centres animation 16's first frame inside the extra collision box at index
        // rouletteLength, the slot past the last roulette slot.
        mainAnimationPlayer.setAnimation(16);
        RenderRect centerImage = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimationPlayer.data, 16, 0);
        RenderRect centerRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 5, SgjData.rouletteLength);
        mainAnimationPlayer.spriteX = centerRect.x + (centerRect.width - centerImage.width) / 2;
        mainAnimationPlayer.spriteY = centerRect.y + (centerRect.height - centerImage.height) / 2;
        mainAnimationPlayer.draw(batch);

        // The history strip is hidden from state 400 on.
        final boolean rendHistory = gameState < 400;
        if (rendHistory && winHistory != null) {
            for (int i = 0; i < winHistory.size(); i++) {
                String item = winHistory.get(i);
                if (i >= historyRects.size()) {
                    break;
                }
                // Common prizes use their betList position as icon frame. Anything else uses frame
                // betList.size(), the MORE icon.
                int prizeIndex = SgjData.betList.indexOf(SgjData.commonPrize.get(item));
                if (!SgjData.isCommonPrize(item)) {
                    prizeIndex = SgjData.betList.size();
                }
                short[] frect = AnimationPlayerUtil.getImageOfPlayerRectArray(mainAnimationPlayer.data, 3, prizeIndex);
                short fw = frect[2];
                short fh = frect[3];
                RenderRect rect = historyRects.get(i);
                mainAnimationPlayer.setAnimation(3);
                mainAnimationPlayer.setFrame(prizeIndex);
                mainAnimationPlayer.spriteX = rect.x;
                mainAnimationPlayer.spriteY = rect.y;
                // Scales the icon frame to fill the inset cell, with the dark backdrop drawn first
                // so it sits underneath.
                mainAnimationPlayer.scaleX = rect.width / (float) fw;
                mainAnimationPlayer.scaleY = rect.height / (float) fh;

                batch.draw(highlightTexture, rect.x, rect.y, rect.width, rect.height);
                mainAnimationPlayer.draw(batch);
                mainAnimationPlayer.init();
            }
        }

        // Every slot first gets its dim placeholder background at normal size.
        for (int i = 0; i < SgjData.rouletteLength; i++) {
            drawRouletteItem(i, 1, true, false);
        }

        // The head and the trailLength-1 slots behind it are drawn enlarged by 9%.
        // drawRouletteItem wraps negative positions once, and in state 100 they blink.
        if (currentIndex >= 0) {
            for (int i = 0; i < trailLength; i++) {
                int pos = currentIndex - i;
                drawRouletteItem(pos, 1.09f, false, gameState == 100);
            }
        }

        // Lit slots blink while a landed MORE is shown in 310, and in states 400, 500 and 700.
        boolean effect = gameState == 400 || gameState == 500 || gameState == 700;
        boolean highlightMore = currentIndex != -1 && gameState == 310 && SgjData.roulette[currentIndex].equals("MORE");
        if (!highlightMore && effect) {
            highlightMore = true;
        }

        for (Integer singleIndex : litIndices) {
            drawRouletteItem(singleIndex, 1.09f, false, highlightMore);
        }
        for (int i = 0; i < SgjData.roulette.length; i++) {
            String itemName = SgjData.roulette[i];
            RenderRect itemRect = itemRects[i];
            String prizeName;
            int index;
            boolean differentPrize;
            // MORE uses the icon frame just after the bet types. Other slots map to their
            // common-prize type, and special slots get a 72% icon with their own payout multiple
            // printed near the bottom edge.
            if (itemName.equals("MORE")) {
                prizeName = itemName;
                index = SgjConstants.betType.length;
                differentPrize = false;
            } else {
                prizeName = SgjData.commonPrize.get(itemName);
                index = Util.getIndexOfArray(SgjConstants.betType, prizeName);
                differentPrize = SgjData.isDifferentPrize(itemName);
            }
            if (index != -1) {
                float scale = 1.0f;
                resultIconPlayer.setAnimation(3);
                resultIconPlayer.setFrame(index);
                RenderRect iconRect = betTypeRects.get(prizeName);
                if (differentPrize) {
                    scale = 0.72f;
                }
                resultIconPlayer.scaleX = resultIconPlayer.scaleY = scale;
                // Only the horizontal offset accounts for the reduced scale, so a shrunk icon is
                // centred across but placed at the full icon's height offset.
                int xOffset = (int) ((itemRect.width - iconRect.width * scale) / 2.0f);
                int yOffset = (itemRect.height - iconRect.height) / 2;
                resultIconPlayer.spriteX = itemRect.x + xOffset;
                resultIconPlayer.spriteY = itemRect.y + yOffset;
                resultIconPlayer.draw(batch);
                if (differentPrize) {
                    int multiple = SgjData.betTimes.get(itemName);
                    game.drawCenterNumPlayer(numberPlayer, multiple, itemRect.x + (itemRect.width / 2), itemRect.y + itemRect.height - 18);
                }
                numberPlayer.init();
            }
        }

        final short[] centerFrameRect = AnimationPlayerUtil.getImageOfPlayerRectArray(centerPlayer.data, 26, 0);
        // The shift by one halves the leftover space, centring the animation 26 frame on
        // resultRect.
        centerPlayer.spriteX = resultRect.x + (resultRect.width - centerFrameRect[2] >> 1);
        centerPlayer.spriteY = resultRect.y + (resultRect.height - centerFrameRect[3] >> 1);
        centerPlayer.draw(batch);
        centerPlayer.update();

        // Both lamps take the current flash tint. The batch colour is copied first and restored
        // afterwards, so later drawing is not tinted.
        Color savedColor = new Color(batch.getColor());
        Color multCol = flashColors.get(colorIndex);
        batch.setColor(multCol);
        mainAnimationPlayer.setAnimation(19);
        mainAnimationPlayer.spriteX = leftLampRect.x;
        mainAnimationPlayer.spriteY = leftLampRect.y;
        mainAnimationPlayer.draw(batch);

        mainAnimationPlayer.setAnimation(19);
        mainAnimationPlayer.spriteX = rightLampRect.x;
        mainAnimationPlayer.spriteY = rightLampRect.y;
        mainAnimationPlayer.draw(batch);

        // With 7 tints changing every third frame, a full colour cycle takes 21 frames during a
        // win.
        if (gameState >= 400 && pendingWin > 0) {
            if ((stateCount % 3) == 0) {
                colorIndex++;
                if (colorIndex >= flashColors.size()) {
                    colorIndex = 0;
                }
            }
        } else {
            colorIndex = 0;
        }
        batch.setColor(savedColor);
        // The countdown shows only while bets are open in state 100, and only while it is above
        // zero.
        if (countdownSeconds > 0 && gameState == 100) {
            game.drawNonScalePlayer(numberPlayer, 1, countdownSeconds, centerMultipleRect.x + (centerMultipleRect.width >> 1), centerMultipleRect.y, 2, false);
        }

        Iterator<MButtonPlayer> iterator = allOperatorsMap.values().iterator();
        while (iterator.hasNext()) {
            MButtonPlayer button = iterator.next();
            button.draw(batch);
        }

        // Maps the display divisor to the unit-marker frame: 1 gives 0, 100 gives 1, 1000 gives 2,
        // and anything else gives 3.
        int unitIndex;
        if (multiplier == 1) {
            unitIndex = 0;
        } else if (multiplier == 100) {
            unitIndex = 1;
        } else if (multiplier == 1000) {
            unitIndex = 2;
        } else {
            unitIndex = 3;
        }

        mainAnimationPlayer.setAnimation(4);

        for (int i = 0; i < betRects.length; i++) {
            RenderRect baseRect = betRects[i];
            mainAnimationPlayer.spriteX = baseRect.x;
            mainAnimationPlayer.spriteY = baseRect.y;
            mainAnimationPlayer.draw(batch);
            boolean render = true;
            // During the result, the player's stake on each winning type blinks: it is hidden when
            // stateCount modulo the frame rate exceeds half the rate. At a rate of 30 it is hidden
            // on frames 16 to 29 of each second. The boss view does not blink.
            if (!isBoss && gameState == 400 && winPrizes.contains(SgjConstants.allOperators[i])) {
                if (stateCount % RenderConstants.renderTimesPerSecond > RenderConstants.renderTimesPerSecond / 2) {
                    render = false;
                }
            }
            if (render) {
                game.drawNumberPlayer(numberPlayer, 6, input[i] / multiplier, ourBetRects[i].x + ourBetRects[i].width - 1, ourBetRects[i].y, 1);
            }
            if (multiplier != 1) {
                game.drawNumberPlayer(numberPlayer, 2, unitIndex, goldUnitRects[i].x + goldUnitRects[i].width, goldUnitRects[i].y - 3, 0);
            }
            long allBet = 0;
            if (total_input != null && total_input.get(SgjConstants.allOperators[i]) != null) {
                allBet = total_input.get(SgjConstants.allOperators[i]);
            }
            // Large room totals are shortened when no divisor applies. 1,234,567 is drawn as 123
            // with the animation 9 suffix after it.
            if (multiplier == 1 && allBet >= 100000) {
                long scaleBet = allBet / 10000;
                numberPlayer.setAnimation(9);
                numberPlayer.spriteX = allBetRects[i].x + allBetRects[i].width - smallDigitRect.width;
                numberPlayer.spriteY = allBetRects[i].y + 2;
                numberPlayer.draw(batch);
                game.drawNumberPlayer(numberPlayer, 3, scaleBet / multiplier, allBetRects[i].x + allBetRects[i].width - smallDigitRect.width - 1, allBetRects[i].y + 2, 1);
            } else {
                game.drawNumberPlayer(numberPlayer, 3, allBet / multiplier, allBetRects[i].x + allBetRects[i].width, allBetRects[i].y + 2, 1);
            }
        }
        // The switch shows the currently selected bet unit from currentBets.
        mainAnimationPlayer.setAnimation(4);
        mainAnimationPlayer.setFrame(1);
        mainAnimationPlayer.spriteX = switchRect.x;
        mainAnimationPlayer.spriteY = switchRect.y;
        mainAnimationPlayer.draw(batch);
        game.drawNumberPlayer(numberPlayer, 3, currentBets[betUnitIndex], switchRect.x + betUnitRect.x + betUnitRect.width, switchRect.y + betUnitRect.y, -1, true);

        drawTotalGold();

        if (multiplier != 1) {
            game.drawNumberPlayer(numberPlayer, 8, unitIndex, goldRect.x + goldRect.width, goldRect.y, 0);
            game.drawNumberPlayer(numberPlayer, 8, unitIndex, rightRect.x + rightRect.width, rightRect.y, 0);
        }
        // Total gold is drawn in blue, divided by the display multiplier, with the batch colour
        // restored afterwards.
        Color scolor = new Color(batch.getColor());
        batch.setColor(blueColor);
        game.drawNumberPlayer(numberPlayer, 5, currentGold / multiplier, totalGoldRect.x + totalGoldRect.width, totalGoldRect.y, 1);
        batch.setColor(scolor);

        boolean renderScore = true;
        // The score blinks in state 400 using the same half-second rule as the stakes.
        if (gameState == 400 && stateCount % RenderConstants.renderTimesPerSecond > RenderConstants.renderTimesPerSecond / 2) {
            renderScore = false;
        }
        if (renderScore) {
            Color savColor = new Color(batch.getColor());
            // The boss score is drawn as a magnitude; a loss is marked only by redColor.
            if (isBoss) {
                long bossScore = pendingWin;
                if (bossScore < 0) {
                    batch.setColor(redColor);
                    bossScore = -bossScore;
                } else {
                    batch.setColor(greenColor);
                }
                game.drawNumberPlayer(numberPlayer, 5, bossScore / multiplier, scoreRect.x + scoreRect.width, scoreRect.y, 1);
            } else {
                batch.setColor(blueColor);
                game.drawNumberPlayer(numberPlayer, 5, pendingWin / multiplier, scoreRect.x + scoreRect.width, scoreRect.y, 1);
            }
            batch.setColor(savColor);
        }

        drawBonus();

        if (gameState == 400) {
            MScaleAnimationPlayer prizePlayer;
            RenderRect prizeRect;
            // Common prizes use their icon from animation 29, sized to 60% of the shrunk centre
            // slot. Other results use an animation of resultAnimationPlayer numbered by the
            // prize's distance after MORE in allPrize, at full size.
            if (SgjData.isCommonPrize(roundResult.result)) {
                int picIndex = SgjData.betList.indexOf(SgjData.commonPrize.get(roundResult.result));
                prizePlayer = mainAnimationPlayer;
                prizePlayer.setAnimation(29);
                prizePlayer.setFrame(picIndex);
                prizeRect = AnimationPlayerUtil.getImageOfPlayerRect(prizePlayer.data, 3, picIndex);
            } else {
                int animationIndex = SgjData.allPrize.indexOf(roundResult.result) - SgjData.allPrize.indexOf("MORE");
                prizePlayer = resultAnimationPlayer;
                prizePlayer.setAnimation(animationIndex);
                prizeRect = AnimationPlayerUtil.getImageOfPlayerRect(prizePlayer.data, animationIndex, 0);
            }
            RenderRect resultSlotRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 5, SgjData.rouletteLength);
            resultSlotRect.inflate(-resultSlotRect.width / 4, -resultSlotRect.height / 4);
            float scale;
            if (SgjData.isCommonPrize(roundResult.result)) {
                scale = (float) (0.6 * (resultSlotRect.width / (float) prizeRect.width));
            } else {
                scale = 1.0f;
            }
            // Pulses over a 10-frame cycle. On frame 7 the factor is 0.95 + 0.07 = 1.02, and
            // because 7 % 10 > 5 it is multiplied by 1.17, giving about 1.19.
            scale *= 0.95f + (0.01f * (stateCount % 10));
            if (stateCount % 10 > 5) {
                scale *= 1.1f + (0.01f * (stateCount % 10));
            }

            if (roundResult.result.equals("ALL")) {
                scale = scale * 1.1f;
            }

            prizePlayer.spriteX = resultSlotRect.centerX();
            prizePlayer.spriteY = resultSlotRect.centerY();
            // Multiplies by the player's current scaleY. init resets the player after drawing, so
            // the next frame starts again from its base scale.
            prizePlayer.scaleY = prizePlayer.scaleX = scale * prizePlayer.scaleY;
            prizePlayer.draw(batch);
            prizePlayer.init();
        }

        drawBossAnimation(batch);

        // Each tutorial step pair highlights the area its hint describes: total gold, countdown,
        // switch boxes 11, 12, 9 and 10, then the score.
        if (playMode == 1 || playMode == 2) {
            drawHighlightRect(totalGoldRect);
        }
        if (playMode == 3 || playMode == 4) {
            RenderRect countdownRect = new RenderRect(centerMultipleRect);
            countdownRect.inflate(countdownRect.width + 4, 10);
            drawHighlightRect(countdownRect);
        }

        if (playMode == 5 || playMode == 6) {
            drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 2, 11));
        }
        if (playMode == 7 || playMode == 8) {
            drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 2, 12));
        }
        if (playMode == 9 || playMode == 10) {
            drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 2, 9));
        }
        if (playMode == 11 || playMode == 12) {
            drawHighlightRect(AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 2, 10));
        }
        if (playMode == 13 || playMode == 14) {
            drawHighlightRect(scoreRect);
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the highlight, 60% black shade and green textures used by draw and the base
        // screen. Each pixmap is disposed once its texture exists.
        Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA4444);
        pixmap.setColor(2, 2, 2, 0.8f);
        pixmap.fillRectangle(0, 0, 32, 32);
        highlightTexture = new Texture(pixmap);
        pixmap.dispose();
        Pixmap shadeMap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
        shadeMap.setColor(0, 0, 0, 0.6f);
        shadeMap.fillRectangle(0, 0, 256, 256);
        semiBlackTexture = new Texture(shadeMap);
        shadeMap.dispose();
        Pixmap greenMap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
        greenMap.setColor(0, 1, 0, 0.8f);
        greenMap.fillRectangle(0, 0, 256, 256);
        greenTexture = new Texture(greenMap);
        greenMap.dispose();
    }

    private void drawRouletteItem(int index, float scale, boolean placeholder, boolean isMore) {
        // The offset keeps an enlarged slot centred. A 60-wide background at scale 1.09 spreads
        // (65.4-60)/2, which truncates to 2 pixels.
        int offsetX = (int) ((itemBaseRect.width * scale - itemBaseRect.width) / 2);
        int offsetY = (int) ((itemBaseRect.height * scale - itemBaseRect.height) / 2);
        // Only one lap is added, so an index of -rouletteLength or less, or rouletteLength or
        // more, still fails in itemRects.
        if (index < 0) {
            index += SgjData.rouletteLength;
        }
        rouletteItemPlayer.setAnimation(6);
        // Backgrounds alternate in a pattern of three. Lit or trail slots use odd frames 1, 3 and
        // 5; placeholders use even frames 0, 2 and 4. Slot 4 gives 4 % 3 = 1, so frame 3 when lit
        // and frame 2 as a placeholder.
        rouletteItemPlayer.setFrame((index % 3) * 2 + 1);
        if (placeholder) {
            rouletteItemPlayer.setFrame(2 * (index % 3));
        }
        rouletteItemPlayer.scaleX = scale;
        rouletteItemPlayer.scaleY = scale;
        rouletteItemPlayer.spriteX = itemRects[index].x;
        rouletteItemPlayer.spriteY = itemRects[index].y;
        if (scale != 1) {
            rouletteItemPlayer.spriteX -= offsetX;
            rouletteItemPlayer.spriteY -= offsetY;
        }

        boolean visible = true;
        // Blinking hides the slot on frames 4 and 5 of every 6. Placeholders never blink.
        if (isMore) {
            if ((stateCount % 6) >= 4) {
                visible = false;
            }
        }
        if (placeholder) {
            visible = true;
        }
        if (visible) {
            rouletteItemPlayer.draw(batch);
        }
        // The scale is reset because the same player draws every slot, and the next caller may
        // pass scale 1, which skips the offset.
        rouletteItemPlayer.scaleX = 1;
        rouletteItemPlayer.scaleY = 1;
    }

}
