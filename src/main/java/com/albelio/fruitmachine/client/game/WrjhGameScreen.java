/*
 * Runs a five-seat three-card table on top of ChipBetTable, with one banker seat plus one hand per
 * bet type. init reads every layout rectangle from the collision rects of the loaded animation
 * files. onStateChanged and execute then step a numbered state machine: 100 shows the countdown,
 * 150 and 200 deal face-down cards, 300 parses the round's cards, and 400 scores them. draw paints
 * every frame, and it also advances the card animations and makes the move from 300 to 400.
 * handList, cardAnimations, cardSlotRects and scoreSlotRects share one seat index, with the banker
 * at 0, and playerHands[k] is seat k+1. When playMode is above 0, onSingleStart builds a round
 * locally with WrjhRoundBuilder instead of taking one from serverData.
 */
package com.albelio.fruitmachine.client.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.albelio.b.AnimationPlayerUtil;
import com.albelio.b.LoadLibgdxRes;
import com.albelio.b.MButtonPlayer;
import com.albelio.b.MScaleAnimationPlayer;
import com.albelio.d.JsonAndObjTransfer;
import com.albelio.d.RenderRect;
import com.albelio.d.Util;
import com.albelio.slwhnd.aa.ReceiveData;
import com.albelio.slwhnd.bb.ChipAmounts;
import com.albelio.slwhnd.bb.GameConstants;
import com.albelio.slwhnd.logic.wrjh.Card;
import com.albelio.slwhnd.logic.wrjh.WrjhData;
import com.albelio.slwhnd.logic.wrjh.WrjhType;
import com.albelio.slwhnd.logic.wrjh.WrjhRoundBuilder;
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
import java.util.Iterator;
import java.util.List;

public final class WrjhGameScreen extends ChipBetTable
{
    /**
     * Collision rect 0 of animation 5 marks where the first history mark sits, relative to
     * historyRect's position.
     */
    RenderRect historyBaseRect;
    Texture highlightTexture;
    RenderRect[] betHighlightRects;//每个押注区的高亮框
    RenderRect bankerHighlightRect;//庄的高亮框
    RenderRect centerMultipleArea;
    RenderRect chipsArea;
    RenderRect betArea;//下注大区域
   
    protected RenderRect goldLabelRect;
    
    /**
     * Holds the same object as handList.get(0), so comparing against it reads the hand that state
     * 300 filled.
     */
    WrjhType bankerHand;//庄牌
    RenderRect dealerDeckRect;//发牌的牌库位置
    
    long pendingWin2;
  
    /**
     * Banker first, then playerHands in order, so index i matches cardAnimations.get(i) and row i
     * of the round's card array.
     */
    List<WrjhType> handList;
    /**
     * While true, the next touch only closes the history overlay and is not passed to the bet
     * table.
     */
    private boolean historyShowing;
    MScaleAnimationPlayer mainAnimationPlayer;
    /**
     * Sized from betTypeNames and indexed like chip, betTypesRects and betHighlightRects.
     */
    WrjhType[] playerHands;
    Texture barTexture;
    RenderRect playerSeatRect;
    int rowSpacing;//历史记录的行高
    List<RenderRect> playerRects;
    MScaleAnimationPlayer cardTypeAnimationPlayer;
    RenderRect bankerIconRect;
    RenderRect historyMarkRect;
    Texture backgroundTexture;
    RenderRect barRect;
    RenderRect resultRect;
    RenderRect historyRect;
    RenderRect[] bankerBetRects;
    RenderRect hintRect;
    int columnSpacing;//历史记录的列间距
    protected MScaleAnimationPlayer pokerAnimationPlayer;
    protected RenderRect infoRect;
    /**
     * Holds five arrays of three cards, rebuilt on entering state 200; each card's step is
     * advanced once per draw call in states 200, 300 and 400.
     */
    List<PokerAnimation[]> cardAnimations;
    public ReceiveData receivedData;
    RenderRect[] playerBetAmountRects;
    /**
     * Rebuilt from winHistory on every frame the overlay is shown, so it holds no state between
     * frames.
     */
    List<int[]> historyResults;
    MScaleAnimationPlayer historyPlayer;
    List<WrjhType> allTypes;
    RenderRect[] bettingAreaRects;
    List<RenderRect> cardTypeRects;
    /**
     * Card target positions indexed [seat][card], filled from collision rects of animation 1.
     */
    RenderRect[][] cardSlotRects;
    /**
     * Per-seat anchor for the hand-type label, which is centered horizontally on it.
     */
    RenderRect[] scoreSlotRects;
    Texture darkTexture;
    
    int cellPadding = 10;//桌面上每个下注区域的左右填充
    int cellMargin = 2;//桌面上每个下注区域的上下填充
    /**
     * Number of ticks state 400 lasts before execute calls handleBossDown.
     */
    int resultDelayFrames = 100;
    
    /**
     * 输为负数，嬴为正数
     */
    private long calScore()
    {
    	long totalScore = 0;
    	// Loops over chip.length, so playerHands must have at least that many entries;
    	// setupCardAnimations sizes it from betTypeNames.
    	for(int i=0;i<chip.length;i++)
        {
    		// Each area's weighted chip sum is multiplied by the winner's multiplier, signed by
    		// who won. Example: 200 on area 0 with a hand that beats the banker and has multiplier
    		// 3 gives +600. The same bet against a winning banker whose multiplier is 2 gives
    		// -400.
    		totalScore += Util.weightedSum(chip[i]) * (playerHands[i].isGreater(bankerHand) ? WrjhType.getScoreTimes(playerHands[i].scoreIndex) : -WrjhType.getScoreTimes(bankerHand.scoreIndex));
        }   
    	return totalScore;
    }
   
    private void setupCardAnimations() {
    	// Called on entering state 200, so every round gets fresh hands. bankerHand goes in first
    	// so that it sits at index 0 of both lists.
    	handList = new ArrayList<WrjhType>();
        allTypes = new ArrayList<WrjhType>();
        bankerHand = new WrjhType();
        bankerHand.initCards();
        handList.add(bankerHand);
        allTypes.add(bankerHand);
        playerHands = new WrjhType[betTypeNames.size()];
        for(int i=0;i<playerHands.length;i++)
        {
        	WrjhType type = new WrjhType();
        	playerHands[i] = type;
        	handList.add(type);
        	 allTypes.add(type);
        }
        cardAnimations = new ArrayList<PokerAnimation[]>();
        // Five seats of three cards each, matching cardSlotRects[5][3]. Seat 0 is the banker and
        // seats 1 to 4 follow betTypeNames.
        for(int i=0;i<5;i++)
        {
        	PokerAnimation[] animation = new PokerAnimation[3];
        	cardAnimations.add(animation);
        	for(int j=0;j<animation.length;j++)
        	{
        		
        		animation[j] = new PokerAnimation();
        		
        		// All cards start on the deck, which requires init to have set dealerDeckRect and
        		// cardSlotRects already.
        		animation[j].orgX = dealerDeckRect.x;
        		animation[j].x = dealerDeckRect.x;
        		
        		animation[j].orgY = dealerDeckRect.y;
        		animation[j].y = dealerDeckRect.y;
        		
        		// The negative start staggers the deal. Card j of seat i waits (3i+j)*4 frames;
        		// for example, seat 1 card 2 starts at -20. Cards therefore leave the deck one
        		// every 4 frames in seat order.
        		animation[j].step = -(i * animation.length * 1 + j) * 4;
        		
        		animation[j].dstX = cardSlotRects[i][j].x;
        		animation[j].dstY = cardSlotRects[i][j].y;
        		
        		LogCxx.i("int8=" + j + " a=" + animation[j].step + " b="  + animation[j].orgX + " c=" + animation[j].orgY + " d=" + animation[j].x + " e=" + animation[j].y + " f=" + animation[j].dstX + " g=" + animation[j].dstY);
        		
        	}
        
        }
	}
    
    private void drawCardAt(int color,int num,float x,float y)
    {
    	// This scale makes a face card exactly as wide as the deck's back image.
    	float scale =  ((float) dealerDeckRect.width) / pokerBack.width;
		drawPoker(color, num, x, y, scale, scale);
    }
    
    @Override
	public final void onSetup()
    {
    	// betTypeNames decides the length of playerHands, betTypesRects and the per-area rect
    	// arrays built later.
    	betTypeNames = WrjhData.betList;
	}

    @Override
    public final void touchDown(int x, int y) {
       // Closing the overlay swallows the touch, so a touch on the open history never places a
       // bet.
       if(historyShowing)
       {
    	   historyShowing = false;
       }
       else
       {
    	   super.touchDown(x, y);
       }
    }
    
    @Override public final void onButtonClick(MButtonPlayer button)
    {
		super.onButtonClick(button);
		// The base handling runs first; the history button then only sets the flag, and draw shows
		// the overlay.
		if(button.name.equals("BTN_HISTORY"))
		{
            historyShowing = true;
		}
    }
    
    @Override
    public final boolean canSelectChip(int index)
    {
        // Chip index is relative to minBetUnit. The chip is allowed only if what remains under the
        // cap covers it. For example, with a cap of 1000 and 800 already bet, a 500 chip fails
        // because 200 < 500.
        long chipMoney = ChipAmounts.AMOUNTS[minBetUnit + index];
        return getBossBetCap() - Util.getSum(chip)  >= chipMoney;
    }

	@Override
	public final void initBetArrays() {
		
		// These flags are set before super.initBetArrays so the base call sees them.
		chipMode = true;
		bPrepay = false;
		super.initBetArrays();
		
		 historyResults = new ArrayList<int[]>();
	}
	
	@Override
	public final void onStateChanged(int newState)
    {
		super.onStateChanged(newState);
		LogCxx.i("Wrjh changeToNewState state = " + newState);
		switch(newState){
		case 150:
			// Clears the hovered bet area, so draw shows no hover shade.
			hoveredBetIndex = -1;
			break;
		case 200:
			// Entering 200 starts the deal: fresh hands and face-down animations from the deck.
			playSound(startSound);
			setupCardAnimations();
			break;
		case 300:
			if(playMode > 0)
			{
				onSingleStart();
				pollServerData();
			}
			WrjhRoundBuilder builder = new WrjhRoundBuilder();
			builder.reset();
			builder.deal();
			
	       // The result is JSON for an int[][] with one row per hand in handList order, banker
	       // first. Each int becomes a Card, and analyzeWrjhType sets the scoreIndex that
	       // isGreater and getScoreTimes read. There must be at least handList.size() rows.
	       int[][] roundCards = (int[][])JsonAndObjTransfer.json2Obj(roundResult.result, int[][].class);
	       for(int i=0;i<handList.size();i++)
	       {
	    	   int[] cardNums = roundCards[i];
	    	   Card[] cards = new Card[cardNums.length];
	    	   for(int j=0;j<cards.length;j++)
	    	   {
	    		   cards[j] = new Card(cardNums[j]);
	    	   }
	    	   handList.get(i).setCards(cards);
	    	   handList.get(i).analyzeWrjhType();
	       }
			
			break;
		case 400:
			// pendingWin is the signed net amount that draw shows in states 400, 600 and 700.
			pendingWin = calScore();
			int[] win = new int[chip.length];
			for(int i=0;i<win.length;i++)
	        {
	    		// The per-area result is the signed multiplier only, with no bet amount, so the
	    		// history records who won each area whether or not it was bet.
	    		win[i] = (playerHands[i].isGreater(bankerHand) ? WrjhType.getScoreTimes(playerHands[i].scoreIndex) : -WrjhType.getScoreTimes(bankerHand.scoreIndex));
	        }   
		
			String winLog = "";
			for(int i=0;i<win.length;i++)//构建字段串
			{
				// Produces one record per round, e.g. {3,-2,-2,1} becomes "3,-2,-2,1,".
				// String.split drops the trailing empty field when the record is read back.
				winLog += win[i] + ",";
			}
			winHistory.add( winLog);
			// Keeps only the latest 10 rounds, dropping the oldest first.
			if(winHistory.size() > 10)
			{
				winHistory.remove(0);
			}
			break;
		default:
			break;
		}
		
		// Checked after the switch, so the base handler and logging run first. Entering 100 clears
		// the previous round's chip markers.
		if(newState == 100)
		{
			playSound(switchSound);
			clearChipMarkers();
		}
    }

	@Override
	public final long getBossBetCap()
	{
		
		// When a banker share is configured and bossGold is non-zero, the cap is the smaller of
		// the player's share and the banker's share. Example: currentGold 10000 at bet_percent 20
		// gives 2000, and bossGold 15000 at boss_percent 10 gives 1500, so the cap is 1500.
		if(GameDataManager.enterInfo != null && GameDataManager.enterInfo.modeInfo != null && GameDataManager.enterInfo.modeInfo.boss_percent != 0 && bossGold != 0)
		{
			long playerCap = (long)(currentGold * 1.0f * GameDataManager.enterInfo.modeInfo.bet_percent / 100);
			long bossCap = (GameDataManager.enterInfo.modeInfo.boss_percent * bossGold / 100);
			return Math.min(playerCap, bossCap);
		}
		// Without a banker share, only the player's percentage applies. With no mode info at all,
		// the cap is a fifth of currentGold.
		return GameDataManager.enterInfo != null && GameDataManager.enterInfo.modeInfo != null ? (long)(currentGold * 1.0f * GameDataManager.enterInfo.modeInfo.bet_percent / 100) : (long)(currentGold / 5.0f);
	}
	
	@Override
	public final void onSingleStart() {
		WrjhRoundBuilder builder = new WrjhRoundBuilder();
		builder.reset();
	       builder.deal();
			ReceiveData sdata = new ReceiveData();
		
	    GameRealTimeData.recvData = sdata;
	    // Stores the builder's cards as JSON in the same int[][] shape that state 300 parses.
	    sdata.result = JsonAndObjTransfer.obj2Json(builder.getCards());
			sdata.roundId = (lastRoundId + 1);
			sdata.lastWin = (30L);
			sdata.timeToN = (10000);
			
			// One empty map pair per area keeps the per-area total fields non-null for the four
			// bet areas.
			sdata.chip_l_total_input = new HashMap[4];
			sdata.chip_total_input = new HashMap[4];
			for(int i=0;i<sdata.chip_l_total_input.length;i++)
			{
				sdata.chip_l_total_input[i] = new HashMap<>();
				sdata.chip_total_input[i] = new HashMap<>();
			}
			sdata.bonus = 999111;
			// Carries over the previous server time when there is one.
			if(serverData != null)
			{
				sdata.time = serverData.time;
			}
			
		    // The same object becomes both roundResult and serverData, and the shared slot is
		    // emptied afterwards.
		    roundResult = GameRealTimeData.recvData;
		    serverData = GameRealTimeData.recvData;
		    GameRealTimeData.recvData = null;
	}

	@Override
	public final void tickBetting()
	{
		super.tickBetting();
		// In tutorial or single play, betting ends on its own once the state has lasted more than
		// 4500.
		if(getStateDuration() > 4500 && playMode > 0)
		{
			setGameState(300);
		}	
	}
	
	@Override
	public final void enterSettleState()
	{
		// Unlike tickBetting, this move to 300 does not depend on playMode.
		if(getStateDuration() > 4500)
		{
			setGameState(300);
		}
	}

	@Override
	public final void execute() {
		super.execute();
		// Chip markers are added every tick, before the state-specific checks.
		addChipMarkers();
		switch(gameState) 
		{
		case 50:
			// State 50 moves to 100 on its first tick only.
			if(stateCount == 0)
			{
				setGameState(100);
			}
			break;
		
		case 100:
			if(playMode > 0 && playMode < 13)
			{
				// While in state 100 during tutorial steps 1 to 12, roundStartTime is re-set on
				// every tick to now plus half of delaySeconds in milliseconds.
				roundStartTime = System.currentTimeMillis() + GameConstants.delaySeconds / 2 * 1000;
			}
			break;
			
		case 150:
			// State 150 moves on to 200 after 20 ticks.
			if(stateCount > 20)
			{
				setGameState(200);
			}
			break;
			
		case 200:
			// If no result has arrived after 4500 in state 200, the game falls back to 150, and
			// re-entering 200 rebuilds the deal.
			if(roundResult == null && getStateDuration() > (4500))
			{
				setGameState(150);
			}
			break;
		case 400:
			// Once resultDelayFrames ticks have passed in state 400, control passes to
			// handleBossDown.
			if(stateCount > resultDelayFrames)
			{
				handleBossDown();
			}
			break;
		default:
			break;
		}
		
	}

	public void loadPokerResources()
	{
		pokerAnimationPlayer = (MScaleAnimationPlayer)LoadLibgdxRes.loadResFile("/assets/wrjh/poke.anu");
		pokerAnimationPlayer.initVector();
		// pokerBack's width is the unscaled card width used in every scale ratio. The three
		// collision rects that follow are offsets within a card that drawPoker scales and adds to
		// the card position.
		pokerBack = AnimationPlayerUtil.getImageOfPlayerRect(pokerAnimationPlayer.data, 0, 0);
		pokerBigColor= AnimationPlayerUtil.getCollisionRect(pokerAnimationPlayer, 1, 2);
		pokerSmallColor = AnimationPlayerUtil.getCollisionRect(pokerAnimationPlayer, 1, 1);
		pokerNum = AnimationPlayerUtil.getCollisionRect(pokerAnimationPlayer, 1, 0);
		handCardSound = LoadLibgdxRes.loadSound("/assets/com/hand_card.mp3");
	}

	@Override public final void init()
    {
		super.init();
        try
        {
        	// Poker resources load before the layout code, because dealerDeckRect scaling and
        	// drawPoker rely on pokerBack.
        	loadPokerResources();

        	initChipsRes();

        	// findIndexOrZero falls back to index 0, and chip index i then maps to
        	// ChipAmounts.AMOUNTS[minBetUnit + i].
        	minBetUnit = (ChipAmounts.findIndexOrZero(betMultiple));
        	selectedChipIndex = (1);
        	
        	backgroundTexture = LoadLibgdxRes.loadTexture("/assets/wrjh/bg.png");
        	backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        	
        	barTexture = LoadLibgdxRes.loadTexture("/assets/wrjh/bar.png");
        	barTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        	
        	mainAnimationPlayer = (MScaleAnimationPlayer)LoadLibgdxRes.loadResFile("/assets/wrjh/brnn.anu");
        	
        	mainAnimationPlayer.initVector();
        	
        	historyPlayer = new MScaleAnimationPlayer(mainAnimationPlayer.data);
        	
        	cardTypeAnimationPlayer = (MScaleAnimationPlayer)LoadLibgdxRes.loadResFile("/assets/wrjh/brnn_card_type.anu",mainAnimationPlayer.data.imageVector);
        	
        	barRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 1);
        	
        	centerMultipleRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 2);
        	hintRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 10);
        	resultRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 11);
        	gameRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 12);
        	
        	cardSlotRects = new RenderRect[5][3];
        	
        	for(int i=0;i< cardSlotRects.length;i++)
        	{
        		for(int j=0;j< cardSlotRects[0].length;j++)
            	{
        		  // Collision rects 9 to 23 of animation 1 are taken three per seat; for example,
        		  // seat 2 card 1 reads rect 2*3+1+9 = 16.
        		  cardSlotRects[i][j] = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 1, (i* cardSlotRects[0].length) + j + 9);
            	}
        	}
        	
        	scoreSlotRects = new RenderRect[5];
        	
        	for(int i=0;i< scoreSlotRects.length;i++)
        	{
        		  // Hand-type label anchors come from collision rects 24 to 28, one per seat.
        		  scoreSlotRects[i] = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 1, i + 24);
        	}
        	
        	gameRect.height -= 30;
        	centerMultipleArea = new RenderRect(centerMultipleRect);
        	// This inflated copy is the frame that draw highlights in tutorial steps 3 and 4.
        	centerMultipleArea.inflate(30,10);
        	game.gameHandler.sendEmptyMessage(210);
        	
        	bankerBetRects = new RenderRect[4];
        	for(int i=0;i<bankerBetRects.length;i++)
        	{
        		bankerBetRects[i] = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 3+i);
        		
        	}
        	
        	totalGoldRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 8);
        	
        	scoreRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 0, 9);
        	
        	chipsRects = new RenderRect[5];
        	for(int i=0;i<chipsRects.length;i++)
        	{
        		chipsRects[i] = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 2, 2+i);
        	}
        	
    		RenderRect anchorRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 1, 2);

    		bankerIconRect = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimationPlayer.data, 4, 0);
    		// The banker icon is centered on the anchor rect: x = anchor.x + anchor.width/2 -
    		// icon.width/2, and y likewise.
    		bankerIconRect.x = (short) (anchorRect.x + anchorRect.width / 2 - bankerIconRect.width / 2);
    		bankerIconRect.y = (short) (anchorRect.y + anchorRect.height / 2 - bankerIconRect.height / 2);

    		dealerDeckRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 1, 18);
         // The deck is centered on the same anchor as the banker icon, so the deal starts from
         // under it.
         dealerDeckRect.x = (short) (anchorRect.x + anchorRect.width / 2 - dealerDeckRect.width / 2);
      	 dealerDeckRect.y = (short) (anchorRect.y + anchorRect.height / 2 - dealerDeckRect.height / 2);
        	
        	betTypesRects = new RenderRect[betTypeNames.size()];
        	for(int i=0;i<betTypesRects.length;i++)
        	{
        		betTypesRects[i] = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 1, 5+i);
        	}
        	
        	chipsArea = new RenderRect(chipsRects[0]);
        	// Widens from chip 0 to the left edge of chip 4, and the first chip's own width then
        	// reaches chip 4's right edge.
        	chipsArea.width += (chipsRects[4].x - chipsRects[0].x);
        	
        	betArea = new RenderRect(betTypesRects[0]);
        	// Grows down by the gap to area 3 and right by the gap to area 1, which needs at least
        	// four bet areas and covers a two-by-two grid.
        	betArea.height += (betTypesRects[3].y - betTypesRects[0].y);
        	betArea.width += (betTypesRects[1].x - betTypesRects[0].x);
        	
        	historyBaseRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 5, 0);
        	
        	// Row and column steps for history marks are the distances from the base mark to marks
        	// 1 and 2.
        	rowSpacing = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 5, 1).y - historyBaseRect.y;
        	columnSpacing = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 5, 2).x - historyBaseRect.x;
        	
        	historyMarkRect = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimationPlayer.data, 13, 0);
        	
        	playerRects = new ArrayList<RenderRect>();
        	playerSeatRect = AnimationPlayerUtil.getCollisionRect(mainAnimationPlayer, 1, 9);
        	
        	// Seat 0 uses the rect as drawn. Each bet seat below is a copy re-centered vertically
        	// on its bet area.
        	playerRects.add(playerSeatRect);
        	
        	for(int i=0;i<betTypeNames.size();i++)
        	{
        		RenderRect seatRect = new RenderRect(playerSeatRect);
        		seatRect.y = (short) (betTypesRects[i].centerY() - seatRect.height / 2);
        		
        		playerRects.add(seatRect);
        	}
        	
        	cardTypeRects = new ArrayList<RenderRect>();
        	
        	 // Five label rects, 40 below each seat, so betTypeNames must have at least four
        	 // entries.
        	 for(int i=0;i<5;i++)
             {
        		RenderRect  cardRect = new RenderRect(playerRects.get(i));
        		cardRect.y += 40;
               cardTypeRects.add(cardRect);
             }
        	
        	historyRect = AnimationPlayerUtil.getImageOfPlayerRect(mainAnimationPlayer.data, 5, 0);
        	
        	// Solid 80% black, stretched over each bet area's total strip in draw.
        	Pixmap pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
        	pixmap.setColor(0, 0, 0, 0.8f);
        	pixmap.fillRectangle(0, 0, 256, 256);
        	darkTexture = new Texture(pixmap);
            pixmap.dispose();
            
        	// 90% green used to blink winning bet areas in state 400.
        	Pixmap pixmapGreen = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
        	pixmapGreen.setColor(0, 1, 0, 0.9f);
        	pixmapGreen.fillRectangle(0, 0, 256, 256);
        	highlightTexture = new Texture(pixmapGreen);
            pixmapGreen.dispose();
            
            betHighlightRects = new RenderRect[betTypesRects.length];
            for(int i=0;i<betTypesRects.length;i++)
            {
            	RenderRect highlightRect = new RenderRect(betTypesRects[i]);
            	// Grows 6 and 4 beyond the area rect so the highlight shows as a border around it.
            	highlightRect.inflate(6, 4);
            	betHighlightRects[i] = highlightRect;
            }
            bankerHighlightRect = new RenderRect(bankerIconRect);
            bankerHighlightRect.inflate(6, 4);
            
            bettingAreaRects = new RenderRect[betTypeNames.size()];
        	for(int i=0;i<bettingAreaRects.length;i++)
        	{
        		bettingAreaRects[i] = new RenderRect('\0');
        		// Each total strip runs along the bottom of its area, inset by cellPadding on both
        		// sides. For example, an area at x 100 with width 200 gives x 110 and width 180.
        		// Its height is the number glyph plus cellMargin above and below.
        		bettingAreaRects[i].x = (short) (betTypesRects[i].x + cellPadding);
        		bettingAreaRects[i].width = (short) (betTypesRects[i].width - cellPadding * 2);
        		bettingAreaRects[i].height = (short) (AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 3, 0).height + cellMargin * 2);
        		bettingAreaRects[i].y = (short) (betTypesRects[i].y + betTypesRects[i].height - bettingAreaRects[i].height);
        	}	
        	playerBetAmountRects = new RenderRect[betTypeNames.size()];
        	for(int i=0;i<playerBetAmountRects.length;i++)
        	{
        		playerBetAmountRects[i] = new RenderRect('\0');
        		playerBetAmountRects[i].x = (short) (betTypesRects[i].x + cellPadding);
        		playerBetAmountRects[i].width = (short) (betTypesRects[i].width - cellPadding * 2);
        		playerBetAmountRects[i].height = (short) (AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data, 3, 0).height + cellMargin * 2);
        		// The player's own bet strip sits on the area's top edge, with three quarters of
        		// its height above the edge.
        		playerBetAmountRects[i].y = (short) (betTypesRects[i].y - (playerBetAmountRects[i].height / 4 * 3));
        	}	
            
        	// One button per menuOperators entry, built from image rect i+3 and animation i+6 and
        	// keyed by name. draw paints every button in allOperatorsMap.
        	for(int i=0;i<MenuOperator.menuOperators.length;i++)
        	{
        		String name = MenuOperator.menuOperators[i];
        		RenderRect frameRect = AnimationPlayerUtil.getImageCollisionRect(mainAnimationPlayer.data, 0, i  + 3);
        		 MButtonPlayer btn = new MButtonPlayer(mainAnimationPlayer.data, frameRect.x, frameRect.y);
    
        		btn.rect = frameRect;
        		btn.setAnimation(i + 6);
        		btn.name = name;
              		 
               	allOperatorsMap.put(btn.name, btn);
        	}
        	
        	lobbyMusic = LoadLibgdxRes.loadMusic("/assets/wrjh/back.mp3");
        	startSound = LoadLibgdxRes.loadSound("/assets/com/start.mp3");
        	
        	lobbyMusic.setLooping(true);
        	
        	// In single play, a first round record is seeded with round 0 and starting points.
        	// l_total_input shares the same map object as total_input.
        	if(GameInitData.single)
        	{
        			ReceiveData sdata = new ReceiveData();
           			GameRealTimeData.recvData = sdata;
           			sdata.roundId = (0);
           			sdata.timeToN = (10000);
           			sdata.curPoints = 10000;
           			sdata.bonus = 19999;
  
                	sdata.total_input = new HashMap<>();
               		sdata.l_total_input = sdata.total_input;
        	}
        	  
        }
        catch (Exception e)
        {
            // Any failure during loading is printed and init returns normally.
            e.printStackTrace();
        }
      
    }

	/**
	 * 游戏帮助的分步提示
	 */
	@Override
	public final void onRoundPrepare() {
		// Each tutorial step waits for its delay, moves playMode on, and restarts the state timer;
		// some steps also send a hint text with message 150. Steps not listed, such as 4, 6 and 10
		// upward, use the 4000 delay in the default branch.
		switch (playMode)
		{
			case 1:
		        if (getStateDuration() > 1500) 
		        {
		            playMode++;
		            resetStateCount();
		            game.gameHandler.sendMessage(150, "\u8fd9\u91cc\u662f\u60a8\u5f53\u524d\u62e5\u6709\u7684\u91d1\u8c46\u6570");
		        }
			break;
			case 2:
				if (getStateDuration() > (4000))
				{
		            playMode++;
		            resetStateCount();
				}
				
			break;
			case 3:
		        if (getStateDuration() > (1500))
		        {
		            playMode++;
		            resetStateCount();
		            game.gameHandler.sendMessage(150, "\u5f00\u5956\u65f6\u95f4\u7684\u5012\u8ba1\u65f6\uff0c\u5728\u53d8\u62100\u4e4b\u524d\uff0c\u90fd\u53ef\u4ee5\u4e0b\u6ce8");
		        }	
			break;
			case 5:
		        if (getStateDuration() > (1500))
		        {
		            playMode++;
		            resetStateCount();
		            game.gameHandler.sendMessage(150, "\u8fd9\u91cc\u662f\u7528\u4e8e\u4e0b\u6ce8\u7684\u7b79\u7801");
		        }	
			break;
			case 7:
		        if (getStateDuration() > (1500))
		        {
		            playMode++;
		            resetStateCount();
		            game.gameHandler.sendMessage(150, "\u60a8\u53ef\u4ee5\u9009\u4e2d\u67d0\u4e2a\u7b79\u7801\u540e\uff0c\u5230 \u4e0b\u6ce8\u533a\u57df \u91cc\u70b9\u51fb\u8fdb\u884c\u4e0b\u6ce8");
		        }	
			break;
			case 8:
				{
					// Step 8 moves on at once with a closing message, and step 9 then leaves multi
					// mode.
					playMode++;
		            resetStateCount();
		            game.gameHandler.sendMessage(160, "\u6e38\u620f\u5e2e\u52a9\u5230\u6b64\u7ed3\u675f\u3002 \u5982\u679c\u60f3\u67e5\u770b\u672c\u5e2e\u52a9\uff0c\u8bf7\u70b9\u51fb \u83dc\u5355-> \u6e38\u620f\u5e2e\u52a9.");
		        }
				break;
			case 9:
				leaveMultiMode();
				break;
			default:
				if (playMode > 0 && getStateDuration() > (4000))
				{
		            playMode++;
		            resetStateCount();
				}
				break;
		}
		
	}

	@Override public final void onRoundCleanup() {
		// Restarts the tutorial at step 1 with fixed starting gold, no banker role and empty bets,
		// then returns to state 100.
		playMode = 1;
		currentGold = 1000000;
		isBoss = false;
		
		if(chip != null)
		{
           int len = chip.length;
           for(int i=0;i<len;i++)
           {
        	   chip[i].clear();
           }
		}
		historyShowing = false;
		setGameState(100);
	}
	
	@Override
	public final void drawPoker(int color,int number,float x,float y,float xScale,float yScale)
	{
		// A number of 13 is drawn with frame 0; callers pass card.num - 1.
		if(number == 13)
		{
			number = 0;
		}

		pokerAnimationPlayer.spriteX = ((int)x);
		pokerAnimationPlayer.spriteY = ((int)y);
		pokerAnimationPlayer.scaleX = (xScale);
		pokerAnimationPlayer.scaleY = (yScale);
		// The card is built in four layers: face, large suit, small suit, and number. Each layer's
		// offset is scaled by the same factors as the card.
		pokerAnimationPlayer.setAnimation(1);
		pokerAnimationPlayer.draw(batch);

		pokerAnimationPlayer.setAnimation(3);
		pokerAnimationPlayer.setFrame(color);
		pokerAnimationPlayer.spriteX = (((int)(pokerBigColor.x * xScale + x)));
		pokerAnimationPlayer.spriteY = (((int)(pokerBigColor.y * yScale + y)));
		pokerAnimationPlayer.draw(batch);

		pokerAnimationPlayer.setAnimation(4);
		pokerAnimationPlayer.setFrame(color);
		pokerAnimationPlayer.spriteX = (((int)(pokerSmallColor.x * xScale + x)));
		pokerAnimationPlayer.spriteY = (((int)(pokerSmallColor.y * yScale + y)));
		pokerAnimationPlayer.draw(batch);

		pokerAnimationPlayer.setAnimation(5);
		// Colors 0 and 2 take their number glyphs from animation 6 instead of 5, with the frame
		// picked by number.
		if(color == 0 || color == 2)
		{
			pokerAnimationPlayer.setAnimation(6);
		}
		
		pokerAnimationPlayer.setFrame(number);
		pokerAnimationPlayer.spriteX = (((int)(pokerNum.x * xScale + x)));
		pokerAnimationPlayer.spriteY = (((int)(pokerNum.y * yScale + y)));
		pokerAnimationPlayer.draw(batch);
	}
	
	@Override
	public final void draw()
	{
		batch = game.batch;
		// Everything is drawn on a fixed 480 by 800 canvas.
		batch.draw(backgroundTexture, 0, 0,480,800);
		batch.draw(barTexture, barRect.x,barRect.y,barRect.width,barRect.height);
		MButtonPlayer btn;
		Iterator<MButtonPlayer> buttons = allOperatorsMap.values().iterator();
		while (buttons.hasNext()) 
		{
			btn = buttons.next();
			btn.draw(batch);
		}
		
		if(gameState == 400)
		{
			for (int i = 0;i < betHighlightRects.length;i++)
	        {
	        	// In state 400, each area whose hand beats the banker blinks green, shown for 6 of
	        	// every 12 frames.
	        	if(playerHands[i].isGreater(bankerHand) && stateCount % 12 < 6)
	    		{
	    			RenderRect highlightRect = betHighlightRects[i];
	    			batch.draw(highlightTexture, highlightRect.x,highlightRect.y, highlightRect.width, highlightRect.height);
	    		}
	        }
			
		}
		
		if((pendingWin != 0) && (gameState == 400 || gameState == 600 || gameState == 700))
		{
			boolean drawText = true;
			// In state 400, the net amount is hidden during the second half of each second, so it
			// blinks. In 600 and 700 it stays on.
			if((gameState == 400) && stateCount % RenderConstants.renderTimesPerSecond > RenderConstants.renderTimesPerSecond / 2)
			{
				drawText = false;
			}
			if(drawText)
			{
				Color origin = new Color(batch.getColor());
				long shownWin = pendingWin;
				// A loss is drawn in red as its absolute value and a win in green. The batch tint
				// is restored afterwards.
				if(pendingWin < 0)
				{
					shownWin = -pendingWin;
					batch.setColor(redColor);
				}
				else
				{
					batch.setColor(greenColor);
				}
				game.drawNumberPlayer(numberPlayer, 5, shownWin, scoreRect.x + scoreRect.width, scoreRect.y, 1);
			    batch.setColor(origin);
			}
		}

		mainAnimationPlayer.spriteY = 0;
		mainAnimationPlayer.spriteX = 0;
		mainAnimationPlayer.setAnimation(0);
		mainAnimationPlayer.draw(batch);
		
		mainAnimationPlayer.setAnimation(1);
    	mainAnimationPlayer.draw(batch);
    	
    	//渲染筹码
    	
    	chipsPlayer.setAnimation(0);
    	int drawn = 0;
    	for(int i=0;i< betTypesRects.length;i++)
    	{
    		RenderRect areaRect = betTypesRects[i];
    		Iterator<PokerTiming> iter = chipMarkers[i].iterator();
    		drawn = 0;
    		while(iter.hasNext())
    		{
    			drawn++;
    			// At most 100 chip markers are drawn per area.
    			if(drawn > 100)
    			{
    				break;
    			}
    		   PokerTiming marker = iter.next();
    		   chipsPlayer.setAnimation(ChipAmounts.findIndex(marker.chipAmount));
    		   chipsPlayer.spriteX = (areaRect.x + marker.offsetX);
    		   chipsPlayer.spriteY = (areaRect.y + marker.offsetY);
    		   chipsPlayer.scaleX = (markerRatioX);
    		   chipsPlayer.scaleY = (markerRatioY);
    		   
    		   chipsPlayer.draw(batch);
    		   
    		}
    	}
    
		if (hoveredBetIndex != -1) 
		{
			RenderRect hoverRect = new RenderRect(betTypesRects[hoveredBetIndex]);
			hoverRect.inflate(10, 10);
			batch.draw(semiBlackTexture, hoverRect.x, hoverRect.y, hoverRect.width, hoverRect.height);
		}
		
		// Restores the chip selection to index 1 when nothing is selected and the smallest chip
		// still fits under the cap.
		if(selectedChipIndex == null && Util.getSum(chip) + ChipAmounts.AMOUNTS[minBetUnit]  <= this.getBossBetCap())
		{
			selectedChipIndex = (1);
		}
		
		// Steps the selection down until the chip is affordable, and clears it below index 0.
		// Example: with 300 left under the cap and chips 100 and 500, index 1 drops to 0.
		while(selectedChipIndex != null && (selectedChipIndex + minBetUnit >= 0) && !canSelectChip(selectedChipIndex))
		{
			selectedChipIndex = (selectedChipIndex -1);
			if(selectedChipIndex != null && selectedChipIndex < 0)
			{
				selectedChipIndex = null;
			}
		}
		drawChips(batch);
		
        for(int i=0;i<bettingAreaRects.length;i++)
    	{
        	RenderRect rect = bettingAreaRects[i];
        	batch.draw(darkTexture, rect.x,rect.y,rect.width,rect.height);
        	// Shows the table-wide total for each area from placedChipTotals, right-aligned inside
        	// the strip.
        	game.drawNumberPlayer(numberPlayer, 3, Util.weightedSum(placedChipTotals[i]),rect.x + rect.width - cellPadding,rect.y + cellMargin,1);
    	}
        
        for(int i=0;i<playerBetAmountRects.length;i++)
    	{
        	RenderRect rect = playerBetAmountRects[i];
        	// Shows this player's own bet on each area, right-aligned above it.
        	game.drawNumberPlayer(numberPlayer, 6, Util.weightedSum(chip[i]),rect.x + rect.width - 1,rect.y,1);
    	}
        
    	Color origin = new Color(batch.getColor());
		
		batch.setColor(blueColor);
		game.drawNumberPlayer(numberPlayer, 5, currentGold,
				totalGoldRect.x + totalGoldRect.width ,totalGoldRect.y, 1);
		
		batch.setColor(origin);
	    if (gameState == 100 && (countdownSeconds > 0))
	    {
	    	// Outside the tutorial, the hint blinks for 7 of every 12 frames while more than 3
	    	// seconds remain.
	    	if(stateCount % 12 < 7 && countdownSeconds > 3 && playMode == 0)
	    	{
	    		mainAnimationPlayer.setAnimation(11);
	    		mainAnimationPlayer.spriteX = hintRect.x;
	    		mainAnimationPlayer.spriteY = hintRect.y;
	    		mainAnimationPlayer.draw(batch);
	    	}
	        game.drawNonScalePlayer(numberPlayer, 1, countdownSeconds,
	                centerMultipleRect.x + (centerMultipleRect.width >> 1),
	                centerMultipleRect.y, 2, false);
		
	    }
	    
	    if (gameState == 150 )
	    {	
	    	if(stateCount % 12 < 8)
	    	{
	    		mainAnimationPlayer.setAnimation(12);
	    		mainAnimationPlayer.spriteX = resultRect.x;
	    		mainAnimationPlayer.spriteY = resultRect.y;
	    		mainAnimationPlayer.draw(batch);
	    	}
		
	    }
	    
	    // From state 200 on, the banker icon is drawn at scale 1.
	    if(gameState >= 200)
	    {
	    	mainAnimationPlayer.setAnimation(4);
	    	mainAnimationPlayer.scaleX = 1;
			mainAnimationPlayer.scaleY = 1;
	    	mainAnimationPlayer.spriteX = bankerIconRect.x;
			mainAnimationPlayer.spriteY = bankerIconRect.y;
	    	mainAnimationPlayer.draw(batch);
	    }
	    
	    if(gameState == 200)
	    {
	    	pokerAnimationPlayer.setAnimation(0);
		     
		     pokerAnimationPlayer.scaleX = ((float)dealerDeckRect.width) / pokerBack.width;
		     pokerAnimationPlayer.scaleY = pokerAnimationPlayer.scaleX;
		     pokerAnimationPlayer.spriteX = dealerDeckRect.x;
		     pokerAnimationPlayer.spriteY = dealerDeckRect.y;
		     pokerAnimationPlayer.draw(batch);
	    }
	    
	    if (gameState == 200)//渲染发牌
	    {
	       Iterator<PokerAnimation[]> iter2 = cardAnimations.iterator();
	       while (iter2.hasNext()) 
	       {
	           PokerAnimation[] list = iter2.next();
	           for(int x=0;x<list.length;x++)
	           {
	               PokerAnimation pa = list[x];
	               // Negative steps keep the card on the deck. Steps 0 to 12 move it linearly to
	               // its slot; for example, orgX 100, dstX 220 and step 6 give x 160. After 12 the
	               // card is pinned to the slot.
	               if (pa.step >= 0 && pa.step <= 12) 
	               {
	                   pa.x = pa.orgX + 1.0f * (pa.dstX - pa.orgX) / 12 * pa.step;
	                   pa.y = pa.orgY + 1.0f * (pa.dstY - pa.orgY) / 12 * pa.step;
	               } 
	               else if (pa.step > 12)
	               {
	                   pa.x = pa.dstX;
	                   pa.y = pa.dstY;
	               }
	               pa.step++;
	               // The deal sound plays when a card's counter reaches 0, the frame it leaves the
	               // deck.
	               if(pa.step == 0)
	               {	
	            	 playSound(handCardSound);
	               }
	               
	               pokerAnimationPlayer.setAnimation(0);
	    		     
	    		     pokerAnimationPlayer.scaleX = ((float)dealerDeckRect.width) / pokerBack.width;
	    		     pokerAnimationPlayer.scaleY = pokerAnimationPlayer.scaleX;
	    		     pokerAnimationPlayer.spriteX = (int)pa.x;
	    		     pokerAnimationPlayer.spriteY = (int)pa.y;
	    		     pokerAnimationPlayer.draw(batch);
	    		     LogCxx.i("animation.step = " + pa.step);
	           }
	           
	       }
	       // Single play moves to state 300 after 50 frames of dealing instead of waiting for
	       // execute.
	       if(GameInitData.single && stateCount > 50)
	       {	
	       		setGameState(300);
	       }
	    }
	    
	    if(gameState == 300 || gameState == 400)
	    {	
	    	// On the first frame of 300, each card's current spot becomes its origin. Seat i waits
	    	// (5-i)*20 frames, so seat 4 starts after 20 and the banker after 100, and the banker
	    	// finishes last.
	    	if(gameState == 300 && stateCount == 0)
	    	{
	    		//准备动画
	    		for(int i=0;i< cardAnimations.size();i++)
	    		{
	    			PokerAnimation[] list = cardAnimations.get(i);
	    			for(int j=0;j<list.length;j++)
	    			{
	    					PokerAnimation pa = list[j];
	    					pa.step = -(cardAnimations.size() - i) * 20;
	    					
	    					pa.orgX = (pa.x);
	    					pa.orgY = (pa.y);
	    					
	    					LogCxx.i("animation.orgX" + i +j+  " = " + pa.x + " , dstX" + pa.dstX) ;
	    			}
	    		}
	    	}
	    	
	    	for(int i=0;i< cardAnimations.size();i++)
		    {
		    	PokerAnimation[] cards = cardAnimations.get(i);
		    	
		    	WrjhType type = handList.get(i);
		    	
		    	for(int j=0;j<cards.length;j++)
			    {
		    		
		    		PokerAnimation pa = cards[j];

	                pa.step++;
					// Steps 1 to 12 complete any move toward the slot.
					if(pa.step <= 12 && pa.step > 0)
					{
						pa.x = pa.orgX + 1.0f * (pa.dstX - pa.orgX) / 12 * pa.step;
		                pa.y = pa.orgY + 1.0f * (pa.dstY - pa.orgY) / 12 * pa.step;
					}
					
					pokerAnimationPlayer.setAnimation(0);
	    		    pokerAnimationPlayer.scaleX = ((float)dealerDeckRect.width) / pokerBack.width;
	    		    pokerAnimationPlayer.scaleY = pokerAnimationPlayer.scaleX;
	    		    pokerAnimationPlayer.spriteX = (int)pa.x;
	    		    pokerAnimationPlayer.spriteY = (int)pa.y;
						
						if(pa.step <= 22 && pa.step > 12)
						{
							// Steps 13 to 22 squeeze the back horizontally around its center. For
							// example, step 17 gives a factor of 0.5 and shifts x by a quarter of
							// the deck width.
							float xSca = 1.0f * (10 - (pa.step - 12)) / 10;
							pokerAnimationPlayer.scaleX = pokerAnimationPlayer.scaleX * xSca;
							pokerAnimationPlayer.spriteX = (int)(pokerAnimationPlayer.spriteX + dealerDeckRect.width * (1 - xSca) / 2);
						}
					
	    		    if(pa.step <= 22)
					{
					     pokerAnimationPlayer.draw(batch);
				    }
					 
					Card card = type.mCards[j];
					
					if(pa.step <= 32 && pa.step > 22)
					{
						// Steps 23 to 32 grow the face from zero width back to full, kept
						// centered, while the height stays at full scale.
						float progress = 1.0f * (pa.step - 22) / 10;
						drawPoker(card.color, card.num - 1, pa.x + dealerDeckRect.width * (1 - progress) / 2, pa.y, dealerDeckRect.width / (float)pokerBack.width * progress,dealerDeckRect.width / (float)pokerBack.width);
				
					}
					
					// Only the x endpoints are exchanged; orgY and dstY stay as they were.
					if(pa.step == 32)//应该把起始位置，和目的位置交换，组建一个新的动画
					{
						int tmp = (int)  pa.orgX;
						pa.orgX = pa.dstX;
						pa.dstX = tmp;
						
					}
				
					if(pa.step <= 44 && pa.step > 32)
					{
						
						// Steps 33 to 44 interpolate between the exchanged endpoints over 12
						// frames, drawing the face at full size.
						int moveStep = pa.step - 32;
						
						pa.x = pa.orgX + 1.0f * (pa.dstX - pa.orgX) / 12 * moveStep;
		                pa.y = pa.orgY + 1.0f * (pa.dstY - pa.orgY) / 12 * moveStep;
		                
		                drawCardAt(card.color,card.num - 1,pa.x,pa.y);
					}
					
					if(pa.step > 44)
					{

						// After step 44 the face stays still. The hand's last card also draws the
						// hand-type label, centered on the seat's score slot using the label width
						// in typeBounds[2].
						drawCardAt(card.color,card.num - 1,pa.x,pa.y);
						
						if(j == cards.length - 1)//最后一张牌
						{
							//渲染对应的牌型
							cardTypeAnimationPlayer.setAnimation(type.scoreIndex);
			        		short[] typeBounds = AnimationPlayerUtil.getImageOfPlayerRectArray(cardTypeAnimationPlayer.data,cardTypeAnimationPlayer.animation, 0);
			        		cardTypeAnimationPlayer.spriteX = (scoreSlotRects[i].x + scoreSlotRects[i].width / 2 - typeBounds[2] / 2);
			        		cardTypeAnimationPlayer.spriteY  = (scoreSlotRects[i].y);
			        		cardTypeAnimationPlayer.draw(batch);
			        		
			        		if(gameState == 300 && i == 0)//庄家的牌型已显示，进入结果显示
			        		{
			        			setGameState(400);
			        		}
			        		// On player seats, the multiplier is shown on area i-1 without a sign.
			        		// It is green with the player's multiplier when the player wins, and
			        		// red with the banker's multiplier otherwise.
			        		if(i > 0)
			        		{
			        			RenderRect areaRect = betTypesRects[i - 1];
			        			
			        			origin = new Color(batch.getColor());
			        			int showScore = -1;
			        			if(playerHands[i - 1].isGreater(bankerHand))
			        			{
			        				batch.setColor(greenColor);
			        				showScore = WrjhType.getScoreTimes(type.scoreIndex);
			        			}
			        			else
			        			{
			        				batch.setColor(redColor);
			    	            	showScore = WrjhType.getScoreTimes(bankerHand.scoreIndex);

			        			}
			        	    	game.drawNumberPlayer(numberPlayer, 7, showScore, areaRect.centerX() + 20, areaRect.centerY() - 10, 1, true);
			        			batch.setColor(origin);
			        			
			        		}
			            }
			        }
			    }
			}
	    }
	    
	    if (historyShowing)
        {
        	historyPlayer.setAnimation(5);
        	// The history panel is centered on the 480 by 800 canvas every frame it shows.
        	historyRect.x = ((short)((480 - historyRect.width) / 2));
        	historyRect.y = ((short)((800 - historyRect.height) / 2));			 
        	historyPlayer.spriteX = (historyRect.x);
        	historyPlayer.spriteY = (historyRect.y);
        	historyPlayer.draw(batch);
        	historyResults.clear();	
        	Iterator<String> iter = winHistory.iterator();
        	while(iter.hasNext())
        	{
        		String[] data = iter.next().split(",");
        		
        		int[] numData = new int[4];
        		for(int i=0;i<numData.length;i++)
        		{
        			// Reads the first four fields of each record; the records written in state 400
        			// have one field per chip area.
        			numData[i] = Integer.parseInt(data[i]);
        		}
        		historyResults.add(numData);
        		
        	}
        	
        	// Rows start at the base mark and step down by rowSpacing; within a row, marks step
        	// right by columnSpacing.
        	int startTop = historyBaseRect.centerY() + historyRect.y - historyMarkRect.height / 2;
        	
        	for(int i=0;i<historyResults.size();i++)
        	{
        		int[] data = historyResults.get(i);
        		
        		int startOffsetLeft = historyBaseRect.centerX() + historyRect.x - historyMarkRect.width / 2;
                for(int offset=0;offset<data.length;offset++)
                {
                 	int num = data[offset];
                 	historyPlayer.setAnimation(13);
                 	
                 	// A negative result uses frame 1 of the mark animation.
                 	if(num < 0)
                 	{
                 		historyPlayer.setFrame(1);
                             
                 	}
                 	
                 	historyPlayer.spriteX = startOffsetLeft;
                 	historyPlayer.spriteY = startTop;
                 	historyPlayer.draw(batch);
                 	startOffsetLeft += columnSpacing;
                }
            	
                startTop += rowSpacing;
        	}
        	
        }
		
	    this.drawBossAnimation(batch);
	    // Tutorial highlights come in pairs. On the odd step the inset frame blinks for 4 of every
	    // 8 frames, and on the even step it stays on.
	    if(playMode == 1 || playMode == 2)
	    {
	    	drawFrame(totalGoldRect, semiBlackTexture);
	    	if(stateCount % 8 < 4 || playMode == 2)
	    	drawInsetFrame(totalGoldRect, greenTexture);
	    }
	    if(playMode == 3 || playMode == 4)
	    {
	    	drawFrame(centerMultipleArea, semiBlackTexture);
	    	if(stateCount % 8 < 4 || playMode == 4)
	    	drawInsetFrame(centerMultipleArea, greenTexture);
	    }
	    if(playMode == 5 || playMode == 6)
	    {
	    	drawFrame(chipsArea, semiBlackTexture);
	    	if(stateCount % 8 < 4  || playMode == 6)
	    	drawInsetFrame(chipsArea, greenTexture);
	    }
	    if(playMode == 7 || playMode == 8)
	    {
	    	drawFrame(betArea, semiBlackTexture);
	    	if(stateCount % 8 < 4  || playMode == 8)
	    	drawInsetFrame(betArea, greenTexture);
	    }
	    
	    if(playMode == 11 || playMode == 12)
	    {
	    	// Frames the bet strip of the last area with a non-zero bet, or area 0 when nothing is
	    	// bet.
	    	RenderRect betAmount = playerBetAmountRects[0];;
	    	for(int i=0;i<chip.length;i++)
	    	{
	    		long money = Util.weightedSum(chip[i]);
	    		if(money > 0)
	    		{
	    			betAmount = playerBetAmountRects[i];
	    		}
	    	}
	    	drawFrame(betAmount, semiBlackTexture);
	    	if(stateCount % 8 < 4  || playMode == 12)
		    	drawInsetFrame(betAmount, greenTexture);
	    }
	    
	    if(playMode == 19 || playMode == 20)
	    {
	    	RenderRect betAmount = bankerBetRects[0];;
	    	drawFrame(betAmount, semiBlackTexture);
	    	if(stateCount % 8 < 4  || playMode == 20)
		    	drawInsetFrame(betAmount, greenTexture);
	    }
	    
	}

	@Override
	public void onResume() {
		// Recreates the Pixmap-filled textures and chip resources. The 60% black and 80% green
		// textures are built only here in this class.
		Pixmap pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
    	pixmap.setColor(0, 0, 0, 0.8f);
    	pixmap.fillRectangle(0, 0, 256, 256);
    	darkTexture = new Texture(pixmap);
        pixmap.dispose();
        
    	Pixmap pixmapGreen = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
    	pixmapGreen.setColor(0, 1, 0, 0.9f);
    	pixmapGreen.fillRectangle(0, 0, 256, 256);
    	highlightTexture = new Texture(pixmapGreen);
        pixmapGreen.dispose();
        
        this.initChipsRes();
        
        Pixmap pixmap2 = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
        pixmap2.setColor(0, 0, 0, 0.6f);
        pixmap2.fillRectangle(0, 0, 256, 256);
        this.semiBlackTexture = new Texture(pixmap2);
        pixmap2.dispose();
        
        pixmap2 = new Pixmap(256, 256, Pixmap.Format.RGBA4444);
        pixmap2.setColor(0, 1, 0, 0.8f);
        pixmap2.fillRectangle(0, 0, 256, 256);
        this.greenTexture = new Texture(pixmap2);
        pixmap2.dispose();
	}
}
