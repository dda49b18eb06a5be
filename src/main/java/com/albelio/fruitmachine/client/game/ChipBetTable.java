/*
 * Runs one round-based chip-betting table on top of a numbered game-state loop. Each tick drains
 * queued button presses, merges the newest server reply through pollServerData, then lets execute
 * advance the current state. Betting happens in state 100: a touch picks a chip and drops it on an
 * area, or the buttons repeat or double last round's bets. State 150 snapshots the bets and pushes
 * them, and states 200 to 700 wait for the result, show boss, bonus and win effects, and count
 * winnings into the balance. Server requests run on background threads that write
 * GameRealTimeData.recvData, which pollServerData consumes and clears on the game thread;
 * betTypeNames must be set before init reaches initBetArrays.
 */
package com.albelio.fruitmachine.client.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.albelio.b.AnimationPlayerUtil;
import com.albelio.b.LoadLibgdxRes;
import com.albelio.b.MButtonPlayer;
import com.albelio.b.MScaleAnimationPlayer;
import com.albelio.c.a.GameStateManager;
import com.albelio.d.RenderRect;
import com.albelio.d.Util;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.MultiData;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.aa.RecvPlayerList;
import com.albelio.slwhnd.bb.GameCommand;
import com.albelio.slwhnd.bb.ChipAmounts;
import com.albelio.slwhnd.util.CommonUtil;
import com.albelio.slwhnd.client.A_G;
import com.albelio.slwhnd.client.GameSettings;
import com.albelio.slwhnd.client.MyLibgdxGame;
import com.albelio.slwhnd.client.RenderConstants;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.cc.PokerTiming;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.request.SendBetData;
import com.albelio.slwhnd.protocol.SendCommonData;
import com.albelio.util.LogCxx;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base table for chip-betting games: bet placement, server synchronisation,
 * boss display and round settlement.
 */
public abstract class ChipBetTable extends GameStateManager implements GameTable {
    protected RenderRect switchRect;
    protected RenderRect betUnitRect;
    protected RenderRect[] chipsRects;
    protected RenderRect[] betTypesRects;
    protected RenderRect[] goldUnitRects;
    protected RenderRect chipSizeRect;
    protected RenderRect centerRect;
    protected RenderRect pokerBack, pokerBigColor, pokerSmallColor, pokerNum;
    protected RenderRect numberAnchorRect;
    public RenderRect bossRect;
    public RenderRect bossImageRect;
    public RenderRect bossCollisionRect;
    protected RenderRect centerMultipleRect;
    protected RenderRect scoreRect;
    protected RenderRect totalGoldRect;
    public RenderRect gameRect;

    /**
     * Per bet area, a map from chip value to how many of those chips this player placed this
     * round; used only in chip mode.
     */
    protected HashMap<Long, Integer>[] chip;
    /**
     * Chip maps copied at the start of state 150 when the round had bets, replayed by the same and
     * double buttons.
     */
    protected HashMap<Long, Integer>[] lastRoundChips;
    /**
     * Per-area totals for this player; the bet payload in non-chip mode, and rebuilt from chip
     * before each comparison with the server in chip mode.
     */
    protected long[] input;
    /**
     * Per-area totals of the last round that had bets, copied in state 150 and replayed by the
     * same and double buttons.
     */
    protected long[] lastRoundBets;
    protected Map<String, Long> total_input;
    /**
     * Per bet area, chip counts on the table for all players, replaced from each server reply and
     * merged with local placements; addChipMarkers draws markers toward these counts.
     */
    protected Map<Long, Integer>[] chip_total_input;
    /**
     * Per bet area, how many markers of each chip value are already drawn; compared with
     * chip_total_input to find what still needs a marker.
     */
    protected Map<Long, Integer>[] placedChipTotals;
    public Map<String, Integer> bet_times;

    /**
     * -2 means no round seen yet; while it holds, pollServerData skips its 60 s silence check and
     * the out-of-sync notice.
     */
    protected long lastRoundId = -2;
    /**
     * When true, bets come off currentGold as they are placed, so getCurrentBalance adds the table
     * bets back.
     */
    public boolean bPrepay = true;
    protected long currentGold = 999999;
    protected int minBetUnit = 0;
    protected long bonusAmount;
    /**
     * Whole seconds left for betting, recomputed on every tick of state 100.
     */
    protected long countdownSeconds = 99;
    /**
     * Index into chipsRects of the chosen chip; null until one is touched.
     */
    protected Integer selectedChipIndex;
    /**
     * Bet area under the last touch that could take the selected chip, or -1 when there is none;
     * touchUp consumes it.
     */
    protected int hoveredBetIndex = -1;

    public SpriteBatch batch;
    protected MScaleAnimationPlayer pokerPlayer;
    protected MScaleAnimationPlayer chipsPlayer;
    protected MScaleAnimationPlayer chipsIncPlayer;
    protected MScaleAnimationPlayer numberPlayer;
    protected MScaleAnimationPlayer bonusPlayer;
    protected MScaleAnimationPlayer bonusEffectPlayer;
    protected HashMap<String, MButtonPlayer> allOperatorsMap;

    protected List<String> winHistory;
    public List<String> betTypeNames;

    /**
     * Per bet area, the chip sprites drawn on it with their random offsets, one entry per marker
     * added.
     */
    protected List<PokerTiming>[] chipMarkers;

    /**
     * Fractions of the chip image size kept clear of the area's far edges when a random marker
     * offset is picked.
     */
    protected float markerRatioX = 0.38f;
    protected float markerRatioY = 0.38f;

    protected Color greenColor;
    protected Color redColor;
    protected Color blueColor;
    protected Texture semiBlackTexture;
    protected Texture greenTexture;

    protected Music bgMusic;
    protected Sound currentSound;
    protected Sound betSuccessSound;
    protected Sound balanceChipSound;
    protected Sound addChipSound;
    protected Sound countdownSound;
    protected Sound chipFailSound;
    protected Sound winSound;
    protected Sound switchSound;
    protected Sound handCardSound;
    protected Sound startSound;
    protected Sound levelUpSound;
    protected Sound bonusSound;
    public Sound bossFailSound;
    protected Music lobbyMusic;

    protected int betUnitIndex;

    protected long roundStartTime;
    /**
     * Milliseconds by which the local betting countdown ends before the server's; grows by 500 per
     * reload, capped at 8000.
     */
    protected long timeOffsetMs = 1500;

    public boolean chipMode;

    /**
     * Chip values by index, fixed in the constructor.
     */
    protected int[] currentBets;
    public int multiplier;
    public int betMultiple;
    public int playMode;

    /**
     * Latest server reply adopted by pollServerData; only a reply with a newer time replaces it.
     */
    protected ReceiveData serverData;
    /**
     * Server reply that carried a result for a new round; set by pollServerData and cleared on
     * entering state 100.
     */
    public ReceiveData roundResult;
    public static String lastSysNotice;

    protected ArrayList<Thread> threads;
    /**
     * Buttons pressed in touchDown, drained in order by processPressedButtons on the next tick.
     */
    protected List<MButtonPlayer> pressedButtons;
    public MyLibgdxGame game;

    /**
     * Time of the last bet or info request, used by states 100 and 200 to throttle polling.
     */
    protected long lastRequestTime;

    /**
     * Frame counter of the boss animation; -1 means idle and 0 starts it.
     */
    public int bossAnimFrame;
    public int bossDownAnimId;
    public int bossAnimMaxFrames;

    /**
     * Round win still to be counted into currentGold by settleWinnings, which halves it each tick.
     */
    protected long pendingWin;
    protected long bonusWin;
    public boolean isBoss;

    protected MultiData multiData;
    /**
     * Boss gold from the latest reply, 0 when there is no boss; limits bets through getBossBetCap.
     */
    public long bossGold;
    public MScaleAnimationPlayer bossPlayer;
    public MScaleAnimationPlayer bossdownPlayer;

    public final int renderRate;

    /**
     * Sets the seven chip values, from 1 up to 5000, and the boss animation limits; renderRate is
     * final and fixed at 30.
     */
    public ChipBetTable() {
        currentBets = new int[7];
        currentBets[0] = 1;
        currentBets[1] = 10;
        currentBets[2] = 50;
        currentBets[3] = 100;
        currentBets[4] = 500;
        currentBets[5] = 1000;
        currentBets[6] = 5000;
        multiplier = 1;
        betMultiple = 1;
        playMode = 0;
        bossAnimFrame = -1;
        bossDownAnimId = 1;
        bossAnimMaxFrames = 200;
        bossGold = 0;
        renderRate = 30;
    }

    // Rebuilds the chip stacks from the server's last-round bet totals, largest chip first.
    private void loadServerChips() {
        // Without a server reply there is nothing to restore, so local bets stay as they are.
        if (serverData == null) return;
        if (chipMode) {
            long[] bets = mapToLongArray(serverData.l_input);
            chip = new HashMap[betTypeNames.size()];
            for (int i = 0; i < bets.length; i++) {
                long remaining = bets[i];
                chip[i] = new HashMap<>();
                if (remaining != 0) {
                    // Walks chip values from largest to smallest; after a match, u++ cancels the
                    // loop's u-- so the same value is tried again. If the values at u + minBetUnit
                    // were 10, 50 and 100, a total of 160 becomes one 100, one 50 and one 10. Any
                    // remainder below the smallest value is left out of the map.
                    for (int u = chipsRects.length - 1; u >= 0; u--) {
                        long unitAmount = ChipAmounts.AMOUNTS[u + minBetUnit];
                        if (remaining >= unitAmount) {
                            remaining -= unitAmount;
                            Util.increment(chip[i], unitAmount);
                            u++;
                        }
                    }
                }
            }
        } else {
            input = mapToLongArray(serverData.l_input);
        }
        // Balance after last round's bets, as the server recorded it.
        currentGold = serverData.lastGold;
    }

    /**
     * Adopts a fresh round from the server. It decides boss status by comparing the round's boss
     * id with the login id and tells the UI through message 220. It then applies the round data
     * with handleServerRound, restarts the countdown and enters betting state 100.
     */
    private void handleServerRoundStart() {
        if (roundResult != null) {
            if (roundResult.boss != null && roundResult.boss.id == GameDataManager.loginResultInfo.pi.id) {
                isBoss = true;
            } else {
                isBoss = false;
            }
            game.gameHandler.sendMessage(220, roundResult);
        }
        handleServerRound();
        updateRoundStartTime();
        setGameState(100);
    }

    /**
     * The local deadline is now plus the server's remaining time minus timeOffsetMs. For example,
     * timeToN 20000 with the default 1500 offset ends local betting 18.5 s from now. A missing or
     * non-positive timeToN keeps the old deadline.
     */
    public void updateRoundStartTime() {
        if (serverData != null && serverData.timeToN > 0) {
            roundStartTime = System.currentTimeMillis() + serverData.timeToN - timeOffsetMs;
        }
    }

    /**
     * A positive lastBonus leads to state 500, which plays the bonus sound and moves to 700 after
     * 40 ticks. Otherwise it goes straight to 700, with bonusWin cleared so drawBonus stays
     * hidden.
     */
    private void handleBonusPhase() {
        if (roundResult.lastBonus != null && roundResult.lastBonus > 0) {
            bonusWin = roundResult.lastBonus;
            setGameState(500);
        } else {
            bonusWin = 0;
            setGameState(700);
        }
    }

    /**
     * Appends the salt text to str and digests the result with MessageDigest. Each digest byte is
     * written as two lowercase hex digits, high nibble first. Returns null if the algorithm lookup
     * throws.
     */
    private static String md5Hex(String str) {
        // Salt appended to the text before hashing
        byte[] salt = {};
        for (int i = 0; i < salt.length; i++) {
            salt[i] ^= 0xFF;
        }
        String saltKey = new String(salt);
        String toHash = new StringBuilder(String.valueOf(str)).append(saltKey).toString();
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.reset();
            md.update(toHash.getBytes());
            byte[] digest = md.digest();
            int digestLen = digest.length;
            // Capacity of two hex characters per digest byte.
            StringBuilder result = new StringBuilder(digestLen << 1);
            for (int j = 0; j < digestLen; j++) {
                result.append(Character.forDigit((digest[j] & 0xF0) >> 4, 16));
                result.append(Character.forDigit(digest[j] & 0xF, 16));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends this player's bets on a new thread, or an info poll when they already match the
     * server. The reply lands in GameRealTimeData.recvData for pollServerData to pick up. Does
     * nothing in single-player mode.
     */
    private void sendBetRequest() {
        if (GameInitData.single) return;

        final SendBetData sendData = new SendBetData();
        sendData.time = Long.toString(GameDataManager.serverTime);

        boolean needSend = false;
        // A bet goes out only in normal play, only while the server is still on the round this
        // client bet in, and only when the local totals differ from the server's cur_input, so
        // repeated calls do not resend unchanged bets.
        if (playMode <= 0) {
            if (serverData.roundId == lastRoundId) {
                if (chipMode) {
                    input = chipMapsToArray(chip);
                }
                if (!Util.arrayEquals(mapToLongArray(serverData.cur_input), input)) {
                    needSend = true;
                }
            }
        }

        sendData.loopId = lastRoundId;
        if (needSend) {
            sendData.chip = chip;
            sendData.input = input;
            sendData.gameCommand = GameCommand.BET;
            long playerId = GameDataManager.loginResultInfo.pi.id;
            long totalBet = Util.getSum(input);
            // The signed text is the decimal value of total bet plus player id; a 300 bet from
            // player 12 signs "312".
            sendData.sign = md5Hex(new StringBuilder(String.valueOf(totalBet + playerId)).toString());
        } else {
            sendData.gameCommand = GameCommand.INFO;
        }

        // The request blocks, so it runs off the game thread; each call starts its own thread, and
        // whichever finishes last sets recvData.
        new Thread() {
            @Override
            public final void run() {
                GameRealTimeData.recvData = (ReceiveData) SendAndRecvData
                        .sendAndRecvData(sendData, ReceiveData.class);
            }
        }.start();
    }

    /**
     * Asks for the multi data on a background thread and stores the reply in multiData; skipped in
     * single-player mode.
     */
    protected void requestMultiData() {
        if (GameInitData.single) return;

        final SendBetData sendData = new SendBetData();
        sendData.time = Long.toString(GameDataManager.serverTime);
        sendData.loopId = lastRoundId;
        sendData.gameCommand = GameCommand.MULTI;

        new Thread() {
            @Override
            public final void run() {
                multiData = (MultiData) SendAndRecvData
                        .sendAndRecvData(sendData, MultiData.class);
            }
        }.start();
    }

    /**
     * Polls synchronously on the calling thread, then runs pollServerData. Returns early in
     * single-player mode, before a room is entered, or when the thread was interrupted.
     */
    @Override
    public void onBackgroundTick() {
        if (GameInitData.single || GameDataManager.enterInfo == null || Thread.currentThread().isInterrupted()) return;
        LogCxx.i();

        SendBetData sendData = new SendBetData();
        sendData.time = Long.toString(GameDataManager.serverTime);
        sendData.loopId = lastRoundId;
        sendData.gameCommand = GameCommand.INFO;
        GameRealTimeData.recvData = (ReceiveData) SendAndRecvData
                .sendAndRecvData(sendData, ReceiveData.class);

        if (GameRealTimeData.recvData != null) {
            // A reply from a later round means the local bets belong to a finished round, so input
            // is zeroed before lastRoundId moves on.
            if (lastRoundId <= GameRealTimeData.recvData.roundId - 1) {
                Util.clearArray(input);
            }
            lastRoundId = GameRealTimeData.recvData.roundId;
        }
        pollServerData();
    }

    /**
     * Sums the chip maps in chip mode and input otherwise; with bPrepay, getCurrentBalance adds
     * this back.
     */
    private long getTotalBet() {
        return chipMode ? Util.getSum(chip) : Util.getSum(input);
    }

    private void stopSounds() {
        if (bgMusic != null) {
            bgMusic.stop();
        }
        if (currentSound != null) {
            currentSound.stop();
        }
    }

    /**
     * Wraps the absolute value in a font tag, so any sign has to come from signPrefix.
     */
    private static String formatAmount(long amount) {
        return amount >= 0
                ? colorText(new StringBuilder().append(amount).toString(), "")
                : colorText(new StringBuilder().append(-amount).toString(), "");
    }

    /**
     * Returns text wrapped in an HTML font element whose color attribute is the given string.
     */
    public static String colorText(String text, String color) {
        return "<font  color=\"" + color + "\">" + text + "</font>";
    }

    private void sendHandlerMessage(int what, String str) {
        game.gameHandler.sendMessage(what, str);
    }

    // Fills the part of outerRect that lies outside innerRect with the texture.
    private void drawBorderBetween(RenderRect innerRect, Texture texture, RenderRect outerRect) {
        // Top strip: the full outer width, from the outer top edge down to the inner top edge.
        RenderRect rect = new RenderRect('\0');

        rect.x = outerRect.x;
        rect.width = outerRect.width;
        rect.y = outerRect.y;
        rect.height = outerRect.height;
        rect.height = (short) (innerRect.y - outerRect.y);
        batch.draw(texture, rect.x, rect.y, rect.width, rect.height);

        // Bottom strip: from the inner bottom edge to the outer bottom edge.
        RenderRect rect2 = new RenderRect('\0');
        rect2.x = outerRect.x;
        rect2.width = outerRect.width;
        rect2.y = outerRect.y;
        rect2.height = outerRect.height;
        rect2.y = (short) (innerRect.y + innerRect.height);
        rect2.height = (short) (outerRect.y + outerRect.height - rect2.y);
        batch.draw(texture, rect2.x, rect2.y, rect2.width, rect2.height);

        // Left strip: only the inner height, so the corners covered by the first two strips are
        // not drawn twice.
        RenderRect rect3 = new RenderRect('\0');
        rect3.x = outerRect.x;
        rect3.width = outerRect.width;
        rect3.y = innerRect.y;
        rect3.height = innerRect.height;
        rect3.width = (short) (innerRect.x - outerRect.x);
        batch.draw(texture, rect3.x, rect3.y, rect3.width, rect3.height);

        // Right strip: from the inner right edge to the outer right edge. Sizes go negative if
        // inner extends past outer.
        RenderRect rect4 = new RenderRect('\0');
        rect4.x = outerRect.x;
        rect4.width = outerRect.width;
        rect4.y = innerRect.y;
        rect4.height = innerRect.height;
        rect4.x = (short) (innerRect.x + innerRect.width);
        rect4.width = (short) (outerRect.x + outerRect.width - rect4.x);
        batch.draw(texture, rect4.x, rect4.y, rect4.width, rect4.height);
    }

    /**
     * Unknown names are ignored, so tables without a given button still work.
     */
    private void setOperatorState(String name, byte state) {
        MButtonPlayer btn = allOperatorsMap.get(name);
        if (btn != null) {
            btn.state = state;
        }
    }

    /**
     * Places a whole set of bets at once for the same and double buttons. It fails with
     * chipFailSound when the total is zero or above getBossBetCap. In chip mode it also fails when
     * chips are already down or no chip maps were given. In non-chip mode the array replaces input
     * instead of adding to it: with 30 already bet and currentGold 970, placing 50 gives a balance
     * of 1000, currentGold 950, and input equal to the new bets.
     */
    private void placeBets(long[] currentBets, HashMap[] chipBets) {
        long totalBet = chipMode ? Util.getSum(chipBets) : Util.getSum(currentBets);
        if (totalBet == 0) {
            playSound(chipFailSound);
            return;
        }
        if (getBossBetCap() < totalBet) {
            playSound(chipFailSound);
            return;
        }

        if (chipMode) {
            // Chip mode replays only onto an empty table, because the new maps replace chip.
            if (Util.getSum(chip) > 0) {
                playSound(chipFailSound);
                return;
            }
            if (chipBets == null) {
                playSound(chipFailSound);
                return;
            }
            if (bPrepay) {
                currentGold = getCurrentBalance() - totalBet;
            }
            // The passed maps become the live chip state, so later touches change them directly.
            chip = chipBets;
            playSound(addChipSound);

            for (int i = 0; i < chip_total_input.length; i++) {
                Map<Long, Integer> totalInput = chip_total_input[i];
                Map newBet = chip[i];
                Map<Long, Integer> placed = placedChipTotals[i];
                Util.mergeCounts(totalInput, newBet);

                // Only one marker per distinct chip value is drawn here; counts above one show up
                // as missing to addChipMarkers, which draws them later.
                Iterator<Long> it = newBet.keySet().iterator();
                while (it.hasNext()) {
                    Long chipAmount = it.next();
                    PokerTiming timing = new PokerTiming();
                    timing.chipAmount = chipAmount;
                    // Random offset inside the bet area that keeps a fraction of the chip size
                    // clear; nextInt throws if the area is no larger than that margin.
                    timing.offsetX = Util.random.nextInt(betTypesRects[i].width - (int) (chipSizeRect.width * markerRatioX));
                    timing.offsetY = Util.random.nextInt(betTypesRects[i].height - (int) (chipSizeRect.height * markerRatioY));
                    chipMarkers[i].add(timing);
                    Util.increment(placed, chipAmount);
                }
            }
        } else {
            if (bPrepay) {
                currentGold = getCurrentBalance() - totalBet;
            }
            System.arraycopy(currentBets, 0, input, 0, input.length);
            playSound(betSuccessSound);
        }
    }

    /**
     * Orders the server's name-keyed map by betTypeNames.
     */
    private long[] mapToLongArray(HashMap map) {
        return CommonUtil.toLongArray(map, betTypeNames);
    }

    /**
     * Per-area totals from the chip maps via Util.weightedSum; a null map counts as 0.
     */
    private static long[] chipMapsToArray(HashMap[] chipMaps) {
        long[] amounts = new long[chipMaps.length];
        for (int i = 0; i < chipMaps.length; i++) {
            HashMap<Long, Integer> chipMap = chipMaps[i];
            if (chipMap != null) {
                amounts[i] = Util.weightedSum(chipMap);
            }
        }
        return amounts;
    }

    private static String signPrefix(long amount) {
        return amount >= 0 ? "" : "";
    }

    /**
     * Adds the separator only when existing text is present, so the first part has nothing in
     * front of it.
     */
    private static String appendText(String existing, String newPart) {
        if (existing.length() > 0) {
            return new StringBuilder(String.valueOf(existing)).append("").append(newPart).toString();
        }
        return newPart;
    }

    /**
     * Works only while betting and only for non-boss players. Among chip rectangles that contain
     * the point and pass canSelectChip, the last one wins; a touch on no chip keeps the earlier
     * selection.
     */
    private void selectChipByTouch(int x, int y) {
        if (gameState != 100 || isBoss) return;

        for (int i = 0; i < chipsRects.length; i++) {
            if (chipsRects[i].isInside(x, y) && canSelectChip(i)) {
                selectedChipIndex = i;
            }
        }

        // Reset on each touch so a miss clears the target. An area is accepted only if adding the
        // selected chip keeps this player's total within getBossBetCap.
        hoveredBetIndex = -1;
        for (int i = 0; i < betTypesRects.length; i++) {
            if (selectedChipIndex != null && betTypesRects[i].isInside(x, y)
                    && selectedChipIndex != null
                    && Util.getSum(chip) + ChipAmounts.AMOUNTS[selectedChipIndex + minBetUnit] <= getBossBetCap()) {
                hoveredBetIndex = i;
            }
        }
    }

    /**
     * Runs only while a bonus is pending and the state is 500 or 700. The effect sprite grows by
     * 0.1 a frame and snaps back to 1.0 once past 1.5, giving a repeating pulse behind the bonus
     * image.
     */
    public final void drawBonus() {
        if (bonusWin <= 0 || (gameState != 500 && gameState != 700)) return;

        SpriteBatch batch = game.batch;
        bonusPlayer.spriteX = centerRect.x + centerRect.width / 2;
        bonusPlayer.spriteY = centerRect.y + centerRect.height / 2;
        bonusEffectPlayer.spriteX = bonusPlayer.spriteX;
        bonusEffectPlayer.spriteY = bonusPlayer.spriteY;

        bonusEffectPlayer.scaleX += 0.1f;
        bonusEffectPlayer.scaleY += 0.1f;
        if (bonusEffectPlayer.scaleX > 1.5f) {
            bonusEffectPlayer.scaleX = 1.0f;
            bonusEffectPlayer.scaleY = 1.0f;
        }
        bonusEffectPlayer.draw(batch);
        bonusPlayer.draw(batch);

        // Blinks the amount by drawing it only once the tick within each second is past a quarter;
        // at 30 ticks a second, ticks 8 to 29 show it.
        if (stateCount % RenderConstants.renderTimesPerSecond > RenderConstants.renderTimesPerSecond / 4) {
            game.drawNonScalePlayer(numberPlayer, 0, bonusWin,
                    centerRect.x + (centerRect.width >> 1),
                    centerRect.y + 4 + centerRect.height / 2
                            + AnimationPlayerUtil.getImageOfPlayerRectArray(bonusPlayer.data, 0, 0)[3] / 2,
                    2, false);
        }
    }

    /**
     * Adds at most one chip marker per bet area per call, so chips pile up over successive frames.
     * For each area it picks the chip value whose table count most exceeds its drawn markers. For
     * example, totals {10: 3, 100: 1} with placed {10: 1} give gaps of 2 and 1, so a 10 is drawn.
     * On a tie the first value met in map order is kept, and the add-chip sound plays at most once
     * per call.
     */
    public final void addChipMarkers() {
        if (chip_total_input == null) return;

        int added = 0;
        for (int i = 0; i < chip_total_input.length; i++) {
            Map<Long, Integer> totalInput = chip_total_input[i];
            Map<Long, Integer> placed = placedChipTotals[i];
            Long bestChip = null;
            int maxDiff = 0;

            for (Iterator<Long> it = totalInput.keySet().iterator(); it.hasNext(); ) {
                Long chipKey = it.next();
                int placedVal = placed.get(chipKey) != null ? placed.get(chipKey) : 0;
                if (placedVal < totalInput.get(chipKey) && totalInput.get(chipKey) - placedVal > maxDiff) {
                    maxDiff = totalInput.get(chipKey) - placedVal;
                    bestChip = chipKey;
                }
            }

            if (bestChip != null) {
                PokerTiming timing = new PokerTiming();
                timing.chipAmount = bestChip;
                timing.offsetX = Util.random.nextInt(betTypesRects[i].width - (int) (chipSizeRect.width * markerRatioX));
                timing.offsetY = Util.random.nextInt(betTypesRects[i].height - (int) (chipSizeRect.height * markerRatioY));

                if (added == 0) {
                    added = 1;
                    playSound(addChipSound);
                }
                chipMarkers[i].add(timing);
                Util.increment(placed, bestChip);
            }
        }
    }

    /**
     * Empties the markers and both count tables, skipping any array not yet created.
     */
    public final void clearChipMarkers() {
        if (chipMarkers != null) {
            for (int i = 0; i < chipMarkers.length; i++) {
                chipMarkers[i].clear();
            }
        }
        if (chip_total_input != null) {
            for (int i = 0; i < chip_total_input.length; i++) {
                chip_total_input[i].clear();
            }
        }
        if (placedChipTotals != null) {
            for (int i = 0; i < placedChipTotals.length; i++) {
                placedChipTotals[i].clear();
            }
        }
    }

    /**
     * Reads one area's total by name in non-chip mode.
     */
    public final long getBetByName(String name) {
        return input[Util.getIndexOfList(betTypeNames, name)];
    }

    public void onSetup() {}

    /**
     * touchDown reacts only to buttons in state 0, so any other state makes both buttons ignore
     * touches.
     */
    public void setBossAndSameState(byte state) {
        setOperatorState("BTN_BOSS", state);
        setOperatorState("BTN_SAME", state);
    }

    /**
     * Marks every idle button under the point as pressed (state 1) and queues it; the click itself
     * runs later in processPressedButtons. The boss button shows frame 3 while this player is
     * boss. In chip mode the touch also picks a chip or a target area.
     */
    @Override public void touchDown(int x, int y) {
        for (MButtonPlayer btn : allOperatorsMap.values()) {
            boolean added = false;
            if (btn.state == 0 && btn.rect.isInside(x, y)) {
                btn.touchTime = System.currentTimeMillis();
                btn.state = 1;
                if (isBoss && btn.name.equals("BTN_BOSS")) {
                    btn.setFrame(3);
                } else {
                    btn.setFrame(btn.state);
                }
                added = true;
            }
            if (added) {
                pressedButtons.add(btn);
            }
        }
        if (chipMode) {
            selectChipByTouch(x, y);
        }
    }

    /**
     * Builds a card from layers of pokerPlayer at the given scale. Animation 1 draws the back, and
     * animations 3 and 4 draw the large and small suit marks with frame colorIndex. The value
     * (frame) comes from animation 6 for suits 0 and 2 and from animation 5 otherwise. Layer
     * offsets come from the rects loaded in initPokerRes, scaled like the card.
     */
    public void drawPoker(int colorIndex, int frame, float startX, float startY, float scaleX, float scaleY) {
        pokerPlayer.spriteX = (int) startX;
        pokerPlayer.spriteY = (int) startY;
        pokerPlayer.scaleX = scaleX;
        pokerPlayer.scaleY = scaleY;

        pokerPlayer.setAnimation(1);
        pokerPlayer.draw(batch);
        pokerPlayer.setAnimation(3);
        pokerPlayer.setFrame(colorIndex);
        pokerPlayer.spriteX = (int) (pokerBigColor.x * scaleX + startX);
        pokerPlayer.spriteY = (int) (pokerBigColor.y * scaleY + startY);
        pokerPlayer.draw(batch);
        pokerPlayer.setAnimation(4);
        pokerPlayer.setFrame(colorIndex);
        pokerPlayer.spriteX = (int) (pokerSmallColor.x * scaleX + startX);
        pokerPlayer.spriteY = (int) (pokerSmallColor.y * scaleY + startY);
        pokerPlayer.draw(batch);
        pokerPlayer.setAnimation(5);
        if (colorIndex == 0 || colorIndex == 2) {
            pokerPlayer.setAnimation(6);
        }
        pokerPlayer.setFrame(frame);
        pokerPlayer.spriteX = (int) (pokerNum.x * scaleX + startX);
        pokerPlayer.spriteY = (int) (pokerNum.y * scaleY + startY);
        pokerPlayer.draw(batch);
    }

    /**
     * Stops the previous music before switching; with sound disabled nothing changes and bgMusic
     * keeps its old value.
     */
    public final void playMusic(Music music) {
        if (!GameSettings.disSound) {
            if (bgMusic != null) {
                bgMusic.stop();
            }
            bgMusic = music;
            bgMusic.play();
        }
    }

    /**
     * Stored in currentSound so stopSounds can stop it later.
     */
    public final void playSound(Sound sound) {
        if (!GameSettings.disSound) {
            currentSound = sound;
            sound.play();
        }
    }

    /**
     * Runs the boss-down effect from frame 0 to bossAnimMaxFrames, then sets the counter back to
     * -1. The boss sprite breathes: its scale is multiplied by 0.99 on frames 0 to 8 of each 16
     * and by 1.01 on frames 9 to 15. It returns to the fitted size at frame 8 of each cycle, so
     * the drift stays bounded.
     */
    public final void drawBossAnimation(SpriteBatch batch) {
        if (bossAnimFrame == -1) return;

        bossPlayer.spriteX = bossRect.centerX();
        bossPlayer.spriteY = bossRect.centerY();
        bossPlayer.scaleX = (float) bossRect.width / (float) bossImageRect.width;
        bossPlayer.scaleY = (float) bossRect.height / (float) bossImageRect.height;

        bossdownPlayer.setAnimation(bossDownAnimId);
        RenderRect bossDownRect = AnimationPlayerUtil.getImageOfPlayerRect(bossdownPlayer.data, bossdownPlayer.animation, 0);
        bossdownPlayer.spriteX = bossCollisionRect.centerX();
        bossdownPlayer.spriteY = bossCollisionRect.centerY();

        float scale = 0.99f;
        if (bossAnimFrame % 16 > 8) {
            scale = 1.01f;
        }

        if (bossAnimFrame % 16 == 8) {
            bossPlayer.scaleX = (float) bossRect.width / (float) bossImageRect.width;
            bossPlayer.scaleY = (float) bossRect.height / (float) bossImageRect.height;
        }

        bossPlayer.scaleY *= scale;
        // scaleX copies scaleY, so both axes use the height ratio.
        bossPlayer.scaleX = bossPlayer.scaleY;
        bossPlayer.draw(batch);

        // On frame 0 the overlay starts at five times its fitted size and the boss is hidden. It
        // then shrinks by 0.9 a frame until it fits again, about 16 frames, and the boss
        // reappears. After that it pulses with the fourth power of the breathing scale.
        if (bossAnimFrame == 0) {
            bossdownPlayer.scaleX = (float) bossCollisionRect.width / (float) bossDownRect.width;
            bossdownPlayer.scaleY = (float) bossCollisionRect.height / (float) bossDownRect.height;
            bossdownPlayer.scaleX *= 5.0f;
            bossdownPlayer.scaleY *= 5.0f;
            bossPlayer.hidden = true;
        } else if (bossPlayer.hidden) {
            bossdownPlayer.scaleX *= 0.9f;
            bossdownPlayer.scaleY *= 0.9f;
            if (bossdownPlayer.scaleX <= (float) bossCollisionRect.width / (float) bossDownRect.width) {
                bossPlayer.hidden = false;
            }
        } else {
            bossdownPlayer.scaleX = (float) bossCollisionRect.width / (float) bossDownRect.width;
            bossdownPlayer.scaleY = (float) bossCollisionRect.height / (float) bossDownRect.height;
            bossdownPlayer.scaleX *= scale * scale * scale * scale;
            bossdownPlayer.scaleY *= scale * scale * scale * scale;
        }

        bossdownPlayer.draw(batch);
        bossAnimFrame++;
        if (bossAnimFrame > bossAnimMaxFrames) {
            bossAnimFrame = -1;
        }
    }

    /**
     * Runs a queued button. Menu, boss and shop only post handler messages; boss picks 240 or 241
     * depending on whether this player is boss. Same and double replay last round's bets through
     * placeBets, but only in state 100. With the asset prefix enabled, menu also runs
     * onRoundCleanup and boss sends the apply request synchronously on this thread.
     */
    public void onButtonClick(MButtonPlayer btn) {
        if (btn.name.equals("BTN_MENU")) {
            game.gameHandler.sendEmptyMessage(100);
            if (LoadLibgdxRes.assetPrefixEnabled) {
                onRoundCleanup();
            }
        } else if (btn.name.equals("BTN_BOSS")) {
            if (!isBoss) {
                game.gameHandler.sendEmptyMessage(240);
            } else {
                game.gameHandler.sendEmptyMessage(241);
            }
            if (LoadLibgdxRes.assetPrefixEnabled) {
                SendCommonData sendData = new SendCommonData();
                sendData.gameCommand = GameCommand.APPLY_BOSS;
                SendAndRecvData.sendAndRecvData(sendData, RecvPlayerList.class);
            }
        } else if (btn.name.equals("BTN_SHOP")) {
            game.gameHandler.sendEmptyMessage(120);
        } else if (btn.name.equals("BTN_SAME")) {
            if (gameState == 100) {
                placeBets(lastRoundBets, lastRoundChips);
            }
        } else if (btn.name.equals("BTN_DOUBLE")) {
            // Doubling needs a last-round snapshot and an open betting state.
            if (gameState != 100 || lastRoundBets == null) return;

            // Each area total doubles, so 50 on an area becomes 100.
            long[] doubleBets = new long[lastRoundBets.length];
            for (int j = 0; j < doubleBets.length; j++) {
                doubleBets[j] = 2 * lastRoundBets[j];
            }

            if (lastRoundChips == null) {
                placeBets(doubleBets, null);
                return;
            }

            HashMap[] doubleChips = new HashMap[lastRoundChips.length];
            for (int i = 0; i < lastRoundChips.length; i++) {
                // A missing map for any area abandons the whole double, and nothing is placed.
                if (lastRoundChips[i] == null) return;

                doubleChips[i] = new HashMap();
                Iterator<Map.Entry<Long, Integer>> it = lastRoundChips[i].entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, Integer> entry = it.next();
                    // Doubles the count of each chip value and keeps the values themselves, so 3
                    // chips of 10 become 6 chips of 10.
                    doubleChips[i].put(entry.getKey(), entry.getValue() * 2);
                }
            }
            placeBets(doubleBets, doubleChips);
        }
    }

    /**
     * Darkens around rect, then blinks a green ring around it: on 4 of every 8 ticks, or on every
     * tick when playMode is even.
     */
    public final void drawHighlightRect(RenderRect rect) {
        drawFrame(rect, semiBlackTexture);
        if (stateCount % 8 < 4 || playMode % 2 == 0) {
            drawInsetFrame(rect, greenTexture);
        }
    }

    public final void drawFrame(RenderRect innerRect, Texture texture) {
        drawBorderBetween(innerRect, texture, new RenderRect());
    }

    /**
     * Adds to one area's total by name.
     */
    public final void addToInput(String name, long amount) {
        input[Util.getIndexOfList(betTypeNames, name)] += amount;
    }

    /**
     * Hook for subclasses; this base allows every chip, so drawChips shows all of them at full
     * opacity.
     */
    public boolean canSelectChip(int index) {
        return true;
    }

    /**
     * Allocates per-area storage, one slot per bet type name. Chip mode gets chip maps, count
     * tables, markers and snapshots; otherwise input and lastRoundBets. Both modes also get the
     * history, the thread list, the synchronized pressed-button queue and an empty button map for
     * subclasses to fill.
     */
    public void initBetArrays() {
        if (chipMode) {
            placedChipTotals = new Map[betTypeNames.size()];
            chip_total_input = new Map[betTypeNames.size()];
            chip = new HashMap[betTypeNames.size()];
            lastRoundChips = new HashMap[betTypeNames.size()];
            lastRoundBets = new long[betTypeNames.size()];
            chipMarkers = new List[betTypeNames.size()];
            for (int i = 0; i < betTypeNames.size(); i++) {
                chipMarkers[i] = new LinkedList<>();
                placedChipTotals[i] = new HashMap<>();
                chip_total_input[i] = new HashMap<>();
                chip[i] = new HashMap<>();
                lastRoundChips[i] = new HashMap<>();
            }
        } else {
            input = new long[betTypeNames.size()];
            lastRoundBets = new long[input.length];
        }
        winHistory = new ArrayList<>();
        threads = new ArrayList<>();
        pressedButtons = Collections.synchronizedList(new ArrayList<MButtonPlayer>());
        allOperatorsMap = new HashMap<>();
    }

    /**
     * Sets button states when a state is entered. On betting (100) the round result is cleared,
     * and non-boss players get the boss and same buttons enabled. The boss keeps same disabled but
     * the boss button stays usable and shows frame 2. Entering 150 releases held buttons, and
     * every other state disables both. On 400 the boss win is taken from lastBossWin into
     * pendingWin, which settleWinnings counts.
     */
    @Override public void onStateChanged(int newState) {
        if (newState == 100) {
            roundResult = null;
            if (!isBoss) {
                setBossAndSameState((byte) 0);
                MButtonPlayer btnBoss = allOperatorsMap.get("BTN_BOSS");
                if (btnBoss != null) btnBoss.setFrame(btnBoss.state);
            } else {
                setBossAndSameState((byte) 2);
                setOperatorState("BTN_BOSS", (byte) 0);
                MButtonPlayer btnBossSelected = allOperatorsMap.get("BTN_BOSS");
                if (btnBossSelected != null) btnBossSelected.setFrame(2);
            }
        } else if (newState == 150) {
            resetPressedButtons();
        } else {
            setBossAndSameState((byte) 2);
        }
        if (newState == 400 && isBoss) {
            pendingWin = serverData.lastBossWin;
        }
    }

    @Override public final void touchDragged(int x, int y) {}

    /**
     * Draws each chip button from the chip sheet using animation minBetUnit + i. All chips are
     * dimmed to alpha 0.6 after betting or for the boss. The selected chip flashes frames 1 to 5
     * on the first five ticks of every ten and shows frame 0 otherwise. Other chips are full or
     * dimmed according to canSelectChip.
     */
    public final void drawChips(SpriteBatch batch) {
        for (int i = 0; i < chipsRects.length; i++) {
            RenderRect rect = chipsRects[i];
            chipsPlayer.setAnimation(minBetUnit + i);
            chipsPlayer.setFrame(0);
            chipsIncPlayer.setAnimation(minBetUnit + i);
            chipsPlayer.spriteX = rect.x;
            chipsPlayer.spriteY = rect.y;
            chipsIncPlayer.spriteX = rect.x;
            chipsIncPlayer.spriteY = rect.y;
            chipsPlayer.scaleX = (float) rect.width / chipSizeRect.width;
            chipsPlayer.scaleY = (float) rect.height / chipSizeRect.height;
            chipsIncPlayer.scaleX = (float) rect.width / chipSizeRect.width;
            chipsIncPlayer.scaleY = (float) rect.height / chipSizeRect.height;

            if (gameState > 100 || isBoss) {
                Color color = batch.getColor();
                // Alpha is put back to 1.0, not to whatever it was before.
                color.a = 0.6f;
                batch.setColor(color);
                chipsPlayer.draw(batch);
                color.a = 1.0f;
                batch.setColor(color);
            } else if (selectedChipIndex != null && i == selectedChipIndex) {
                if (stateCount % 10 == 0) {
                    chipsPlayer.setFrame(1);
                } else if (stateCount % 10 == 1) {
                    chipsPlayer.setFrame(2);
                } else if (stateCount % 10 == 2) {
                    chipsPlayer.setFrame(3);
                } else if (stateCount % 10 == 3) {
                    chipsPlayer.setFrame(4);
                } else if (stateCount % 10 == 4) {
                    chipsPlayer.setFrame(5);
                }
                chipsPlayer.draw(batch);
            } else if (canSelectChip(i)) {
                chipsPlayer.draw(batch);
            } else {
                Color color = batch.getColor();
                color.a = 0.6f;
                batch.setColor(color);
                chipsPlayer.draw(batch);
                color.a = 1.0f;
                batch.setColor(color);
            }
        }
    }

    /**
     * Draws a ring around rect by filling the gap between rect and a copy enlarged with inflate(6,
     * 6).
     */
    public final void drawInsetFrame(RenderRect rect, Texture tex) {
        RenderRect inset = new RenderRect(rect);
        inset.inflate(6, 6);
        drawBorderBetween(rect, tex, inset);
    }

    /**
     * Sends msg to the handler as message 150, the same code pollServerData uses for gold-gain
     * notices.
     */
    public final void showInfoMessage(String msg) {
        sendHandlerMessage(150, msg);
    }

    /**
     * Caps one player's total by the boss's gold: boss_percent percent of bossGold, but never
     * above the balance. With boss_percent 20 and bossGold 50000 the cap is 10000; with a 3000
     * balance it is 3000. Without room info, with a zero percent or with no boss gold, the balance
     * alone is the cap.
     */
    public long getBossBetCap() {
        if (GameDataManager.enterInfo == null) return getCurrentBalance();
        if (GameDataManager.enterInfo.modeInfo.boss_percent == 0) return getCurrentBalance();
        if (bossGold == 0) return getCurrentBalance();
        return Math.min(getCurrentBalance(), GameDataManager.enterInfo.modeInfo.boss_percent * bossGold / 100);
    }

    protected void onSingleStart() {}

    /**
     * Waiting step of state 200. In single-player mode onSingleStart fires once at tick 20. It
     * polls at most every 2 s until pollServerData sets roundResult, then enters settlement.
     */
    public void tickBetting() {
        if (GameInitData.single) {
            if (stateCount == 20) {
                onSingleStart();
            }
        }

        if (roundResult == null) {
            long now = System.currentTimeMillis();
            if (2000 + lastRequestTime < now) {
                lastRequestTime = System.currentTimeMillis();
                sendBetRequest();
            }
        } else {
            enterSettleState();
        }
    }

    /**
     * Subclasses can override this to show their result; the base moves to state 300.
     */
    public void enterSettleState() {
        setGameState(300);
    }

    /**
     * One step of the current state, called once per tick after pollServerData.
     */
    public void execute() {
        switch (gameState) {
            case 0:
                // Lobby music starts on the state's first tick only.
                if (stateCount == 0) {
                    playLobbyMusic();
                }
                break;
            case 50:
                if (input != null) {
                    Util.clearArray(input);
                }
                break;
            case 100:
                // The first tick of betting clears last round's bets; the chip maps are cleared,
                // not replaced, so the lastRoundChips copies stay intact.
                if (stateCount == 0) {
                    if (input != null) {
                        Util.clearArray(input);
                    }
                    if (chipMode && chip != null) {
                        for (int i = 0; i < chip.length; i++) {
                            if (chip[i] != null) {
                                chip[i].clear();
                            }
                        }
                    }
                }

                // Polls every 2 s during the first 6 s of betting, then every 4 s.
                long requestInterval = 4000;
                if (getStateDuration() <= 6000) {
                    requestInterval = 2000;
                }

                if (lastRequestTime + requestInterval < System.currentTimeMillis()) {
                    lastRequestTime = System.currentTimeMillis();
                    sendBetRequest();
                }

                // Integer division makes the final partial second count as 0, which closes
                // betting; the countdown sound plays once a second during the last 3 seconds.
                countdownSeconds = (roundStartTime - System.currentTimeMillis()) / 1000;
                if (countdownSeconds > 0) {
                    if (countdownSeconds <= 3 && stateCount % RenderConstants.renderTimesPerSecond == 0) {
                        playSound(countdownSound);
                    }
                } else {
                    setGameState(150);
                }
                break;
            case 150:
                if (stateCount == 0) {
                    // Saves this round's bets for the same and double buttons only when something
                    // was bet, so an idle round keeps the earlier snapshot.
                    if (chipMode) {
                        if (Util.getSum(chip) > 0) {
                            lastRoundChips = new HashMap[betTypeNames.size()];
                            for (int i = 0; i < lastRoundChips.length; i++) {
                                if (chip[i] != null) {
                                    lastRoundChips[i] = (HashMap) chip[i].clone();
                                }
                            }
                        }
                    } else if (Util.getSum(input) > 0) {
                        System.arraycopy(input, 0, lastRoundBets, 0, input.length);
                    }
                    // Pushes the final bets at once instead of waiting for the poll interval.
                    lastRequestTime = System.currentTimeMillis();
                    sendBetRequest();
                }
                break;
            case 200:
                tickBetting();
                break;
            case 500:
                if (stateCount == 5) {
                    playSound(bonusSound);
                }
                if (stateCount == 40) {
                    setGameState(700);
                }
                break;
            case 600:
                // A non-boss win is taken on tick 6; the boss's win was set on entering state 400.
                if (stateCount == 6 && !isBoss) {
                    pendingWin = roundResult.lastWin;
                }
                // After 40 ticks showing the win, moves on to the bonus or counting step.
                if (stateCount > 40) {
                    handleBonusPhase();
                }
                break;
            case 700:
                settleWinnings();
                break;
            default:
                break;
        }
    }

    /**
     * Loads shared resources after onSetup and initBetArrays. Any exception stops loading at that
     * point and is only printed, which leaves the later players, sounds and textures null.
     */
    @Override
    public void init() {
        gameState = 0;
        onSetup();
        initBetArrays();

        try {
            bonusPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/com/bonus.anu");
            bonusPlayer.setAnimation(0);
            bonusEffectPlayer = new MScaleAnimationPlayer(bonusPlayer.data);
            bonusEffectPlayer.setAnimation(1);
            bonusSound = LoadLibgdxRes.loadSound("/assets/com/bonus.mp3");

            bossPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/com/boss.anu");
            bossPlayer.initVector();
            bossPlayer.setAnimation(0);
            bossdownPlayer = new MScaleAnimationPlayer(bossPlayer.data);
            bossdownPlayer.setAnimation(1);
            // Boss sizing: the image rect gives the scale ratios, and collision rects 1 and 2 of
            // animation 3 are the targets for the boss and boss-down sprites.
            bossImageRect = AnimationPlayerUtil.getImageOfPlayerRect(bossPlayer.data, 0, 0);
            bossRect = AnimationPlayerUtil.getImageCollisionRect(bossPlayer.data, 3, 1);
            bossCollisionRect = AnimationPlayerUtil.getImageCollisionRect(bossPlayer.data, 3, 2);
            bossFailSound = LoadLibgdxRes.loadSound("/assets/com/boss_fail.ogg");

            numberPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/com/num.anu");
            numberPlayer.initVector();

            greenColor = new Color(0.0f, 1.0f, 0.0f, 1.0f);
            redColor = new Color(0.98039216f, 0.019607844f, 0.019607844f, 1.0f);
            blueColor = new Color(0.37254903f, 0.90588236f, 0.9764706f, 1.0f);

            countdownSound = LoadLibgdxRes.loadSound("/assets/com/countdown.ogg");
            chipFailSound = LoadLibgdxRes.loadSound("/assets/com/chip_in_fail.mp3");
            winSound = LoadLibgdxRes.loadSound("/assets/com/zhong.ogg");
            switchSound = LoadLibgdxRes.loadSound("/assets/com/switch.mp3");
            balanceChipSound = LoadLibgdxRes.loadSound("/assets/com/balance_chip.mp3");
            startSound = LoadLibgdxRes.loadSound("/assets/com/start.mp3");
            levelUpSound = LoadLibgdxRes.loadSound("/assets/com/levelup.ogg");

            // A 256×256 black fill at 60% alpha; it is drawn stretched to each rect. Each pixmap
            // is disposed once its texture has been created from it.
            Pixmap pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
            pixmap.setColor(0.0f, 0.0f, 0.0f, 0.6f);
            pixmap.fillRectangle(0, 0, 256, 256);
            semiBlackTexture = new Texture(pixmap);
            pixmap.dispose();

            Pixmap greenPixmap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
            greenPixmap.setColor(0.0f, 1.0f, 0.0f, 0.8f);
            greenPixmap.fillRectangle(0, 0, 256, 256);
            greenTexture = new Texture(greenPixmap);
            greenPixmap.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRoundPrepare() {}

    public void onRoundCleanup() {}

    @Override public void onResume() {}

    /**
     * Applies round data. It moves lastRoundId to the reply and reports the remaining plays, where
     * 0 ends the game. It updates the bonus pool and, in normal play, takes the balance and win
     * history from the server.
     */
    public void handleServerRound() {
        if (serverData != null) {
            if (GameInitData.log) {
                System.out.println(new StringBuilder().append(lastRoundId).append("  -- ").append(serverData.roundId).append("  --  ").append(serverData.result).append(" --  ").append(serverData.subResult).toString());
            }
            lastRoundId = serverData.roundId;

            // remain is optional; null or a negative value reports no play limit.
            if (serverData.remain != null && serverData.remain >= 0) {
                if (serverData.remain != null && serverData.remain == 0) {
                    game.gameHandler.sendMessage(6, "本次游戏结束!!");
                    isGameOver = true;
                } else {
                    game.gameHandler.sendMessage(160, "本次游戏还有" + serverData.remain + "");
                }
            }

            if (serverData.bonus != null) {
                bonusAmount = serverData.bonus.intValue();
            }

            if (playMode <= 0) {
                currentGold = serverData.curPoints;
                if (serverData.winHistory != null) {
                    winHistory = serverData.winHistory;
                }
                if (winHistory == null) {
                    winHistory = new ArrayList<>();
                }
            }
        }
    }

    /**
     * The order matters: clicks act on the state left by the last tick, then server data can
     * change the state before execute runs the state step.
     */
    @Override
    public final void tick() {
        processPressedButtons();
        pollServerData();
        execute();
        if (playMode > 0) {
            onRoundPrepare();
        }
    }

    /**
     * Merges the latest server reply into local state, then clears GameRealTimeData.recvData so
     * each reply is handled once. Outside single-player mode, a failure result ends the game, and
     * so does 60 s of silence once a round is known; the message is posted only once.
     */
    public final void pollServerData() {
        if (!GameInitData.single) {
            if (lastRoundId != -2 && System.currentTimeMillis() > 60000 + GameRealTimeData.recvMsgTime) {
                if (!isGameOver) {
                    game.gameHandler.sendMessage(6, "");
                }
                isGameOver = true;
                return;
            }
            // A reply still being calculated is skipped; because the clearing at the end is
            // skipped too, it stays in recvData until a newer reply overwrites it.
            if (GameRealTimeData.recvData != null && GameRealTimeData.recvData.actionRe == ReceiveData.RE_CALC) return;
            if (GameRealTimeData.recvData != null && GameRealTimeData.recvData.actionRe == CommonResult.RE_FAIL) {
                if (!isGameOver) {
                    game.gameHandler.sendMessage(6, GameRealTimeData.recvData.msg);
                }
                isGameOver = true;
                return;
            }
        }

        if (GameRealTimeData.recvData != null) {
            ReceiveData recvData = GameRealTimeData.recvData;

            // Gold gained outside betting is announced and added; a higher VIP level is stored and
            // celebrated with a sound.
            if (recvData != null && recvData.gold_add != null && recvData.gold_add > 0) {
                String msg = new StringBuilder().append("").append(colorText(new StringBuilder().append(recvData.gold_add).toString(), "")).append("").toString();
                if (recvData.vipLv != null && recvData.vipLv > GameDataManager.loginResultInfo.pi.vipLevel) {
                    GameDataManager.loginResultInfo.pi.vipLevel = recvData.vipLv;
                    msg = new StringBuilder(String.valueOf(msg)).append("<br>恭喜您的VIP等级升到").append(colorText(new StringBuilder().append(recvData.vipLv).toString(), "")).append("").toString();
                    playSound(levelUpSound);
                }
                game.gameHandler.sendMessage(150, msg);
                currentGold += recvData.gold_add;
            }

            bossGold = GameRealTimeData.recvData.boss != null ? GameRealTimeData.recvData.boss.gold : 0;
        }

        // A reply is adopted only if it is a different object and newer by time, so an older reply
        // that arrives late from another thread is ignored.
        if (GameRealTimeData.recvData != null
                && (serverData == null || serverData != GameRealTimeData.recvData
                        && GameRealTimeData.recvData.time > serverData.time)) {
            serverData = GameRealTimeData.recvData;

            // A result with a new round id marks the end of the round for tickBetting.
            if (serverData.roundId != lastRoundId && serverData.result != null) {
                roundResult = serverData;
            }

            if (serverData != null) {
                GameRealTimeData.online = serverData.online;
                GameRealTimeData.bossNums = serverData.bossNums == null ? 0 : serverData.bossNums;
                // A change in boss cap is broadcast once per change.
                if (serverData.boss_cap != null && GameRealTimeData.boss_cap != serverData.boss_cap.longValue()) {
                    GameRealTimeData.boss_cap = serverData.boss_cap;
                    game.gameHandler.sendMessage(220, serverData);
                }

                // Notices, charge info and boss info are forwarded only while the game is not
                // paused; the notice is compared with the last one so it is shown once.
                if (!MyLibgdxGame.gamePause) {
                    if (serverData.sys_notice != null && !serverData.sys_notice.equals(lastSysNotice)) {
                        lastSysNotice = serverData.sys_notice;
                        A_G.sysNotice = serverData.sys_notice;
                        game.gameHandler.sendMessage(400, serverData);
                    }

                    if (serverData.charge != null) {
                        GameDataManager.loginResultInfo.ci = serverData.charge;
                        game.gameHandler.sendMessage(410, serverData);
                    }

                    if (serverData.boss != null && serverData.boss_cap == null) {
                        game.gameHandler.sendMessage(420, serverData);
                    }
                }
            }

            // Multi mode skips round syncing.
            if (playMode > 0) return;

            // The server is more than one round ahead, or no round has been seen yet, so its round
            // is taken as is; the out-of-sync notice appears only if a round was already known.
            if (lastRoundId < serverData.roundId - 1) {
                if (lastRoundId != -2) {
                    LogCxx.i("");
                    game.gameHandler.sendMessage(150, "由于网络延迟，数据与服务器不同步，客户端数据重新同步!!");
                }
                handleServerRoundStart();
            } else {
                updateRoundStartTime();

                // Exactly one round ahead means the round this client bet in has closed. The
                // server's last-round bets and balance are compared with the local values. On a
                // mismatch the player is told that unplaced bets go back to the balance, and local
                // chips and balance are reloaded from the server.
                if (!GameInitData.single && lastRoundId == serverData.roundId - 1) {
                    boolean balanceMatches = false;
                    if (lastRoundId == serverData.roundId - 1) {
                        if (chipMode) {
                            input = chipMapsToArray(chip);
                        }
                        if (Util.arrayEquals(mapToLongArray(serverData.l_input), input) && serverData.lastGold == currentGold) {
                            balanceMatches = true;
                        }
                    }

                    if (!balanceMatches) {
                        game.gameHandler.sendMessage(90, "由于网络问题，有部分注未押上，押上的注参与结算，没押上的注将返还到余额中!! 如果频繁出现此提示，建议到网络好的环境下玩。");

                        if (GameInitData.log) {
                            System.out.println("");
                        }

                        boolean needReload;
                        if (bPrepay) {
                            if (lastRoundId == serverData.roundId - 1
                                    || CommonUtil.getSum(serverData.l_input) + serverData.lastGold == getCurrentBalance()) {
                                needReload = false;
                            } else {
                                needReload = true;
                            }
                        } else {
                            if (lastRoundId != serverData.roundId - 1
                                    && serverData.lastGold != currentGold) {
                                needReload = true;
                            } else {
                                needReload = false;
                            }
                        }

                        if (needReload) {
                            LogCxx.i("");
                            // Ending the local countdown 0.5 s earlier gives bets more time to
                            // reach the server in the next round.
                            timeOffsetMs += 500;
                            if (timeOffsetMs > 8000) {
                                timeOffsetMs = 8000;
                            }
                        } else {
                            LogCxx.i("");
                        }

                        loadServerChips();
                    }

                    // Closes betting if it is still open locally.
                    if (gameState == 100) {
                        setGameState(150);
                    }
                }

                // After a round closes, the last-round table totals are shown; within a round, the
                // current ones.
                if (serverData != null) {
                    if (lastRoundId < serverData.roundId) {
                        if (chipMode) {
                            chip_total_input = serverData.chip_l_total_input;
                        } else {
                            total_input = serverData.l_total_input;
                        }
                    } else {
                        if (chipMode) {
                            chip_total_input = serverData.chip_total_input;
                        } else {
                            total_input = serverData.total_input;
                        }
                    }
                }
            }
        }
        if (GameRealTimeData.recvData != null) {
            GameRealTimeData.recvData = null;
        }
    }

    /**
     * Handles the result's boss-down flag: it shows the notice, picks overlay animation 1 or 2,
     * starts drawBossAnimation at frame 0 and plays the fail sound. The flag is then set to null
     * so this fires only once. State 600 follows only for a non-boss player in normal play whose
     * pendingWin differs from lastWin; otherwise it goes straight to the bonus step.
     */
    public void handleBossDown() {
        if (roundResult.bossDown != null && roundResult.bossDown != 0) {
            game.gameHandler.sendMessage(155, "庄家被爆庄，庄家所有金豆将根据玩家押注重新分配!!");
            LogCxx.i("庄家被爆庄，庄家所有金豆将根据玩家押注重新分配!!");

            if (roundResult.bossDown == 1) {
                bossDownAnimId = 1;
            }
            if (roundResult.bossDown == 2) {
                bossDownAnimId = 2;
            }

            roundResult.bossDown = null;
            bossAnimFrame = 0;
            playSound(bossFailSound);
        }

        if (playMode > 0 || roundResult.lastWin == null || pendingWin == roundResult.lastWin || isBoss) {
            handleBonusPhase();
        } else {
            setGameState(600);
        }
    }

    /**
     * Called on each tick of state 700. It counts the win into currentGold by moving the
     * rounded-up half of pendingWin per tick: 100 adds 50, 25, 13, 6, 3, 2 and 1 over seven ticks.
     * A positive bonus is added whole on the first tick that adds a win. Losses drain the same way
     * but stop at a zero balance. Once both are zero it posts the boss and experience summary for
     * a new round, adopts that round, then requests state 50.
     */
    public void settleWinnings() {
        if (stateCount == 0 && serverData.bonusMsg != null) {
            game.gameHandler.sendMessage(140, serverData.bonusMsg);
        }

        if ((pendingWin > 0 || bonusWin > 0) && stateCount == 0) {
            playSound(balanceChipSound);
        }

        if (pendingWin <= 0 && bonusWin <= 0) {
            if (pendingWin < 0) {
                // For -100 this subtracts 50 and leaves -50 pending.
                currentGold += pendingWin - pendingWin / 2;
                pendingWin /= 2;
                if (currentGold <= 0) {
                    currentGold = 0;
                    pendingWin = 0;
                }
            }
        } else {
            currentGold += pendingWin - pendingWin / 2;
            pendingWin /= 2;
            currentGold += bonusWin;
            bonusWin = 0;
        }

        if (pendingWin == 0 && bonusWin == 0) {
            if (roundResult != null && roundResult.roundId > lastRoundId && playMode == 0) {
                String bossMsg = "";
                int bonusInfoType = 150;

                if (roundResult.lastBoss != null) {
                    bossMsg = new StringBuilder(String.valueOf(bossMsg))
                            .append(colorText(roundResult.lastBoss.name, ""))
                            .append(signPrefix(roundResult.lastBossWin))
                            .append(formatAmount(roundResult.lastBossWin))
                            .append("")
                            .toString();
                }

                // The boss changed between rounds, so the old and new boss are announced and
                // message type 160 is used.
                if ((roundResult.lastBoss == null || roundResult.boss == null || roundResult.lastBoss.id != roundResult.boss.id)
                        && roundResult.lastBoss != roundResult.boss) {
                    if (roundResult.lastBoss != null) {
                        bossMsg = appendText(bossMsg,
                                new StringBuilder(String.valueOf(colorText(roundResult.lastBoss.name, "")))
                                        .append(colorText(" ", ""))
                                        .toString());
                        bonusInfoType = 160;
                    }
                    if (roundResult.boss != null) {
                        bossMsg = appendText(bossMsg,
                                new StringBuilder(String.valueOf(colorText(roundResult.boss.name, "")))
                                        .append(colorText("", ""))
                                        .toString());
                        bonusInfoType = 160;
                    }
                }

                // This client was boss and no longer is, so the total boss win is reported along
                // with the tax or the VIP exemption.
                if (isBoss && (roundResult.boss == null || roundResult.boss.id != GameDataManager.loginResultInfo.pi.id)) {
                    bossMsg = new StringBuilder(String.valueOf(bossMsg))
                            .append("")
                            .append(signPrefix(roundResult.bossTotalWin))
                            .append(formatAmount(roundResult.bossTotalWin))
                            .append("")
                            .toString();

                    if (serverData.bossTax > 0) {
                        bossMsg = new StringBuilder(String.valueOf(bossMsg)).append("").append(formatAmount(serverData.bossTax)).append("").toString();
                    } else if (serverData.bossTotalWin > 0 && serverData.lastBoss != null && serverData.lastBoss.vipLevel > 0) {
                        bossMsg = new StringBuilder(String.valueOf(bossMsg)).append("，VIP玩家免税！").toString();
                    }
                    bonusInfoType = 160;
                }

                if (bossMsg.length() > 0) {
                    sendHandlerMessage(bonusInfoType, bossMsg);
                }

                if (roundResult != null && roundResult.getExp > 0) {
                    String expMsg = new StringBuilder().append("").append(colorText(new StringBuilder().append(roundResult.getExp).toString(), "")).append("").toString();
                    if (roundResult.lv > GameDataManager.loginResultInfo.pi.level) {
                        expMsg = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(expMsg)).append("").toString())).append("恭喜您升到了 ").append(colorText(new StringBuilder().append(roundResult.lv).toString(), "")).append("").toString();
                        playSound(levelUpSound);
                    }
                    GameDataManager.loginResultInfo.pi.level = roundResult.lv;
                    showInfoMessage(expMsg);
                }

                // Starts the next round locally through the same path a resync uses.
                handleServerRoundStart();
            }

            setGameState(50);
        }
    }

    /**
     * In prepay mode currentGold already excludes the bets on the table, so they are added back:
     * 900 left after a 100 bet gives 1000.
     */
    public final long getCurrentBalance() {
        return bPrepay ? getTotalBet() + currentGold : currentGold;
    }

    @Override public final void playLobbyMusic() {
        if (!GameSettings.disSound) {
            playMusic(lobbyMusic);
        } else {
            stopSounds();
        }
    }

    @Override public final String getExitTips() {
        return "";
    }

    /**
     * Leaves multi mode first, then stores the balance in the login info and stops audio.
     */
    @Override public final void exitGame() {
        if (playMode > 0) {
            leaveMultiMode();
        }
        GameDataManager.loginResultInfo.pi.gold = currentGold;
        stopSounds();
    }

    /**
     * Releases every pressed button to state 0 without clicking it; the boss button shows frame 2
     * while this player is boss.
     */
    public final void resetPressedButtons() {
        for (MButtonPlayer btn : allOperatorsMap.values()) {
            if (btn.state == 1) {
                btn.state = 0;
                if (isBoss && btn.name.equals("BTN_BOSS")) {
                    btn.setFrame(2);
                } else {
                    btn.setFrame(btn.state);
                }
            }
        }
    }

    /**
     * Releases pressed buttons like resetPressedButtons. Then, in chip mode, it drops the selected
     * chip on hoveredBetIndex if betting is open and the player is not boss. The area's own total
     * plus the chip must stay within getBetUpperLimit, where 0 means no limit: with a limit of
     * 1000, 950 on the area and a 100 chip, the drop fails. A successful drop counts the chip for
     * this player and for the table and, in prepay mode, takes it off currentGold.
     */
    @Override public final void touchUp() {
        for (MButtonPlayer btn : allOperatorsMap.values()) {
            if (btn.state == 1) {
                btn.state = 0;
                if (isBoss && btn.name.equals("BTN_BOSS")) {
                    btn.setFrame(2);
                } else {
                    btn.setFrame(btn.state);
                }
            }
        }

        if (chipMode) {
            if (gameState == 100 && !isBoss) {
                if (selectedChipIndex != null && hoveredBetIndex != -1) {
                    long betAmount = ChipAmounts.AMOUNTS[selectedChipIndex + minBetUnit];
                    if (getBetUpperLimit() == 0 || Util.weightedSum(chip[hoveredBetIndex]) + betAmount <= getBetUpperLimit()) {
                        Util.increment(chip[hoveredBetIndex], Long.valueOf(betAmount));
                        Util.increment(chip_total_input[hoveredBetIndex], Long.valueOf(betAmount));
                        if (bPrepay) {
                            currentGold -= betAmount;
                        }
                    } else {
                        playSound(chipFailSound);
                    }
                }
                hoveredBetIndex = -1;
            } else {
                hoveredBetIndex = -1;
            }
        }
    }

    /**
     * Returns to normal play with the room's multiplier and resyncs through
     * handleServerRoundStart.
     */
    public final void leaveMultiMode() {
        LogCxx.i();
        playMode = 0;
        if (GameDataManager.enterInfo != null) {
            multiplier = GameDataManager.enterInfo.modeInfo.multi;
        }
        handleServerRoundStart();
    }

    /**
     * Drains the queue on the game thread; in multi mode the presses are removed without being
     * clicked.
     */
    public void processPressedButtons() {
        while (pressedButtons.size() > 0) {
            MButtonPlayer btn = pressedButtons.remove(0);
            if (playMode <= 0) {
                onButtonClick(btn);
            }
        }
    }

    /**
     * Loads the chip sheet twice: chipsPlayer uses it as is, while chipsIncPlayer gets a
     * luminance-alpha copy of the first texture in its place. chipSizeRect is the base size that
     * chip rects and marker offsets are scaled against.
     */
    public final void initChipsRes() {
        chipsPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/com/chips.anu");
        chipsPlayer.initVector();
        chipsIncPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/com/chips.anu", chipsPlayer.data.imageVector);
        Texture origTex = (Texture) chipsPlayer.data.imageVector.get(0);
        chipSizeRect = AnimationPlayerUtil.getImageOfPlayerRect(chipsPlayer.data, 0, 0);
        Texture luminTex = MyLibgdxGame.toLuminanceAlpha(origTex);
        chipsIncPlayer.data.imageVector = new Vector();
        chipsIncPlayer.data.imageVector.add(luminTex);
        chipsIncPlayer.initVector();
        addChipSound = LoadLibgdxRes.loadSound("/assets/com/add_chip.mp3");
    }

    /**
     * Loads the card sprites; the three collision rects on animation 1 give the suit and value
     * offsets used by drawPoker.
     */
    public final void initPokerRes() {
        pokerPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/com/poke.anu");
        pokerPlayer.initVector();
        pokerBack = AnimationPlayerUtil.getImageOfPlayerRect(pokerPlayer.data, 0, 0);
        pokerBigColor = AnimationPlayerUtil.getCollisionRect(pokerPlayer, 1, 2);
        pokerSmallColor = AnimationPlayerUtil.getCollisionRect(pokerPlayer, 1, 1);
        pokerNum = AnimationPlayerUtil.getCollisionRect(pokerPlayer, 1, 0);
        handCardSound = LoadLibgdxRes.loadSound("/assets/com/hand_card.mp3");
    }

    /**
     * Draws bonusAmount with number style 4, anchored at the right edge of numberAnchorRect.
     */
    public final void drawTotalGold() {
        game.drawNumberPlayer(numberPlayer, 4, bonusAmount,
                numberAnchorRect.x + numberAnchorRect.width, numberAnchorRect.y, 1);
    }

    @Override public void onExit() {}

    /**
     * Per-area bet limit from room info; 0 when the info is missing, which touchUp treats as no
     * limit.
     */
    public long getBetUpperLimit() {
        if (GameDataManager.enterInfo != null && GameDataManager.enterInfo.modeInfo != null) {
            return GameDataManager.enterInfo.modeInfo.bet_upper_limit;
        }
        return 0;
    }

    public final void showBetLimitExceeded() {
        game.gameHandler.sendMessage(90, "超过下注的最大限制！");
    }
}
