/*
 * Runs one table of a banker-versus-zones card game on top of ChipBetTable. init lays out every
 * rect from the collision boxes of the table animation. The numeric gameState (50, 100, 150, 200,
 * 300, 400, with 600 and 700 also checked) advances through execute, tickBetting and
 * onStateChanged, while draw both renders each frame and moves the card animations. Hands live in
 * handsList with the banker at index 0 and one hand per bet zone after it; slotRects,
 * playerCardRects and playerCardAnims use the same row order, so all four must stay aligned. Round
 * results arrive in roundResult as a JSON int[][] of card ids, or are built locally by
 * onSingleStart, and a positive playMode runs a step-by-step guide through onRoundPrepare and the
 * highlight frames at the end of draw.
 */
package com.albelio.fruitmachine.client.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.albelio.b.AnimationPlayerUtil;
import com.albelio.b.LoadLibgdxRes;
import com.albelio.b.MButtonPlayer;
import com.albelio.b.MScaleAnimationPlayer;
import com.albelio.d.JsonAndObjTransfer;
import com.albelio.d.RenderRect;
import com.albelio.d.Util;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.bb.Card;
import com.albelio.slwhnd.bb.aa.BrnnData;
import com.albelio.slwhnd.bb.aa.NnType;
import com.albelio.slwhnd.bb.aa.CardDealer;
import com.albelio.slwhnd.bb.ChipAmounts;
import com.albelio.slwhnd.bb.GameConstants;
import com.albelio.slwhnd.client.RenderConstants;
import com.albelio.slwhnd.client.cc.PokerAnimation;
import com.albelio.slwhnd.client.cc.PokerTiming;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.client.data.MenuOperator;
import com.albelio.util.LogCxx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BrnnRoundState extends ChipBetTable {
	/**
	 * tablePlayer supplies both the table art and every layout rect; resultAnimPlayer is built on
	 * its data so the history panel can play its own animation, and scoreAnimPlayer draws the
	 * hand-rank labels.
	 */
	MScaleAnimationPlayer tablePlayer, resultAnimPlayer, scoreAnimPlayer;
	Texture bgTexture, barTexture;
	RenderRect panelRect, multipleRect;
	RenderRect[] multipleRects;
	RenderRect[] betHighlightRects;
	RenderRect bankerHighlightRect;
	RenderRect chipAreaRect, betAreaRect;

	// Number boxes per bet zone
	RenderRect[] upperScoreRects;   // Total bets on the zone
	RenderRect[] winLoseRects;      // Own bet on the zone

	/**
	 * Vertical gap between history rows, measured in init from animation 5's collision rects
	 * relative to tableRect; numberSpacing is the matching horizontal gap between entries in a
	 * row.
	 */
	int rowSpacing;
	int numberSpacing;
	RenderRect numberImageRect;
	/**
	 * While true, draw shows the history panel and the next touch only closes it.
	 */
	private boolean showingHistory;
	/**
	 * Rebuilt from winHistory on every frame the history panel is open; each row holds one signed
	 * multiplier per zone.
	 */
	List<int[]> historyRows;
	Texture shadeTexture, highlightTexture;
	List<RenderRect> slotRects, playerCardRects;
	RenderRect timerRect, tipRect;
	/**
	 * Banker hand at index 0, then the zoneHands in order; onStateChanged(300) fills them by this
	 * index from the round result.
	 */
	List<NnType> handsList;
	RenderRect tableRect;
	NnType bankerHand;
	/**
	 * zoneHands[i] belongs to bet zone i and is compared with bankerHand to settle chip[i].
	 */
	NnType[] zoneHands;
	RenderRect bankerCardRect, dealerCardRect, playerSlotRect;

	RenderRect resultPanelRect;

	/**
	 * One array of five card animations per row of handsList; a PokerAnimation's step counts
	 * frames, and negative values are a wait before the card moves.
	 */
	List<PokerAnimation[]> playerCardAnims;
	int chipGap = 10; // Horizontal inset of the number boxes inside a zone
	int cardPadding = 2;
	/**
	 * Ticks spent in state 400 before execute calls handleBossDown.
	 */
	int maxStateCount = 100;

	/**
	 * Compute the player's net win over all bet zones
	 */
	private long sumPlayerScore() {
		long total = 0;
		// Reads zoneHands and bankerHand, so it is only valid after state 200 created the hands
		// and state 300 filled them.
		for (int i = 0; i < chip.length; i++) {
			long amount = Util.weightedSum(chip[i]);
			// A zone that beats the banker pays the stake times its own hand's multiplier;
			// otherwise the stake is lost times the banker's multiplier, so any case where
			// isGreater is false counts as a loss. Example: 100 on a winning zone with multiplier
			// 3 and 50 on a losing zone against banker multiplier 2 give 300 - 100 = 200.
			if (zoneHands[i].isGreater(bankerHand))
				total += amount * NnType.getScoreTimes(zoneHands[i].niuScoreIndex);
			else
				total -= amount * NnType.getScoreTimes(bankerHand.niuScoreIndex);
		}
		return total;
	}

	private void setupCardAnimations() {
		// Hands are created fresh each round in state 200, before state 300 assigns cards to them.
		handsList = new ArrayList<>();
		{
			bankerHand = new NnType();
			bankerHand.initCards();
			handsList.add(bankerHand);
		}
		zoneHands = new NnType[betTypeNames.size()];
		for (int i = 0; i < zoneHands.length; i++) {
			NnType hand = new NnType();
			zoneHands[i] = hand;
			handsList.add(hand);
		}

		playerCardAnims = new ArrayList<>();
		// There are five rows, row 0 for the banker and one per bet zone. draw pairs row i
		// with handsList entry i and slotRects entry i.
		for (int i = 0; i < 5; i++) {
			// The fixed count of five rows covers every hand only when betTypeNames has four
			// entries, and slotRects must hold at least five rects.
			PokerAnimation[] anims = new PokerAnimation[5];
			playerCardAnims.add(anims);
			for (int j = 0; j < anims.length; j++) {
				anims[j] = new PokerAnimation();
				anims[j].orgX = dealerCardRect.x;
				anims[j].x = dealerCardRect.x;
				anims[j].orgY = dealerCardRect.y;
				anims[j].y = dealerCardRect.y;
				// Staggers cards by 4 frames in dealing order: row 0 card 0 starts at step 0, row
				// 0 card 1 at -4, row 1 card 0 at -20, row 4 card 4 at -96; draw increments step
				// once per frame in state 200.
				anims[j].step = -(anims.length * i * 1 + j) * 4;
				RenderRect slotRect = slotRects.get(i);
				// Cards of a row spread across the slot in fifths; with integer division a
				// 203-wide slot gives offsets 0, 40, 80, 120 and 160.
				anims[j].dstX = slotRect.x + slotRect.width / 5 * j;
				anims[j].dstY = slotRect.y;
				LogCxx.i("int8=" + j + " a=" + anims[j].step + " b=" + anims[j].orgX + " c=" +
						anims[j].orgY + " d=" + anims[j].x + " e=" + anims[j].y + " f=" + anims[j].dstX + " g=" +
						anims[j].dstY);
			}
		}
	}

	private void drawCardFace(int cardType, int cardIndex, float x, float y) {
		// Scales the card art so its width matches the deck rect, using the same factor for both
		// axes.
		float scaling = (float) dealerCardRect.width / pokerBack.width;
		drawPoker(cardType, cardIndex, x, y, scaling, scaling);
	}

	// ================= Events =================

	@Override
	public final void onSetup() {
		betTypeNames = BrnnData.betList;
	}

	@Override
	public final void touchDown(int x, int y) {
		// A touch while the history panel is open only closes it and is not passed to the table.
		if (showingHistory) { showingHistory = false; return; }
		super.touchDown(x, y);
	}

	@Override
	public final void onButtonClick(MButtonPlayer op) {
		super.onButtonClick(op);
		if (op.name.equals("BTN_HISTORY")) {
			// The base handler has already run; the panel appears on the next draw.
			showingHistory = true;
		}
	}

	@Override
	public final boolean canSelectChip(int sel) {
		// sel is an offset from minBetUnit, so sel 0 is the table's smallest chip; a chip is
		// selectable only if it still fits under getBossBetCap after the chips already bet.
		long amount = ChipAmounts.AMOUNTS[minBetUnit + sel];
		return this.getBossBetCap() - Util.getSum(chip) >= amount;
	}

	@Override
	public final void initBetArrays() {
		chipMode = true;
		bPrepay = false;
		super.initBetArrays();
		// winHistory entries are parsed into this list only while the history panel is drawn.
		historyRows = new ArrayList<>();
	}

	@Override
	public final void onStateChanged(int newState) {
		super.onStateChanged(newState);
		switch (newState) {
			case 150:
				// Drops the hovered zone so draw stops shading it.
				hoveredBetIndex = -1;
				break;
			case 200: {
				playSound(startSound);
				// New hands and deal animations for the round; draw moves the cards from the deck
				// while the state stays 200.
				this.setupCardAnimations();
			}
			break;
			case 300: {
				// In guide mode the round result is built locally before it is read below.
				if (playMode > 0) {
					this.onSingleStart();
					pollServerData();
				}
				CardDealer dealer = new CardDealer();
				dealer.shuffle();
				dealer.deal();
				// Row i of the result belongs to handsList entry i, so row 0 is the banker's; the
				// result needs at least as many rows as handsList.
				int[][] hands = (int[][]) JsonAndObjTransfer.json2Obj(roundResult.result, int[][].class);

				for (int i = 0; i < handsList.size(); i++) {
					int[] cardIds = hands[i];
					Card[] cards = new Card[cardIds.length];
					for (int j = 0; j < cards.length; j++) {
						cards[j] = new Card(cardIds[j]);
					}

					handsList.get(i).setCards(cards);
					handsList.get(i).analyzeNnType();
				}

				// Put the niu cards first, then the rest
				for (NnType hand : handsList) {
					// A first entry of -1 marks a hand with no niu, and its card order is kept.
					if (hand.niuCards[0] == -1) {
						continue;
					}

					ArrayList<Card> list = new ArrayList<>();
					for (int i = 0; i < hand.niuCards.length; i++) {
						// niuCards holds indices into mCards; the other cards follow in dealt
						// order, and the reveal in draw relies on this order to space the first
						// three cards apart from the rest.
						list.add(hand.mCards[hand.niuCards[i]]);
					}
					for (int i = 0; i < hand.mCards.length; i++) {
						Card card = hand.mCards[i];
						if (!list.contains(card)) {
							list.add(card);
						}
					}
					hand.mCards = list.toArray(new Card[0]);
				}
			}
			break;
			case 400:
				// The net win is fixed once at the start of settlement and shown by draw during
				// states 400, 600 and 700.
				pendingWin = sumPlayerScore();

				int[] scores = new int[chip.length];
				for (int i = 0; i < scores.length; i++) {
					// Per-zone multiplier signed by outcome, the same rule as sumPlayerScore but
					// without stakes.
					scores[i] = zoneHands[i].isGreater(bankerHand) ?
							NnType.getScoreTimes(zoneHands[i].niuScoreIndex) :
							-NnType.getScoreTimes(bankerHand.niuScoreIndex);
				}

				String str = "";
				for (int i = 0; i < scores.length; i++) {
					// Stored as a comma list with a trailing comma, for example "3,-2,1,-1,";
					// String.split drops the trailing empty field when the panel parses it.
					str += scores[i] + ",";
				}
				winHistory.add(str);
				// Only the ten latest rounds are kept, oldest removed first.
				if (winHistory.size() > 10) {
					winHistory.remove(0);
				}
				break;
			default:
				break;
		}

		// Runs after the switch for every transition into 100, including the one from
		// onRoundCleanup.
		if (newState == 100) {
			playSound(switchSound);
			this.clearChipMarkers();
		}
	}

	@Override
	public final long getBossBetCap() {
		// Without mode info the cap is a fifth of current gold, e.g. 5000 for 25000.
		if (GameDataManager.enterInfo == null || GameDataManager.enterInfo.modeInfo == null) {
			return (long) (currentGold / 5f);
		}
		// With no banker limit the cap is bet_percent of the player's gold.
		if (GameDataManager.enterInfo.modeInfo.boss_percent == 0 || bossGold == 0) {
			return (long) ((float) currentGold * GameDataManager.enterInfo.modeInfo.bet_percent / 100f);
		}
		// Otherwise the smaller limit applies: 9000 gold at bet_percent 10 gives 900, bossGold
		// 5000 at boss_percent 10 gives 500, so the cap is 500.
		return Math.min((long) ((float) currentGold * GameDataManager.enterInfo.modeInfo.bet_percent / 100f),
				bossGold * GameDataManager.enterInfo.modeInfo.boss_percent / 100);
	}

	@Override
	public final void onSingleStart() {
		// Builds a complete round result locally; the hands come from dealer.getHands() in the
		// JSON form onStateChanged(300) parses.
		CardDealer dealer = new CardDealer();
		dealer.shuffle();
		dealer.deal();

		ReceiveData rd = new ReceiveData();
		// The result passes through GameRealTimeData.recvData, then becomes both roundResult and
		// serverData, and the shared slot is emptied again at the end.
		GameRealTimeData.recvData = rd;

		rd.result = (JsonAndObjTransfer.obj2Json(dealer.getHands()));

		// Round ids count up from the last one; the remaining values are fixed.
		rd.roundId = 1 + lastRoundId;
		rd.lastWin = 30L;
		rd.timeToN = 10000;

		// One empty map per zone for both total-input arrays.
		rd.chip_l_total_input = new HashMap[4];
		rd.chip_total_input = new HashMap[4];
		for (int i = 0; i < rd.chip_l_total_input.length; i++) {
			rd.chip_l_total_input[i] = new HashMap<>();
			rd.chip_total_input[i] = new HashMap<>();
		}

		rd.bonus = 999111;

		// Carries over the previous server time when there is one.
		if (serverData != null) {
			rd.time = serverData.time;
		}
		roundResult = GameRealTimeData.recvData;
		serverData = GameRealTimeData.recvData;
		GameRealTimeData.recvData = null;
	}

	@Override
	public final void tickBetting() {
		super.tickBetting();
		// In guide mode betting closes after 4.5 seconds without waiting for the server.
		if (getStateDuration() > 4500) {
			if (playMode > 0) {
				setGameState(300);
			}
		}
	}

	@Override
	public final void enterSettleState() {
		// Moves to the reveal 4.5 seconds after entering the state, whatever playMode is.
		if (getStateDuration() > 4500) {
			setGameState(300);
		}
	}

	@Override
	public final void execute() {
		super.execute();
		// Chip markers are added every tick, before the state checks.
		this.addChipMarkers();

		switch (gameState) {
			case 50:
				// Leaves state 50 at once while its tick count is zero.
				if (stateCount == 0) {
					setGameState(100);
				}
				break;
			case 100:
				if (playMode > 0 && playMode < 13) {
					// During guide steps 1 to 12 this is rewritten on every tick of state 100,
					// keeping the start time half of delaySeconds ahead of now.
					roundStartTime = System.currentTimeMillis() + GameConstants.delaySeconds / 2 * 1000;
				}
				break;
			case 150:
				// Waits more than 20 ticks in 150 before dealing.
				if (stateCount > 20) {
					setGameState(200);
				}
				break;
			case 200:
				// If no result has arrived 4.5 seconds into dealing, the table falls back to 150,
				// and the next entry into 200 rebuilds the hands and deal animations.
				if (roundResult == null && getStateDuration() > 4500) {
					setGameState(150);
				}
				break;
			case 400:
				// Settlement ends after maxStateCount ticks.
				if (stateCount > maxStateCount) {
					this.handleBossDown();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void init() {
		super.init();
		// Any exception is only printed and the remaining layout steps are skipped, leaving later
		// fields null for draw.
		try {
			initPokerRes();
			initChipsRes();

			// minBetUnit is the ChipAmounts.AMOUNTS index that chip selector 0 maps to.
			minBetUnit = ChipAmounts.findIndexOrZero(betMultiple);
			selectedChipIndex = 1;
			bgTexture = LoadLibgdxRes.loadTexture("/assets/brnn/nn_bg.png");
			bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			barTexture = LoadLibgdxRes.loadTexture("/assets/brnn/nn_bar.png");
			barTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			tablePlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/brnn/brnn.anu");
			tablePlayer.initVector();

			// Shares tablePlayer's data so the history panel can play its own animation.
			resultAnimPlayer = new MScaleAnimationPlayer(tablePlayer.data);

			// Loads the hand-rank labels against the table's image set.
			scoreAnimPlayer = (MScaleAnimationPlayer) LoadLibgdxRes.loadResFile("/assets/brnn/niu.anu", tablePlayer.data.imageVector);

			// Layout rects from the collision boxes of animation 0
			panelRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 1); // Bar
			centerMultipleRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 2);
			timerRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 10);
			tipRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 11);
			gameRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 12);
			// Trim 30 px off the game area height
			gameRect.height -= 30;

			// Enlarged copy of the center rect, used by the guide
			multipleRect = new RenderRect(centerMultipleRect);
			multipleRect.inflate(30, 10);
			game.gameHandler.sendEmptyMessage(210);

			multipleRects = new RenderRect[4];
			for (int i = 0; i < multipleRects.length; i++) {
				multipleRects[i] = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 3 + i);
			}
			totalGoldRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 8);
			scoreRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 0, 9);

			// Chip selector rects (animation 2, collision rects 2-7)
			chipsRects = new RenderRect[6];
			for (int i = 0; i < chipsRects.length; i++) {
				chipsRects[i] = AnimationPlayerUtil.getCollisionRect(tablePlayer, 2, i + 2);
			}

			// Banker marker, centered in collision rect 2 of animation 1
			RenderRect bankerRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 1, 2);
			bankerCardRect = AnimationPlayerUtil.getImageOfPlayerRect(tablePlayer.data, 4, 0);
			// Centers the marker on bankerRect: a rect at x 50 that is 100 wide and a 60-wide
			// marker give 50 + 50 - 30 = 70.
			bankerCardRect.x = (short) (bankerRect.x + bankerRect.width / 2 - bankerCardRect.width / 2);
			bankerCardRect.y = (short) (bankerRect.y + bankerRect.height / 2 - bankerCardRect.height / 2);

			// Deck position, centered on the same rect
			dealerCardRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 1, 3);
			dealerCardRect.x = (short) (bankerRect.x + bankerRect.width / 2 - dealerCardRect.width / 2);
			dealerCardRect.y = (short) (bankerRect.y + bankerRect.height / 2 - dealerCardRect.height / 2);

			// Bet zones (animation 1, collision rects from 5 on)
			betTypesRects = new RenderRect[betTypeNames.size()];
			for (int i = 0; i < betTypesRects.length; i++) {
				betTypesRects[i] = AnimationPlayerUtil.getCollisionRect(tablePlayer, 1, i + 5);
			}

			// Rect spanning all chip selectors
			chipAreaRect = new RenderRect(chipsRects[0]);
			// Grows the first selector's height by the vertical distance to selector 5, so with
			// equal selector heights the rect ends at the bottom of selector 5.
			chipAreaRect.height += chipsRects[5].y - chipsRects[0].y;

			// Rect spanning all bet zones
			betAreaRect = new RenderRect(betTypesRects[0]);
			// Same span for the zones, which needs at least four zones stacked vertically.
			betAreaRect.height += betTypesRects[3].y - betTypesRects[0].y;

			// History table layout: origin and row/column spacing from animation 5
			tableRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 5, 0);
			// Spacing is the offset from the table origin to rects 1 and 2 of animation 5.
			rowSpacing = AnimationPlayerUtil.getCollisionRect(tablePlayer, 5, 1).y - tableRect.y;
			numberSpacing = AnimationPlayerUtil.getCollisionRect(tablePlayer, 5, 2).x - tableRect.x;
			numberImageRect = AnimationPlayerUtil.getImageOfPlayerRect(tablePlayer.data, 13, 0);

			// Card slots: banker first, then one per bet zone
			slotRects = new ArrayList<>();
			playerSlotRect = AnimationPlayerUtil.getCollisionRect(tablePlayer, 1, 4);
			slotRects.add(playerSlotRect);
			for (int i = 0; i < betTypeNames.size(); i++) {
				RenderRect rect = new RenderRect(playerSlotRect);
				// Each zone's slot keeps the banker slot's x and size but is centered vertically
				// on its zone.
				rect.y = (short) (betTypesRects[i].centerY() - rect.height / 2);
				slotRects.add(rect);
			}

			playerCardRects = new ArrayList<>();
			for (int i = 0; i < 5; i++) {
				RenderRect rect = new RenderRect(slotRects.get(i));
				// Rank labels sit 40 pixels below each card slot, one per hand row.
				rect.y += 40;
				playerCardRects.add(rect);
			}

			// Result history panel image
			resultPanelRect = AnimationPlayerUtil.getImageOfPlayerRect(tablePlayer.data, 5, 0);

			// Solid 80% black texture, stretched behind the total-bet numbers.
			Pixmap p = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
			p.setColor(0, 0, 0, 0.8f);
			p.fillRectangle(0, 0, 256, 256);
			shadeTexture = new Texture(p);
			p.dispose();

			// Green overlay for flashing winning zones
			p = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
			p.setColor(0, 1, 0, 0.9f);
			p.fillRectangle(0, 0, 256, 256);
			highlightTexture = new Texture(p);
			p.dispose();

			// Precompute bet zone expanded rects
			betHighlightRects = new RenderRect[betTypesRects.length];
			for (int i = 0; i < betTypesRects.length; i++) {
				RenderRect rect = new RenderRect(betTypesRects[i]);
				rect.inflate(6, 4);
				betHighlightRects[i] = rect;
			}
			bankerHighlightRect = new RenderRect(bankerCardRect);
			bankerHighlightRect.inflate(6, 4);

			// Total-bet boxes at the bottom of each zone
			upperScoreRects = new RenderRect[betTypeNames.size()];
			for (int i = 0; i < upperScoreRects.length; i++) {
				// Height is the number image height plus cardPadding above and below, e.g. 20
				// becomes 24; the box is pinned to the zone's bottom edge and inset chipGap from
				// each side.
				upperScoreRects[i] = new RenderRect('\0');
				upperScoreRects[i].x = (short) (betTypesRects[i].x + chipGap);
				upperScoreRects[i].width = (short) (betTypesRects[i].width - chipGap * 2);
				upperScoreRects[i].height = (short) (AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 3, 0).height + cardPadding * 2);
				upperScoreRects[i].y = (short) (betTypesRects[i].y + betTypesRects[i].height - upperScoreRects[i].height);
			}

			// Own-bet labels above each zone
			winLoseRects = new RenderRect[betTypeNames.size()];
			for (int i = 0; i < winLoseRects.length; i++) {
				winLoseRects[i] = new RenderRect('\0');
				winLoseRects[i].x = (short) (betTypesRects[i].x + chipGap);
				winLoseRects[i].width = (short) (betTypesRects[i].width - chipGap * 2);
				winLoseRects[i].height = (short) (AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 3, 0).height + cardPadding * 2);
				// Three quarters of the box sits above the zone's top edge: a 24-high box starts
				// 18 pixels above it.
				winLoseRects[i].y = (short) (betTypesRects[i].y - winLoseRects[i].height / 4 * 3);
			}

			// Init menu buttons
			for (int i = 0; i < MenuOperator.menuOperators.length; i++) {
				String name = MenuOperator.menuOperators[i];
				// Button i takes image collision rect i+3 of animation 0 and plays animation i+6;
				// the map key is the operator name that onButtonClick matches.
				RenderRect rect = AnimationPlayerUtil.getImageCollisionRect(tablePlayer.data, 0, i + 3);
				MButtonPlayer btn = new MButtonPlayer(tablePlayer.data, rect.x, rect.y);
				btn.rect = rect;
				btn.setAnimation(i + 6);
				btn.name = name;
				allOperatorsMap.put(btn.name, btn);
			}

			lobbyMusic = LoadLibgdxRes.loadMusic("/assets/brnn/bg.mp3");
			startSound = LoadLibgdxRes.loadSound("/assets/com/start.mp3");
			lobbyMusic.setLooping(true);

			// Single-player mode: initialize RecvData
			if (GameInitData.single) {
				// In single mode a starting result with 10000 points is published before the first
				// round, and both total-input maps point at the same map.
				ReceiveData rd = new ReceiveData();
				GameRealTimeData.recvData = rd;

				rd.roundId = 0;
				rd.timeToN = 10000;
				rd.curPoints = 10000;
				rd.bonus = 19999;
				rd.total_input = new HashMap<>();
				rd.l_total_input = rd.total_input;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRoundPrepare() {
		// Each case waits, may show a guide message through handler message 150 or 160, advances
		// playMode and restarts the state timer; steps not listed fall to default.
		switch (playMode) {
			case 1: {
				if (getStateDuration() > 1500) {
					playMode++;
					this.resetStateCount();
					game.gameHandler.sendMessage(150, "这里是您当前拥有的金豆数");
				}
			}
			break;
			case 2: {
				if (getStateDuration() > 4000) {
					playMode++;
					this.resetStateCount();
				}
			}
			break;
			case 3: {
				if (getStateDuration() > 1500) {
					playMode++;
					this.resetStateCount();
					game.gameHandler.sendMessage(150, "开奖时间的倒计时，在变成0之前，都可以下注");
				}
			}
			break;
			case 5: {
				if (getStateDuration() > 1500) {
					playMode++;
					this.resetStateCount();
					game.gameHandler.sendMessage(150, "这里是用于下注的筹码");
				}
			}
			break;
			case 7: {
				if (getStateDuration() > 1500) {
					playMode++;
					this.resetStateCount();
					game.gameHandler.sendMessage(150, "您可以选中某个筹码后，在 东 南 西 北 四个格子里点击进行下注");
				}
			}
			break;
			case 9: {
				// Step 9 shows its prompt without a delay, and step 10 then waits for the first
				// chip to be placed.
				game.gameHandler.sendMessage(150, "请尝试下注1个筹码");
				playMode++;
				this.resetStateCount();
			}
			break;
			case 10: {
				if (Util.getSum(chip) > 0) {
					playMode++;
					this.resetStateCount();
				}
			}
			break;
			case 11: {
				if (getStateDuration() > 1500) {
					playMode++;
					this.resetStateCount();
					game.gameHandler.sendMessage(150, "这里的数字代表您的下注");
				}
			}
			break;
			case 13: {
				game.gameHandler.sendMessage(150, "等待开牌... 注意：下注不能超过自己拥有金豆数的九分之一");
				playMode++;
				this.resetStateCount();
			}
			break;
			case 14: {
				playMode++;
				this.resetStateCount();
			}
			break;
			case 15: {
				// Step 15 waits for state 700 and then jumps straight to 19, past steps 16 to 18.
				if (gameState == 700) {
					playMode = 19;
				}
			}
			break;
			case 17: {
				game.gameHandler.sendMessage(150, "恭喜您完成基本游戏流程。");
				playMode++;
				this.resetStateCount();
			}
			break;
			case 19: {
				if (getStateDuration() > 1500) {
					playMode++;
					this.resetStateCount();
					game.gameHandler.sendMessage(160, "路子 可以查看开奖的历史记录");
				}
			}
			break;
			case 21: {
				playMode++;
				this.resetStateCount();
				game.gameHandler.sendMessage(160, "游戏帮助到此结束。 如果想查看本帮助，请点击 菜单-> 游戏帮助.");
			}
			break;
			case 22:
				// The last step leaves guide mode.
				this.leaveMultiMode();
				break;
			case 0:
			default:
				// Unlisted positive steps (4, 6, 8, 12, 16, 18, 20) advance after 4 seconds, which
				// gives the matching highlight in draw its steady phase; playMode 0 does nothing.
				if (playMode > 0) {
					if (getStateDuration() > 4000) {
						playMode++;
						this.resetStateCount();
					}
				}
				break;
		}
	}

	@Override
	public final void onRoundCleanup() {
		// Restarts the guide at step 1 with a fixed balance of 1,000,000 and no own bets.
		playMode = 1;
		currentGold = 1000000;
		isBoss = false;
		if (chip != null) {
			for (int i = 0, length = chip.length; i < length; i++) {
				chip[i].clear();
			}
		}
		showingHistory = false;
		setGameState(100);
	}

	@Override
	public final void draw() {
		// The screen is laid out for a fixed 480x800 area, which is also used to center the
		// history panel.
		SpriteBatch bt = batch = game.batch;

		// Background
		bt.draw(bgTexture, 0, 0, 480, 800);
		bt.draw(barTexture, panelRect.x, panelRect.y, panelRect.width, panelRect.height);

		// Buttons
		for (MButtonPlayer op : allOperatorsMap.values()) {
			op.draw(bt);
		}

		// Highlight winning zones during settlement
		if (gameState == 400) {
			for (int i = 0; i < betHighlightRects.length; i++) {
				if (zoneHands[i].isGreater(bankerHand)) {
					// Winning zones flash green for 6 of every 12 frames.
					if (stateCount % 12 < 6) {
						RenderRect r = betHighlightRects[i];
						bt.draw(highlightTexture, r.x, r.y, r.width, r.height);
					}
				}
			}
		}

		// Win display: flashes during settlement, steady afterwards
		if (pendingWin != 0 && (
				gameState == 400 ||
						gameState == 600 ||
						gameState == 700)) {
			// Outside 400 the value stays on; in 400 it shows while stateCount modulo the frame
			// rate is at most half of it, e.g. frames 0 to 15 of each 30 at 30 per second.
			boolean show = gameState != 400 || stateCount % RenderConstants.renderTimesPerSecond <= RenderConstants.renderTimesPerSecond / 2;
			if (show) {
				Color orgColor = new Color(bt.getColor());
				// A loss is drawn as its magnitude in red.
				long display = pendingWin;
				if (pendingWin < 0) {
					display = -pendingWin;
					bt.setColor(redColor);
				} else {
					bt.setColor(greenColor);
				}
				game.drawNumberPlayer(numberPlayer, 5, display, scoreRect.x + scoreRect.width, scoreRect.y, 1);
				bt.setColor(orgColor);
			}
		}

		// Table layers (animations 0 and 1)
		tablePlayer.spriteY = tablePlayer.spriteX = 0;
		tablePlayer.setAnimation(0);
		tablePlayer.draw(bt);

		tablePlayer.setAnimation(1);
		tablePlayer.draw(bt);

		// Draw bet chips on table
		chipsPlayer.setAnimation(0);
		for (int idx = 0; idx < betTypesRects.length; idx++) {
			RenderRect rr = betTypesRects[idx];
			int drawn = 0;
			for (PokerTiming marker : chipMarkers[idx]) {
				// At most 100 markers are drawn per zone; the rest are skipped.
				if (drawn++ >= 100)
					break;
				chipsPlayer.setAnimation(ChipAmounts.findIndex(marker.chipAmount));
				chipsPlayer.spriteX = rr.x + marker.offsetX;
				chipsPlayer.spriteY = rr.y + marker.offsetY;
				chipsPlayer.scaleX = markerRatioX;
				chipsPlayer.scaleY = markerRatioY;
				chipsPlayer.draw(bt);
			}
		}
		// The hovered zone gets an inflated dark overlay.
		if (hoveredBetIndex != -1) {
			RenderRect r = new RenderRect(betTypesRects[hoveredBetIndex]);
			r.inflate(10, 10);
			bt.draw(semiBlackTexture, r.x, r.y, r.width, r.height);
		}

		// Reselect the default chip when none is selected and the minimum bet still fits
		if (selectedChipIndex == null && Util.getSum(chip) + ChipAmounts.AMOUNTS[minBetUnit] <= this.getBossBetCap()) {
			selectedChipIndex = 1;
		}

		// Steps the chip down until it fits under the cap; going below index 0 clears the
		// selection, which ends the loop. Example: if selectors 2 and 1 are too large but 0 fits,
		// index 2 becomes 0.
		while (selectedChipIndex != null && selectedChipIndex + minBetUnit >= 0 && !this.canSelectChip(selectedChipIndex)) {
			selectedChipIndex--;
			if (selectedChipIndex != null && selectedChipIndex < 0) {
				selectedChipIndex = null;
			}
		}

		this.drawChips(bt);

		// Total bets per zone
		for (int idx = 0; idx < upperScoreRects.length; idx++) {
			RenderRect rect = upperScoreRects[idx];
			bt.draw(shadeTexture, rect.x, rect.y, rect.width, rect.height);
			// Totals from all players are right-aligned chipGap inside the shade box.
			game.drawNumberPlayer(numberPlayer, 3, Util.weightedSum(placedChipTotals[idx]), rect.x + rect.width - chipGap, rect.y + cardPadding, 1);
		}

		// Own bets per zone
		for (int idx = 0; idx < winLoseRects.length; idx++) {
			RenderRect rect = winLoseRects[idx];
			game.drawNumberPlayer(numberPlayer, 6, Util.weightedSum(chip[idx]), rect.x + rect.width - 1, rect.y, 1);
		}

		// Player gold
		Color orgColor = new Color(bt.getColor());
		bt.setColor(blueColor);
		game.drawNumberPlayer(numberPlayer, 5, currentGold, totalGoldRect.x + totalGoldRect.width, totalGoldRect.y, 1);
		bt.setColor(orgColor);

		// Countdown
		if (gameState == 100 && countdownSeconds > 0) {
			// The timer animation blinks only outside the guide and while more than three seconds
			// remain; the digits draw while any second remains.
			if ((stateCount % 12 < 7 && countdownSeconds > 3) && playMode == 0) {
				tablePlayer.setAnimation(11);
				tablePlayer.spriteX = timerRect.x;
				tablePlayer.spriteY = timerRect.y;
				tablePlayer.draw(bt);
			}
			game.drawNonScalePlayer(numberPlayer, 1, countdownSeconds, centerMultipleRect.x + (centerMultipleRect.width >> 1), centerMultipleRect.y, 2, false);
		}

		if (gameState == 150 && stateCount % 12 < 8) {
			tablePlayer.setAnimation(12);
			tablePlayer.spriteX = tipRect.x;
			tablePlayer.spriteY = tipRect.y;
			tablePlayer.draw(bt);
		}

		if (gameState >= 200) {
			// Banker marker
			tablePlayer.setAnimation(4);
			tablePlayer.scaleX = tablePlayer.scaleY = 1;
			tablePlayer.spriteX = bankerCardRect.x;
			tablePlayer.spriteY = bankerCardRect.y;
			tablePlayer.draw(bt);
		}

		// Deck
		if (gameState == 200) {
			pokerPlayer.setAnimation(0);

			// Scale so the deck back matches dealerCardRect's width.
			pokerPlayer.scaleX = (float) dealerCardRect.width / pokerBack.width;
			pokerPlayer.scaleY = pokerPlayer.scaleX;
			pokerPlayer.spriteX = dealerCardRect.x;
			pokerPlayer.spriteY = dealerCardRect.y;
			pokerPlayer.draw(bt);
		}

		// Deal card backs to the slots
		if (gameState == 200) {
			for (PokerAnimation[] list : playerCardAnims) {
				for (int i = 0; i < list.length; i++) {
					PokerAnimation anim = list[i];
					// Negative steps keep the card on the deck, steps 0 to 12 move it a twelfth of
					// the way per frame, and after 12 it stays in its slot.
					if (anim.step >= 0 && anim.step <= 12) {
						anim.x = anim.orgX + (anim.dstX - anim.orgX) / 12 * anim.step;
						anim.y = anim.orgY + (anim.dstY - anim.orgY) / 12 * anim.step;
					} else if (anim.step > 12) {
						anim.x = anim.dstX;
						anim.y = anim.dstY;
					}
					anim.step++;

					// The deal sound plays once per card, on the frame its step reaches 0.
					if (anim.step == 0) {
						this.playSound(handCardSound);
					}

					pokerPlayer.setAnimation(0);
					pokerPlayer.scaleX = (float) dealerCardRect.width / pokerBack.width;
					pokerPlayer.scaleY = pokerPlayer.scaleX;
					pokerPlayer.spriteX = (int) anim.x;
					pokerPlayer.spriteY = (int) anim.y;
					pokerPlayer.draw(bt);
				}
			}
			// In single mode the deal ends after 50 ticks.
			if (GameInitData.single && this.stateCount > 50) {
				setGameState(300);
			}
		}

		// Reveal the hands
		if (gameState == 300 || gameState == 400) {
			// On the first frame of 300 every card is sent to its slot's left edge. Rows wait 20
			// frames per row counted from the end, so with five rows the last zone row starts at
			// -20 and the banker row at -100, and the banker hand finishes last.
			if (gameState == 300 && stateCount == 0) {
				for (int i = 0; i < playerCardAnims.size(); i++) {
					PokerAnimation[] anims = playerCardAnims.get(i);
					for (int j = 0; j < anims.length; j++) {
						PokerAnimation anim = anims[j];
						anim.step = -(playerCardAnims.size() - i) * 20;
						RenderRect slotRect = slotRects.get(i);
						anim.orgX = anim.x;
						anim.orgY = anim.y;
						anim.dstX = slotRect.x;
						anim.dstY = slotRect.y;
					}
				}
			}

			for (int handIndex = 0; handIndex < playerCardAnims.size(); handIndex++) {
				PokerAnimation[] anims = playerCardAnims.get(handIndex);
				NnType hand = handsList.get(handIndex);
				for (int j = 0; j < anims.length; j++) {
					PokerAnimation anim = anims[j];
					anim.step++;
					// Steps 1 to 12 gather a row's cards into one pile at the slot.
					if (anim.step <= 12 && anim.step > 0) {
						anim.x = anim.orgX + (anim.dstX - anim.orgX) / 12 * anim.step;
						anim.y = anim.orgY + (anim.dstY - anim.orgY) / 12 * anim.step;
					}

					pokerPlayer.setAnimation(0);
					pokerPlayer.scaleX = (float) dealerCardRect.width / pokerBack.width;
					pokerPlayer.scaleY = pokerPlayer.scaleX;
					pokerPlayer.spriteX = (int) anim.x;
					pokerPlayer.spriteY = (int) anim.y;

					// Shrink the card back horizontally (first half of the flip)
					if (anim.step <= 22 && anim.step > 12) {
						// zf falls from 0.9 at step 13 to 0 at step 22, and spriteX moves right so
						// the back shrinks toward its center.
						float zf = (10 - (anim.step - 12)) / 10f;
						pokerPlayer.scaleX *= zf;
						pokerPlayer.spriteX += (1 - zf) * dealerCardRect.width / 2;
					}

					if (anim.step <= 22) {
						pokerPlayer.draw(bt);
					}

					Card xcard = hand.mCards[j];

					// Grow the card face (second half of the flip)
					if (anim.step <= 32 && anim.step > 22) {
						// zf grows from 0.1 at step 23 to 1 at step 32 while x shifts back,
						// completing the flip around the card's center.
						float zf = (anim.step - 22) / 10f;
						int column = xcard.color;
						int row = xcard.num - 1;
						float drawx = anim.x + (1 - zf) * dealerCardRect.width / 2;
						float drawy = anim.y;
						float drawScale = (float) dealerCardRect.width / pokerBack.width;
						float flipX = drawScale * zf;
						drawPoker(column, row, drawx, drawy, flipX, drawScale);
					}

					if (anim.step == 32) {
						// Swapping origin and destination sends each card from the pile back out
						// to the position it had when dealt.
						int ofs = (int) anim.orgX;
						anim.orgX = anim.dstX;
						anim.dstX = ofs;

						// Offset the cards of a hand that has a niu
						if (hand.niuCards[0] != -1) {
							// With a niu, card 1 moves 6 left, card 2 moves 12 left and card 3
							// moves 6 right, so the gap between cards 2 and 3 grows by 18 and the
							// first three stand apart.
							float dif = 6;
							if (j == 1) {
								anim.dstX -= dif;
							}
							if (j == 2) {
								anim.dstX -= dif * 2;
							}
							if (j == 3) {
								anim.dstX += dif;
							}
						}
					}

					// Steps 33 to 44 slide the face-up cards out over 12 frames.
					if (anim.step <= 44 && anim.step > 32) {
						int delta = anim.step - 32;
						anim.x = anim.orgX + (anim.dstX - anim.orgX) / 12 * delta;
						anim.y = anim.orgY + (anim.dstY - anim.orgY) / 12 * delta;
						drawCardFace(xcard.color, xcard.num - 1, anim.x, anim.y);
					}

					if (anim.step > 44) {
						drawCardFace(xcard.color, xcard.num - 1, anim.x, anim.y);
						// Draw score after last card
						if (j == anims.length - 1) {
							scoreAnimPlayer.setAnimation(hand.niuScoreIndex);
							// indexOf returns handIndex here, picking that row's label rect.
							RenderRect labelRect = playerCardRects.get(playerCardAnims.indexOf(anims));
							short[] info = AnimationPlayerUtil.getImageOfPlayerRectArray(scoreAnimPlayer.data, scoreAnimPlayer.animation, 0);
							scoreAnimPlayer.spriteX = labelRect.centerX() - info[2] / 2;
							scoreAnimPlayer.spriteY = labelRect.centerY() - info[3] / 2;
							scoreAnimPlayer.draw(bt);

							// The banker row starts last, so its label appearing means every hand
							// is shown and settlement begins; later frames in 400 keep drawing the
							// finished hands.
							if (gameState == 300 && handIndex == 0) {
								setGameState(400);
							}

							// Zone rows show a multiplier on the zone: green with the zone's own
							// times when it beats the banker, red with the banker's times
							// otherwise.
							if (handIndex > 0) {
								RenderRect slotRect = betTypesRects[handIndex - 1];
								Color savedColor = new Color(bt.getColor());
								int times;
								if (zoneHands[handIndex - 1].isGreater(bankerHand)) {
									bt.setColor(greenColor);
									times = NnType.getScoreTimes(hand.niuScoreIndex);
								} else {
									bt.setColor(redColor);
									times = NnType.getScoreTimes(bankerHand.niuScoreIndex);
								}
								game.drawNumberPlayer(numberPlayer, 7, times, slotRect.centerX() + 20, slotRect.centerY() - 10, 1, true);
								bt.setColor(savedColor);
							}
						}
					}
				}
			}

		}

		// Previous results page
		if (showingHistory) {
			resultAnimPlayer.setAnimation(5);
			// Centers the panel on the 480x800 screen each time it is drawn.
			resultPanelRect.x = (short) ((480 - resultPanelRect.width) / 2);
			resultPanelRect.y = (short) ((800 - resultPanelRect.height) / 2);
			resultAnimPlayer.spriteX = resultPanelRect.x;
			resultAnimPlayer.spriteY = resultPanelRect.y;
			resultAnimPlayer.draw(bt);

			// Parse history
			historyRows.clear();

			for (String entry : winHistory) {
				String[] arr = entry.split(",");
				int[] row = new int[4];
				for (int i = 0; i < row.length; i++) {
					// Each entry is expected to hold four numbers, one per zone.
					row[i] = Integer.parseInt(arr[i]);
				}
				historyRows.add(row);
			}

			// Rows start from tableRect's center moved into panel coordinates, less half a number
			// image so each mark is centered.
			int drawy = tableRect.centerY() + resultPanelRect.y - numberImageRect.height / 2;
			for (int i = 0; i < historyRows.size(); i++) {
				int[] row = historyRows.get(i);
				int drawx = tableRect.centerX() + resultPanelRect.x - numberImageRect.width / 2;
				for (int j = 0; j < row.length; j++) {
					int rowData = row[j];
					resultAnimPlayer.setAnimation(13);
					// A negative result, a zone loss, shows frame 1 of the mark animation.
					if (rowData < 0) {
						resultAnimPlayer.setFrame(1);
					}
					resultAnimPlayer.spriteX = drawx;
					resultAnimPlayer.spriteY = drawy;
					resultAnimPlayer.draw(bt);
					drawx += numberSpacing;
				}
				drawy += rowSpacing;
			}
		}

		this.drawBossAnimation(bt);

		// Guide
		if (playMode == 1 || playMode == 2) {
			// Guide highlights: each pair of playMode values frames one area, blinking on the odd
			// step (4 of every 8 frames) and steady on the even one.
			RenderRect rr = totalGoldRect;
			this.drawFrame(rr, semiBlackTexture);
			if (stateCount % 8 < 4 || playMode == 2) {
				this.drawInsetFrame(rr, greenTexture);
			}
		}

		if (playMode == 3 || playMode == 4) {
			RenderRect rr = multipleRect;
			this.drawFrame(rr, semiBlackTexture);
			if (stateCount % 8 < 4 || playMode == 4) {
				this.drawInsetFrame(rr, greenTexture);
			}
		}

		if (playMode == 5 || playMode == 6) {
			RenderRect rr = chipAreaRect;
			this.drawFrame(rr, semiBlackTexture);
			if (stateCount % 8 < 4 || playMode == 6) {
				this.drawInsetFrame(rr, greenTexture);
			}
		}

		if (playMode == 7 || playMode == 8) {
			RenderRect rr = betAreaRect;
			this.drawFrame(rr, semiBlackTexture);
			if (stateCount % 8 < 4 || playMode == 8) {
				this.drawInsetFrame(rr, greenTexture);
			}
		}

		if (playMode == 11 || playMode == 12) {
			RenderRect rr = winLoseRects[0];
			// Frames the last zone holding own chips, or zone 0 if none do.
			for (int i = 0; i < chip.length; i++) {
				if (Util.weightedSum(chip[i]) > 0) {
					rr = winLoseRects[i];
				}
			}
			this.drawFrame(rr, semiBlackTexture);
			if (stateCount % 8 < 4 || playMode == 12) {
				this.drawInsetFrame(rr, greenTexture);
			}
		}

		if (playMode == 19 || playMode == 20) {
			RenderRect rr = multipleRects[0];
			this.drawFrame(rr, semiBlackTexture);
			if (stateCount % 8 < 4 || playMode == 20) {
				this.drawInsetFrame(rr, greenTexture);
			}
		}
	}

	@Override
	public void onResume() {
		// Rebuilds the shade and highlight textures with the same colors as init, then the chip
		// resources and the semi-black and green overlay textures.
		Pixmap p = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
		p.setColor(0, 0, 0, 0.8f);
		p.fillRectangle(0, 0, 256, 256);
		shadeTexture = new Texture(p);
		p.dispose();

		// Green overlay
		p = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
		p.setColor(0, 1, 0, 0.9f);
		p.fillRectangle(0, 0, 256, 256);
		highlightTexture = new Texture(p);
		p.dispose();

		this.initChipsRes();
		p = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
		p.setColor(0, 0, 0, 0.6f);
		p.fillRectangle(0, 0, 256, 256);
		semiBlackTexture = new Texture(p);
		p.dispose();

		p = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
		p.setColor(0, 1, 0, 0.8f);
		p.fillRectangle(0, 0, 256, 256);
		greenTexture = new Texture(p);
		p.dispose();
	}
}
