/*
 * Runs one baccarat table on top of the chip-betting base class: execute and onStateChanged move a
 * round through state 100 (the countdown), 150 (a blinking tip), 200 (the four-card deal), 300
 * (the reveal and any third cards) and 400 (the payout), while draw animates each stage from the
 * same fields every frame. Card data lives in bjlData, filled from the server's round result or,
 * in help mode, by onSingleStart, which builds an equivalent reply locally. A playMode above zero
 * walks a scripted help sequence through onRoundPrepare, with draw framing the screen area each
 * step explains. The step counters on the PokerAnimation objects and stateCount act as shared
 * clocks, so some state changes happen inside draw rather than execute.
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
import com.albelio.slwhnd.bb.BjlData;
import com.albelio.slwhnd.bb.Card;
import com.albelio.slwhnd.bb.ChipAmounts;
import com.albelio.slwhnd.bb.GameConstants;
import com.albelio.slwhnd.client.cc.PokerAnimation;
import com.albelio.slwhnd.client.cc.PokerTiming;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.slwhnd.client.data.GameInitData;
import com.albelio.slwhnd.client.data.GameRealTimeData;
import com.albelio.slwhnd.client.data.MenuBjlOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BaccaratGame extends ChipBetTable
{
   /**
    * Set when the shoe needs reshuffling or when the server's start index goes backwards; it is
    * acted on at the next switch to state 100, which reinitialises bjlData and clears the result
    * marks.
    */
   boolean needReshuffle;
   BjlData bjlData;
   /**
    * Cards left in the shoe, shown under it; reset from bjlData on each server round and in state
    * 300, and lowered by one as each dealt card passes step 3 of its slide.
    */
   int cardsLeft;
   /**
    * Horizontal inset, in pixels, of the per-area total strips inside their bet area; padY is the
    * space kept above and below the digits.
    */
   int padX;
   RenderRect playerPointsRect;
   RenderRect bankerPointsRect;
   RenderRect shoeCountRect;
   RenderRect[] pokerDstRects;
   /**
    * Indexed like the cards: 0-3 alternate player and banker for each side's first two cards, 4
    * and 5 hold the player's and banker's third card, or null when that side draws none.
    */
   List<PokerAnimation> pokerAnimations;
   Texture bgTexture;
   Texture barTexture;
   Texture darkTexture;
   Texture greenTexture2;
   MScaleAnimationPlayer mainPlayer;
   MScaleAnimationPlayer historyPlayer;
   MScaleAnimationPlayer pointsPlayer;
   RenderRect mainBarRect;
   RenderRect chipBarRect;
   RenderRect betBarRect;
   RenderRect tipRect;
   RenderRect topBarRect;
   RenderRect betCountdownRect;
   RenderRect pokerDeckRect;
   /**
    * Set only by the history button and cleared only by onRoundCleanup; while true, draw overlays
    * the history box every frame.
    */
   private boolean showHistory;
   RenderRect historyRect;
   RenderRect cardRect;
   /**
    * Pixel distance between neighbouring history marks, measured in init from frames 1 and 2 of
    * animation 5 against frame 0.
    */
   int historyStepX;
   int historyStepY;
   RenderRect[] resultRects;
   RenderRect historyBoxRect;
   RenderRect[] chipAmountRects;
   int padY;
   RenderRect[] hotspotRects;
   /**
    * Totals shown beside each hand; null hides the number, which draw uses to blank a total while
    * a third card turns.
    */
   Integer playerPoints;
   Integer bankerPoints;
   RenderRect originRect;
   RenderRect[] resultIconRects;
   RenderRect[] columnRects;
   RenderRect[] rowRects;
   /**
    * Rebuilt from winHistory on each drawHistory call: one array per past round, holding 1 for a
    * winning bet area and -1 for a losing one.
    */
   List<int[]> historyRecords;
   RenderRect[] betTypeHighlightRects;
   /**
    * Ticks spent in state 400 before execute calls handleBossDown.
    */
   int resultWaitTicks;

   public BaccaratGame()
   {
      needReshuffle=false;
      bjlData=new BjlData();
      cardsLeft=bjlData.getIndex();
      padX=10;
      padY=2;
      resultWaitTicks=100;
   }

   @Override
   public final void onSetup()
   {
      // This is the static BjlData.betList itself, not a copy; a name's position in it is the
      // bet-area index used by chip, betTypesRects and every per-area array.
      betTypeNames=BjlData.betList;
   }

   @Override
   public final void execute()
   {
      super.execute();
      addChipMarkers();
      switch(gameState)
      {
         case 50:
         // State 50 moves on only on the tick where stateCount is still 0.
         if(stateCount==0)
            setGameState(100);
         break;
         case 100:
         // In help mode the start time is pushed out again on every tick, so the countdown stays
         // at about half of delaySeconds and never runs out while the help plays.
         if(playMode>0&&playMode<13)
         {
            roundStartTime=System.currentTimeMillis()+1000*(GameConstants.delaySeconds/2);
            countdownSeconds=(roundStartTime-System.currentTimeMillis())/1000L;
         }
         break;
         case 150:
         // After 20 ticks of the tip, dealing begins.
         if(stateCount>20)
            setGameState(200);
         break;
         case 200:
         // With no round result after 4.5 s of dealing, the table falls back to state 150, whose
         // 20 ticks lead straight back here; onStateChanged rebuilds the deal animation each time
         // 200 is entered.
         if(roundResult==null&&getStateDuration()>4500L)
            setGameState(150);
         break;
         case 400:
         // The wait is counted in ticks, not milliseconds.
         if(stateCount>resultWaitTicks)
            handleBossDown();
         break;
      }
   }

   @Override
   public final void handleServerRound()
   {
      super.handleServerRound();
      // Only the first subResult entry is used, as the shoe's start index; a reshuffle is only
      // flagged here and is carried out at the next switch to state 100.
      if(serverData.subResult!=null)
      {
         bjlData.startIndex=serverData.subResult.get(0).intValue();
         cardsLeft=bjlData.getIndex();
         if(bjlData.isNeedReshuffle())
            needReshuffle=true;
      }
   }

   @Override
   public final void onButtonClick(MButtonPlayer btn)
   {
      super.onButtonClick(btn);
      if(btn.name.equals("BTN_HISTORY"))
         showHistory=true;
   }

   @Override
   public final boolean canSelectChip(int i)
   {
      // i counts from minBetUnit, so 0 is the smallest chip offered at this table. The result is
      // true when the cap left after the chips already placed still covers the chip; e.g. with a
      // cap of 1000 and 800 placed, 200 remains, so a 100 chip passes and a 500 chip fails.
      int id=minBetUnit+i;
      long chipAmount=ChipAmounts.AMOUNTS[id];
      return(getBossBetCap()-Util.getSum(chip)>=chipAmount);
   }

   @Override
   public final long getBossBetCap()
   {
      // With mode info, a nonzero boss_percent and nonzero banker gold, the cap is the lower of
      // bet_percent% of the balance and boss_percent% of bossGold; e.g. a balance of 10000 at 20%
      // gives 2000 and bossGold 50000 at 10% gives 5000, so the cap is 2000.
      if(GameDataManager.enterInfo!=null&&GameDataManager.enterInfo.modeInfo!=null&&GameDataManager.enterInfo.modeInfo.boss_percent!=0&&bossGold!=0L)
         return Math.min((long)((float)getCurrentBalance()*GameDataManager.enterInfo.modeInfo.bet_percent/100.0f),GameDataManager.enterInfo.modeInfo.boss_percent*bossGold/100L);
      // Without boss_percent or banker gold only the balance share applies; the product is taken
      // in float and truncated to long.
      if(GameDataManager.enterInfo!=null&&GameDataManager.enterInfo.modeInfo!=null)
         return(long)((float)getCurrentBalance()*GameDataManager.enterInfo.modeInfo.bet_percent/100.0f);
      // With no mode info at all the cap is half the balance.
      return(long)(getCurrentBalance()*0.5f);
   }

   @Override
   public final void initBetArrays()
   {
      // Both flags are set before the base call runs; historyRecords is created afterwards for the
      // history overlay.
      chipMode=true;
      bPrepay=true;
      super.initBetArrays();
      historyRecords=new ArrayList<>();
   }

   @Override
   public final void onStateChanged(int newState)
   {
      super.onStateChanged(newState);
      switch(newState)
      {
         case 150:
         // Clears the hover shading so no bet area stays highlighted once betting stops.
         hoveredBetIndex=-1;
         break;
         case 200:
         playSound(startSound);
         pokerAnimations=new ArrayList<>();
         // The four cards leave the deck 18 frames apart: card i starts at step -18*i and slides
         // to pokerDstRects[i] while its step runs from 0 to 12, so the last one lands 66 frames
         // in.
         for(int i=0;i<4;++i)
         {
            PokerAnimation ani=new PokerAnimation();
            ani.orgX=pokerDeckRect.x;
            ani.x=pokerDeckRect.x;
            ani.orgY=pokerDeckRect.y;
            ani.y=pokerDeckRect.y;
            ani.step=-i*18;
            RenderRect dst=pokerDstRects[i];
            ani.dstX=dst.x;
            ani.dstY=dst.y;
            pokerAnimations.add(ani);
         }
         break;
         case 300:
         // In help mode the round is generated locally first, because the lines below read
         // roundResult straight away.
         if(playMode>0)
         {
            onSingleStart();
            pollServerData();
         }
         int[] cards=(int[])JsonAndObjTransfer.json2Obj(roundResult.result,int[].class);
         int startIndex=roundResult.subResult.get(0).intValue();
         // A start index lower than the one held means the shoe has wrapped round, so a reshuffle
         // is queued for the next round.
         if(startIndex<bjlData.startIndex)
            needReshuffle=true;
         bjlData.addCards(cards,startIndex);
         // The counter is set so that, after each third-card slide takes one off, it reads 300
         // minus startIndex; e.g. startIndex 120 with five cards gives 300-120+5-4 = 181, and the
         // fifth card's slide brings it to 180. The first four cards were already counted off in
         // state 200.
         cardsLeft=300-startIndex;
         cardsLeft+=bjlData.playerCards.size()+bjlData.bankerCards.size();
         cardsLeft-=4;
         break;
         case 400:
         // Kept for the win display that draw shows during the payout.
         pendingWin=calcTotalWinnings();
         // winHistory holds the 32 latest result strings for the history overlay, dropping the
         // oldest first.
         winHistory.add(bjlData.getResultStr());
         if(winHistory.size()>32)
            winHistory.remove(0);
         break;
      }
      // The finished round's result is recorded when the next round starts, and only if cards were
      // dealt; they are dropped then, so a later start without a deal (the help's) records nothing.
      // A pending reshuffle then empties the record again.
      if(newState==100)
      {
         playSound(switchSound);
         playerPoints=bankerPoints=null;
         clearChipMarkers();
         if(bjlData.playerCards.size()>0)
            bjlData.resultStr.add(bjlData.getResultStr());
         bjlData.playerCards.clear();
         if(needReshuffle)
         {
            showInfoMessage("新一局牌局开始，游戏重新洗牌！！");
            bjlData.init();
            bjlData.resultStr.clear();
            // The counter is read back from the reinitialised bjlData so it matches the fresh
            // shoe.
            cardsLeft=bjlData.getIndex();
            needReshuffle=false;
         }
      }
   }

   /**
    * Only areas whose name appears in the round's result string pay, at their BjlData.betTimes
    * multiplier; stakes on other areas are not subtracted. E.g. a stake weighing 100 on an area
    * with multiplier 2 adds 200. The match is by substring, so an area name that sits inside the
    * result string for any reason counts as a win.
    */
   private long calcTotalWinnings()
   {
      String resultStr=bjlData.getResultStr();
      long sum=0L;
      for(int i=0;i<chip.length;++i)
      {
         String key=betTypeNames.get(i);
         if(resultStr.contains(key))
         {
            float chipValue=Util.weightedSum(chip[i]);
            // the addition is done in float, then truncated
            sum+=BjlData.betTimes.get(key)*chipValue;
         }
      }
      return sum;
   }

   /**
    * Plays the server's part for a local round: it shuffles what remains of the shoe, deals and
    * scores in bjlData, then packs the cards and the start index into a ReceiveData shaped like a
    * server reply.
    */
   @Override
   public final void onSingleStart()
   {
      bjlData.shuffleRemainedCards();
      bjlData.dealCards();
      bjlData.getResult();
      // The newest resultStr entry is removed here because the switch to state 100 appends this
      // round's result itself.
      bjlData.resultStr.remove(bjlData.resultStr.size()-1);
      ReceiveData data=new ReceiveData();
      GameRealTimeData.recvData=data;
      data.result=JsonAndObjTransfer.obj2Json(bjlData.cards2Array());
      data.subResult=new ArrayList<>();
      data.subResult.add(bjlData.startIndex);
      // A round id one past the last one keeps the local round distinct from the previous round.
      data.roundId=1L+lastRoundId;
      data.lastWin=30L;
      data.timeToN=10000L;
      // One empty map per bet area, so every per-area total is present and empty.
      data.chip_l_total_input=new HashMap[betTypeNames.size()];
      data.chip_total_input=new HashMap[betTypeNames.size()];
      for(int i=0;i<data.chip_l_total_input.length;++i)
      {
         data.chip_l_total_input[i]=new HashMap<>();
         data.chip_total_input[i]=new HashMap<>();
      }
      data.bonus=999111;
      // The reply becomes both the round result and the current server data, and the static slot
      // is cleared again, so it holds the reply only while it is being built.
      roundResult=serverData=GameRealTimeData.recvData;
      GameRealTimeData.recvData=null;
   }

   @Override
   public final void tickBetting()
   {
      super.tickBetting();
      // In help mode, betting ends on time alone, 4.5 s after the state began.
      if(getStateDuration()>4500L&&playMode>0)
         setGameState(300);
   }

   @Override
   public final void enterSettleState()
   {
      // Waits the same 4.5 s before the reveal, whatever the play mode.
      if(getStateDuration()>4500L)
         setGameState(300);
   }

   /**
    * Advances the help one step at a time: each case waits its time in the current state,
    * increments playMode, resets the state count and may post a message. Steps 1, 3, 5 and 7 wait
    * 1.5 s and post text with code 150; steps 2, 4 and 6 wait 4 s and post nothing; step 8 posts
    * the closing text with code 160 at once; step 9 leaves the help.
    */
   @Override
   public final void onRoundPrepare()
   {
      switch(playMode)
      {
         case 9:
         leaveMultiMode();
         break;
         case 8:
         ++playMode;
         resetStateCount();
         game.gameHandler.sendMessage(160,"游戏帮助到此结束。 如果想查看本帮助，请点击 菜单-> 游戏帮助.");
         break;
         case 7:
         if(getStateDuration()>1500L)
         {
            ++playMode;
            resetStateCount();
            game.gameHandler.sendMessage(150,"您可以选中某个筹码后，到 下注区域 里点击进行下注");
         }
         break;
         case 5:
         if(getStateDuration()>1500L)
         {
            ++playMode;
            resetStateCount();
            game.gameHandler.sendMessage(150,"这里是用于下注的筹码");
         }
         break;
         case 3:
         if(getStateDuration()>1500L)
         {
            ++playMode;
            resetStateCount();
            game.gameHandler.sendMessage(150,"开奖时间的倒计时，在变成0之前，都可以下注");
         }
         break;
         case 4:
         default:
         // Also covers step 6 and any value without its own case; a playMode of 0 or below never
         // advances.
         if(playMode>0&&getStateDuration()>4000L)
         {
            ++playMode;
            resetStateCount();
         }
         break;
         case 2:
         if(getStateDuration()>4000L)
         {
            ++playMode;
            resetStateCount();
         }
         break;
         case 1:
         if(getStateDuration()>1500L)
         {
            ++playMode;
            resetStateCount();
            game.gameHandler.sendMessage(150,"这里是您当前拥有的金豆数");
         }
         break;
      }
   }

   @Override
   public final void onRoundCleanup()
   {
      // Restarts the help at its first step with the chips emptied and the history closed, then
      // enters state 100 with a fresh countdown.
      playMode=1;
      isBoss=false;
      if(chip!=null)
      {
         for(int i=0;i<chip.length;++i)
            chip[i].clear();
      }
      showHistory=false;
      roundStartTime=System.currentTimeMillis()+1000*(GameConstants.delaySeconds/2);
      countdownSeconds=(roundStartTime-System.currentTimeMillis())/1000L;
      setGameState(100);
   }

   @Override
   public final void draw()
   {
      batch=game.batch;
      // The screen is laid out on a 480 by 800 canvas; drawHistory centres its box on the same
      // size.
      batch.draw(bgTexture,0.0f,0.0f,480.0f,800.0f);
      batch.draw(barTexture,topBarRect.x,topBarRect.y,topBarRect.width,topBarRect.height);
      Iterator<MButtonPlayer> buttons=allOperatorsMap.values().iterator();
      while(buttons.hasNext())
      {
         MButtonPlayer btnPlayer=buttons.next();
         btnPlayer.draw(batch);
      }
      // From tick 20 of the payout, winning areas flash green, lit for 6 ticks in every 12.
      if(gameState==400&&stateCount>20)
         for(int i=0;i<betTypeHighlightRects.length;++i)
            if(bjlData.getResultStr().contains(betTypeNames.get(i))&&stateCount%12<6)
            {
               RenderRect rr=betTypeHighlightRects[i];
               batch.draw(greenTexture2,rr.x,rr.y,rr.width,rr.height);
            }
      // The round's win shows from tick 28 of state 400 and through states 600 and 700; a negative
      // amount is drawn as its magnitude in red, otherwise in green, and the batch colour is
      // restored afterwards.
      if(pendingWin!=0&&(gameState==400||gameState==600||gameState==700))
      {
         boolean showDiff=true;
         if(gameState==400&&stateCount<28)
            showDiff=false;
         if(showDiff)
         {
            Color savedColor=new Color(batch.getColor());
            long winDiff=pendingWin;
            if(pendingWin<0)
            {
               winDiff=-pendingWin;
               batch.setColor(redColor);
            }
            else
               batch.setColor(greenColor);
            game.drawNumberPlayer(numberPlayer,5,winDiff,scoreRect.x+scoreRect.width,scoreRect.y,1);
            batch.setColor(savedColor);
         }
      }
      // The position is reset to the origin first, because later calls in draw move mainPlayer to
      // other rectangles.
      mainPlayer.spriteY=mainPlayer.spriteX=0;
      mainPlayer.setAnimation(0);
      mainPlayer.draw(batch);
      mainPlayer.setAnimation(13);
      mainPlayer.draw(batch);
      chipsPlayer.setAnimation(0);
      int drawCount;
      int i;
      for(i=0;i<betTypesRects.length;++i)
      {
         RenderRect rr=betTypesRects[i];
         Iterator<PokerTiming> markers=chipMarkers[i].iterator();
         // at most 100 chips are drawn per bet area
         for(drawCount=0;markers.hasNext()&&drawCount++<100;)
         {
            PokerTiming marker=markers.next();
            chipsPlayer.setAnimation(ChipAmounts.findIndex(marker.chipAmount));
            chipsPlayer.spriteX=rr.x+marker.offsetX;
            chipsPlayer.spriteY=rr.y+marker.offsetY;
            chipsPlayer.scaleX=markerRatioX;
            chipsPlayer.scaleY=markerRatioY;
            chipsPlayer.draw(batch);
         }
      }
      if(hoveredBetIndex!=-1)
      {
         RenderRect rr2=new RenderRect(betTypesRects[hoveredBetIndex]);
         rr2.inflate(10,10);
         batch.draw(semiBlackTexture,rr2.x,rr2.y,rr2.width,rr2.height);
      }
      // Chip choice is corrected here in draw: with none chosen and the smallest chip still under
      // the cap, index 1 is picked, then the loop steps down while the chosen chip exceeds the
      // cap, to 0 and then to null. E.g. if only the smallest chip fits, index 1 fails
      // canSelectChip and the choice settles on 0.
      if(selectedChipIndex==null&&Util.getSum(chip)+ChipAmounts.AMOUNTS[minBetUnit]<=getBossBetCap())
         selectedChipIndex=1;
      while(selectedChipIndex!=null&&selectedChipIndex+minBetUnit>=0&&!canSelectChip(selectedChipIndex))
      {
         selectedChipIndex--;
         if(selectedChipIndex!=null&&selectedChipIndex<0)
            selectedChipIndex=null;
      }
      drawChips(batch);
      RenderRect rr3;
      Color oldColor;
      int flipStart;
      // A dark strip at the foot of each area shows its placedChipTotals sum; the next loop shows
      // the player's own chip total for each area in chipAmountRects.
      for(i=0;i<resultRects.length;++i)
         if(Util.weightedSum(placedChipTotals[i])>0L)
         {
            rr3=resultRects[i];
            batch.draw(darkTexture,rr3.x,rr3.y,rr3.width,rr3.height);
            game.drawNumberPlayer(numberPlayer,3,Util.weightedSum(placedChipTotals[i]),rr3.x+rr3.width-padX,rr3.y+padY,1);
         }
      for(i=0;i<chipAmountRects.length;i++)
         if(Util.weightedSum(chip[i])>0L)
         {
            rr3=chipAmountRects[i];
            game.drawNumberPlayer(numberPlayer,6,Util.weightedSum(chip[i]),rr3.x+rr3.width-1,rr3.y,1);
         }
      oldColor=new Color(batch.getColor());
      batch.setColor(blueColor);
      game.drawNumberPlayer(numberPlayer,5,currentGold,totalGoldRect.x+totalGoldRect.width,totalGoldRect.y,1);
      batch.setColor(oldColor);
      // The countdown badge blinks only outside help mode and while more than 3 seconds remain;
      // the number itself is drawn throughout, centred on centerMultipleRect.
      if(gameState==100&&countdownSeconds>0L)
      {
         if(stateCount%12<7&&countdownSeconds>3L&&playMode==0)
         {
            mainPlayer.setAnimation(10);
            mainPlayer.spriteX=betCountdownRect.x;
            mainPlayer.spriteY=betCountdownRect.y;
            mainPlayer.draw(batch);
         }
         game.drawNonScalePlayer(numberPlayer,1,countdownSeconds,centerMultipleRect.x+(centerMultipleRect.width>>1),centerMultipleRect.y,2,false);
      }
      // The tip blinks, shown for 8 ticks in every 12.
      if(gameState==150&&stateCount%12<8)
      {
         mainPlayer.setAnimation(11);
         mainPlayer.spriteX=tipRect.x;
         mainPlayer.spriteY=tipRect.y;
         mainPlayer.draw(batch);
      }
      pokerPlayer.setAnimation(0);
      // The card back is scaled so its width matches pokerDeckRect, with the same factor
      // vertically to keep its shape.
      pokerPlayer.scaleX=(float)pokerDeckRect.width/pokerBack.width;
      pokerPlayer.scaleY=pokerPlayer.scaleX;
      pokerPlayer.spriteX=pokerDeckRect.x;
      pokerPlayer.spriteY=pokerDeckRect.y;
      pokerPlayer.draw(batch);
      if(gameState==200)
      {
         for(Iterator<PokerAnimation> it=pokerAnimations.iterator();it.hasNext();)
         {
            PokerAnimation ani=it.next();
            // Each card moves in a straight line from the deck to its slot in 12 equal steps;
            // below step 0 it stays on the deck and past 12 it stays at the slot. E.g. step 6 puts
            // it at orgX + (dstX-orgX)/2.
            if(ani.step>=0&&ani.step<=12)
            {
               ani.x=ani.orgX+(ani.dstX-ani.orgX)/12.0f*ani.step;
               ani.y=ani.orgY+(ani.dstY-ani.orgY)/12.0f*ani.step;
            }
            ++ani.step;
            // Step 3 is where a card counts as taken from the shoe: the counter drops by one and
            // the deal sound plays.
            if(ani.step==3)
            {
               cardsLeft--;
               playSound(handCardSound);
            }
            pokerPlayer.setAnimation(0);
            pokerPlayer.scaleX=(float)pokerDeckRect.width/pokerBack.width;
            pokerPlayer.scaleY=pokerPlayer.scaleX;
            pokerPlayer.spriteX=(int)ani.x;
            pokerPlayer.spriteY=(int)ani.y;
            pokerPlayer.draw(batch);
         }
         // In single play the reveal starts after 50 ticks without waiting for a server result.
         if(GameInitData.single&&stateCount>50)
            setGameState(300);
      }
      if(gameState==300||gameState==400)
      {
         // On the first frame of state 300 the four cards are restaggered 20 steps apart, so they
         // turn one after another: card i flips during frames 20i+1 to 20i+20.
         if(gameState==300&&stateCount==0)
         {
            for(Iterator<PokerAnimation> it=pokerAnimations.iterator();it.hasNext();)
            {
               PokerAnimation ani=it.next();
               ani.step=-20*pokerAnimations.indexOf(ani);
            }
         }
         for(i=0;i<pokerAnimations.size();i++)
         {
            PokerAnimation ani=pokerAnimations.get(i);
            if(ani!=null)
            {
               flipStart=0;
               ++ani.step;
               // Third cards also slide in from the deck and count off the shoe, and their turn is
               // pushed back by 92 steps.
               if(i>=4)
               {
                  if(ani.step==3)
                  {
                     cardsLeft--;
                     playSound(handCardSound);
                  }
                  if(ani.step<=12&&ani.step>0)
                  {
                     ani.x=ani.orgX+(ani.dstX-ani.orgX)/12.0f*ani.step;
                     ani.y=ani.orgY+(ani.dstY-ani.orgY)/12.0f*ani.step;
                  }
                  flipStart+=92;
               }
               // The back shrinks over steps flipStart+1 to flipStart+10 and the face grows over
               // the next ten. For the first four cards that is steps 1-10 and 11-20. Third cards
               // first slide in over steps 1-12, so theirs are 93-102 and 103-112.
               int end1=flipStart+10;
               int end2=end1+10;
               pokerPlayer.setAnimation(0);
               pokerPlayer.scaleX=(float)pokerDeckRect.width/pokerBack.width;
               pokerPlayer.scaleY=pokerPlayer.scaleX;
               pokerPlayer.spriteX=(int)ani.x;
               pokerPlayer.spriteY=(int)ani.y;
               // the card back shrinks horizontally, then the face grows back
               if(ani.step<=end1&&ani.step>flipStart)
               {
                  // r runs from 0.9 down to 0 over the ten steps; shifting right by half the lost
                  // width keeps the card centred while it narrows.
                  float r=(10-(ani.step-flipStart))/10.0f;
                  pokerPlayer.scaleX*=r;
                  pokerPlayer.spriteX+=(1-r)*pokerDeckRect.width/2.0f;
               }
               if(ani.step<=end1)
                  pokerPlayer.draw(batch);
               Card card;
               // Even slots show the player's cards and odd slots the banker's, both taken at i/2,
               // so slots 4 and 5 are the third cards.
               if(i%2==0)
                  card=bjlData.playerCards.get(i/2);
               else
                  card=bjlData.bankerCards.get(i/2);
               if(ani.step<=end2&&ani.step>end1)
               {
                  // r grows from 0.1 to 1.0, widening the face about the same centre the back
                  // shrank toward.
                  float r=(ani.step-end1)/10.0f;
                  drawPoker(card.color,card.num-1,ani.x+(1-r)*pokerDeckRect.width/2.0f,ani.y,(float)pokerDeckRect.width/pokerBack.width*r,(float)pokerDeckRect.width/pokerBack.width);
               }
               if(ani.step>end2)
               {
                  drawPoker(card.color,card.num-1,ani.x,ani.y,(float)pokerDeckRect.width/pokerBack.width,(float)pokerDeckRect.width/pokerBack.width);
                  // For steps end2+1 to end2+4 after a third card turns, that side's total is
                  // hidden; after that it is recounted with all of the side's cards.
                  if(ani.step<end2+5)
                  {
                     if(i==4)
                        playerPoints=null;
                     if(i==5)
                        bankerPoints=null;
                  }
                  else
                  {
                     if(i==4)
                        playerPoints=BjlData.getPoints(bjlData.playerCards);
                     if(i==5)
                        bankerPoints=BjlData.getPoints(bjlData.bankerCards);
                  }
               }
            }
         }
         // Only state 300 decides when to move on; state 400 keeps animating any flip still under
         // way.
         if(gameState!=400)
         {
            boolean cardsSettled=true;
            Iterator<PokerAnimation> anims;
            // With only the first four cards, each must reach step 40, twenty steps after its flip
            // ends, before the two-card totals appear; e.g. card 3, restarted at -60, gets there
            // 100 frames into the state.
            if(pokerAnimations.size()==4)
            {
               for(anims=pokerAnimations.iterator();anims.hasNext();)
                  if(anims.next().step<10+30)
                     cardsSettled=false;
               if(cardsSettled)
               {
                  playerPoints=BjlData.getPoints(bjlData.playerCards.subList(0,2));
                  bankerPoints=BjlData.getPoints(bjlData.bankerCards.subList(0,2));
                  // No third card sends the round straight to payout; otherwise slots 4 and 5 are
                  // appended, null marking a side that draws nothing, and the banker's third card
                  // starts 25 steps behind the player's.
                  if(bjlData.playerCards.size()+bjlData.bankerCards.size()==pokerAnimations.size())
                  {
                     setGameState(400);
                  }
                  else
                  {
                     List<Card> cardList=new ArrayList<>();
                     if(bjlData.playerCards.size()>2)
                        cardList.add(bjlData.playerCards.get(2));
                     else
                        cardList.add(null);
                     if(bjlData.bankerCards.size()>2)
                        cardList.add(bjlData.bankerCards.get(2));
                     else
                        cardList.add(null);
                     for(i=0;i<cardList.size();++i)
                        if(cardList.get(i)!=null)
                        {
                           PokerAnimation ani=new PokerAnimation();
                           ani.orgX=pokerDeckRect.x;
                           ani.x=pokerDeckRect.x;
                           ani.orgY=pokerDeckRect.y;
                           ani.y=pokerDeckRect.y;
                           ani.step=-25*i;
                           RenderRect dst=pokerDstRects[i+4];
                           ani.dstX=dst.x;
                           ani.dstY=dst.y;
                           pokerAnimations.add(ani);
                        }
                        else
                           pokerAnimations.add(null);
                  }
               }
            }
            else
            {
               // With third cards added, payout starts once every card reaches step 40, which
               // comes before a third card's flip at steps 93 to 112, so that turn finishes during
               // state 400.
               for(anims=pokerAnimations.iterator();anims.hasNext();)
               {
                  PokerAnimation ani=anims.next();
                  if(ani!=null)
                  {
                     if(ani.step<10+30)
                        cardsSettled=false;
                  }
               }
               if(cardsSettled)
                  setGameState(400);
            }
         }
         // Both totals are drawn in animation 18's digits, moved right by a value read from
         // animation 18's first image, with animation 19 drawn at the same x.
         short offsetX=AnimationPlayerUtil.getImageOfPlayerRectArray(mainPlayer.data,18,0)[2];
         if(playerPoints!=null)
         {
            game.drawNumberPlayer(mainPlayer,18,playerPoints.intValue(),offsetX+playerPointsRect.x,playerPointsRect.y,1,false);
            mainPlayer.setAnimation(19);
            mainPlayer.spriteX=playerPointsRect.x+offsetX;
            mainPlayer.draw(batch);
         }
         if(bankerPoints!=null)
         {
            game.drawNumberPlayer(mainPlayer,18,bankerPoints.intValue(),offsetX+bankerPointsRect.x,bankerPointsRect.y,1,false);
            mainPlayer.setAnimation(19);
            mainPlayer.spriteX=bankerPointsRect.x+offsetX;
            mainPlayer.draw(batch);
         }
      }
      // The shoe counter is drawn centred on shoeCountRect every frame, in every state.
      game.drawNonScalePlayer(numberPlayer,7,cardsLeft,shoeCountRect.centerX(),shoeCountRect.y,-3,false);
      drawResultMarks();
      if(showHistory)
         drawHistory();
      drawBossAnimation(batch);
      // Help steps frame the area they explain: on steps 1, 3, 5 and 7 the green inset blinks 4
      // ticks in 8, and on the next step it stays lit; 1-2 frame the balance, 3-4 the countdown
      // bar, 5-6 the chips and 7-8 the bet areas.
      if(playMode==1||playMode==2)
      {
         drawFrame(totalGoldRect,semiBlackTexture);
         if(stateCount%8<4||playMode==2)
            drawInsetFrame(totalGoldRect,greenTexture);
      }
      if(playMode==3||playMode==4)
      {
         drawFrame(mainBarRect,semiBlackTexture);
         if(stateCount%8<4||playMode==4)
            drawInsetFrame(mainBarRect,greenTexture);
      }
      if(playMode==5||playMode==6)
      {
         drawFrame(chipBarRect,semiBlackTexture);
         if(stateCount%8<4||playMode==6)
            drawInsetFrame(chipBarRect,greenTexture);
      }
      if(playMode==7||playMode==8)
      {
         drawFrame(betBarRect,semiBlackTexture);
         if(stateCount%8<4||playMode==8)
            drawInsetFrame(betBarRect,greenTexture);
      }
   }

   /**
    * Draws the shoe's result record: a count per result kind at the three icons, and a grid of 11
    * columns by 6 rows filled down each column, so entry 7 sits in column 1, row 1 and the grid
    * shows at most 66 results. Drawing stops at the first empty cell.
    */
   private void drawResultMarks()
   {
      RenderRect rr1=AnimationPlayerUtil.getImageOfPlayerRect(mainPlayer.data,16,0);
      RenderRect rr2=AnimationPlayerUtil.getImageOfPlayerRect(mainPlayer.data,16,3);
      int resultCounts[]=new int[3];
      for(int i=0;i<bjlData.resultStr.size();++i)
      {
         ++resultCounts[getResultIndex(bjlData.resultStr.get(i))];
      }
      for(int i=0;i<resultIconRects.length;++i)
      {
         RenderRect rr=resultIconRects[i];
         game.drawNonScalePlayer(mainPlayer,17,resultCounts[i],rr.centerX()+originRect.x,rr.y+originRect.y,1,false);
      }
      for(int i=0;i<columnRects.length;++i)
      {
         for(int j=0;j<rowRects.length;++j)
         {
            int cell=j+rowRects.length*i;
            if(cell<bjlData.resultStr.size())
            {
               String resultStr=bjlData.resultStr.get(cell);
               int resId=getResultIndex(resultStr);
               mainPlayer.setAnimation(16);
               mainPlayer.setFrame(resId);
               mainPlayer.spriteX=columnRects[i].x+originRect.x;
               mainPlayer.spriteY=rowRects[j].y+originRect.y;
               mainPlayer.draw(batch);
               // Pair marks are laid over the result: B_PAIR as frame 3 at the cell's origin,
               // P_PAIR as frame 4 moved by the size difference between frames 0 and 3 toward the
               // opposite corner.
               if(resultStr.contains("B_PAIR"))
               {
                  resId=3;
                  mainPlayer.setFrame(resId);
                  mainPlayer.spriteX=columnRects[i].x+originRect.x;
                  mainPlayer.spriteY=rowRects[j].y+originRect.y;
                  mainPlayer.draw(batch);
               }
               if(resultStr.contains("P_PAIR"))
               {
                  resId=4;
                  mainPlayer.setFrame(resId);
                  mainPlayer.spriteX=columnRects[i].x+originRect.x+rr1.width-rr2.width;
                  mainPlayer.spriteY=rowRects[j].y+originRect.y+rr1.height-rr2.height;
                  mainPlayer.draw(batch);
               }
            }
            else
               return;
         }
      }
   }

   /**
    * Centres the history box on the 480 by 800 canvas, writing the position into historyBoxRect
    * itself, then lays the marks out from historyRect's centre.
    */
   private void drawHistory()
   {
      historyPlayer.setAnimation(5);
      historyBoxRect.x=(short)((480-historyBoxRect.width)/2);
      historyBoxRect.y=(short)((800-historyBoxRect.height)/2);
      historyPlayer.spriteX=historyBoxRect.x;
      historyPlayer.spriteY=historyBoxRect.y;
      historyPlayer.draw(batch);
      historyRecords.clear();
      // The records are rebuilt every frame. Each history entry is a round's result string; a
      // bet area whose name it contains is marked won (1), any other lost (-1).
      for(Iterator<String> it=winHistory.iterator();it.hasNext();)
      {
         String str=it.next();
         int[] marks=new int[betTypeNames.size()];
         for(int i=0;i<marks.length;i++)
            marks[i]=str.contains(betTypeNames.get(i))?1:-1;
         historyRecords.add(marks);
      }
      // One row per past round, moving down by historyStepY, and one column per bet area, moving
      // across by historyStepX; only lost marks switch to frame 1.
      int ys=historyRect.centerY()+historyBoxRect.y-cardRect.height/2;
      for(int j=0;j<historyRecords.size();++j,ys+=historyStepY)
      {
         int[] record=historyRecords.get(j);
         int xs=historyRect.centerX()+historyBoxRect.x-cardRect.width/2;
         for(int k=0;k<record.length;k++,xs+=historyStepX)
         {
            int mark=record[k];
            historyPlayer.setAnimation(12);
            if(mark<0)
               historyPlayer.setFrame(1);
            historyPlayer.spriteX=xs;
            historyPlayer.spriteY=ys;
            historyPlayer.draw(batch);
         }
      }
   }

   /**
    * PLAYER is tested before TIE, so a string holding both gives 1, and one holding neither gives
    * 0; the index picks both the grid frame and the counter slot.
    */
   private static int getResultIndex(String resultStr)
   {
      int resId;
      if(resultStr.contains("PLAYER"))
         resId=1;
      else
         if(resultStr.contains("TIE"))
            resId=2;
         else
            resId=0;
      return resId;
   }

   @Override
   public final void init()
   {
      // Layout and resources are set up in order; an exception is printed and ends the setup at
      // that point, leaving every later field unset.
      super.init();
      try
      {
         initPokerRes();
         initChipsRes();
         // minBetUnit is betMultiple's position in ChipAmounts, the base that canSelectChip adds
         // chip indices to.
         minBetUnit=ChipAmounts.findIndexOrZero(betMultiple);
         selectedChipIndex=1;
         bgTexture=LoadLibgdxRes.loadTexture("/assets/brnn/baccarat_bg.png");
         bgTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
         barTexture=LoadLibgdxRes.loadTexture("/assets/brnn/nn_bar.png");
         barTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
         mainPlayer=(MScaleAnimationPlayer)LoadLibgdxRes.loadResFile("/assets/brnn/baccarat.anu");
         mainPlayer.initVector();
         // The history player shares the main animation data but keeps its own animation and
         // position.
         historyPlayer=new MScaleAnimationPlayer(mainPlayer.data);
         pointsPlayer=(MScaleAnimationPlayer)LoadLibgdxRes.loadResFile("/assets/brnn/niu.anu",mainPlayer.data.imageVector);
         // Layout comes from collision frames of the main animation: animation 0 for the bars, hot
         // spots, balance and score, 14 for the countdown and tip, 2 for the six chips, 15 for the
         // result grid and 13 for the deck, card slots, bet areas, totals and shoe counter.
         topBarRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,0,1);
         centerMultipleRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,14,2);
         betCountdownRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,14,9);
         tipRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,14,10);
         gameRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,0,11);
         gameRect.height-=30;
         mainBarRect=new RenderRect(centerMultipleRect);
         mainBarRect.inflate(30,10);
         game.gameHandler.sendEmptyMessage(210);
         hotspotRects=new RenderRect[4];
         for(int i=0;i<hotspotRects.length;i++)
            hotspotRects[i]=AnimationPlayerUtil.getCollisionRect(mainPlayer,0,i+3);
         totalGoldRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,0,7);
         scoreRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,0,8);
         chipsRects=new RenderRect[6];
         for(int i=0;i<chipsRects.length;i++)
            chipsRects[i]=AnimationPlayerUtil.getCollisionRect(mainPlayer,2,i+2);
         originRect=AnimationPlayerUtil.getImageAllClipRectList(mainPlayer.data,13).get(0);
         resultIconRects=new RenderRect[3];
         for(int i=0;i<resultIconRects.length;i++)
            resultIconRects[i]=AnimationPlayerUtil.getCollisionRect(mainPlayer,15,i);
         // Columns use frames 3 to 13 and rows frames 14 to 19 of animation 15, after the three
         // icon frames.
         columnRects=new RenderRect[11];
         for(int i=0;i<columnRects.length;i++)
            columnRects[i]=AnimationPlayerUtil.getCollisionRect(mainPlayer,15,i+3);
         rowRects=new RenderRect[6];
         for(int i=0;i<rowRects.length;i++)
            rowRects[i]=AnimationPlayerUtil.getCollisionRect(mainPlayer,15,i+11+3);
         pokerDeckRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,13,2);
         playerPointsRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,13,18);
         bankerPointsRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,13,19);
         shoeCountRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,13,20);
         pokerDstRects=new RenderRect[6];
         // Slot i receives the card that draw picks for index i: even slots the player's, odd
         // slots the banker's.
         for(int i=0;i<pokerDstRects.length;i++)
            pokerDstRects[i]=AnimationPlayerUtil.getCollisionRect(mainPlayer,13,i+12);
         betTypesRects=new RenderRect[betTypeNames.size()];
         for(int i=0;i<betTypesRects.length;++i)
            betTypesRects[i]=AnimationPlayerUtil.getCollisionRect(mainPlayer,13,i+7);
         // chipBarRect keeps the first chip's top and grows by the vertical distance to the sixth
         // chip, so it spans all six.
         chipBarRect=new RenderRect(chipsRects[0]);
         chipBarRect.height+=chipsRects[5].y-chipsRects[0].y;
         // betBarRect runs from area 0's corner to the far corner of area 4; e.g. area 0 at
         // (20,300) and area 4 at (300,500) sized 140 by 100 give a box 420 by 300.
         betBarRect=new RenderRect(betTypesRects[0]);
         betBarRect.height=(short)(betTypesRects[4].y+betTypesRects[4].height-betTypesRects[0].y);
         betBarRect.width=(short)(betTypesRects[4].x+betTypesRects[4].width-betTypesRects[0].x);
         historyRect=AnimationPlayerUtil.getCollisionRect(mainPlayer,5,0);
         historyStepY=AnimationPlayerUtil.getCollisionRect(mainPlayer,5,1).y-historyRect.y;
         historyStepX=AnimationPlayerUtil.getCollisionRect(mainPlayer,5,2).x-historyRect.x;
         cardRect=AnimationPlayerUtil.getImageOfPlayerRect(mainPlayer.data,12,0);
         historyBoxRect=AnimationPlayerUtil.getImageOfPlayerRect(mainPlayer.data,5,0);
         // Two solid textures are filled in pixmaps: 80% opaque black for the total strips and 90%
         // opaque green for winning areas; onResume makes them again.
         Pixmap pixmap=new Pixmap(256,256,Pixmap.Format.RGBA4444);
         pixmap.setColor(0,0,0,0.8f);
         pixmap.fillRectangle(0,0,256,256);
         darkTexture=new Texture(pixmap);
         pixmap.dispose();
         pixmap=new Pixmap(256,256,Pixmap.Format.RGBA4444);
         pixmap.setColor(0,1.0f,0,0.9f);
         pixmap.fillRectangle(0,0,256,256);
         greenTexture2=new Texture(pixmap);
         pixmap.dispose();
         betTypeHighlightRects=new RenderRect[betTypesRects.length];
         for(int i=0;i<betTypesRects.length;++i)
         {
            RenderRect src=betTypesRects[i];
            RenderRect dst=new RenderRect(src);
            // Each highlight grows by 2% of its area's size, truncated; e.g. a 200 by 100 area
            // gives inflate(4,2).
            dst.inflate((int)(src.width*0.02),(int)(src.height*0.02));
            betTypeHighlightRects[i]=dst;
         }
         resultRects=new RenderRect[betTypeNames.size()];
         for(int i=0;i<resultRects.length;++i)
         {
            // Each strip sits inside its bet area, padX in from both sides and flush with the
            // area's foot, tall enough for one animation-3 digit plus padY above and below; e.g. a
            // 20-pixel digit gives a 24-pixel strip.
            resultRects[i]=new RenderRect('\0');
            resultRects[i].x=(short)(betTypesRects[i].x+padX);
            resultRects[i].width=(short)(betTypesRects[i].width-padX*2);
            resultRects[i].height=(short)(AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data,3,0).height+padY*2);
            resultRects[i].y=(short)(betTypesRects[i].y+betTypesRects[i].height-resultRects[i].height);
         }
         chipAmountRects=new RenderRect[betTypeNames.size()];
         for(int i=0;i<chipAmountRects.length;++i)
         {
            chipAmountRects[i]=new RenderRect('\0');
            chipAmountRects[i].x=(short)(betTypesRects[i].x+padX);
            chipAmountRects[i].width=(short)(betTypesRects[i].width-padX*2);
            chipAmountRects[i].height=(short)(AnimationPlayerUtil.getImageOfPlayerRect(numberPlayer.data,3,0).height+padY*2);
            // The own-chip strip is offset from the area's y by three quarters of its height in
            // integer steps; a 24- or a 26-pixel strip both give 18.
            chipAmountRects[i].y=(short)(betTypesRects[i].y-chipAmountRects[i].height/4*3);
         }
         // Each button takes frame i+3 of animation 0 and is keyed by name in allOperatorsMap, so
         // a repeated name keeps only the last button made.
         for(int i=0;i<MenuBjlOperator.bjlMenuOperators.length;++i)
         {
            String name=MenuBjlOperator.bjlMenuOperators[i];
            RenderRect rr2=AnimationPlayerUtil.getImageCollisionRect(mainPlayer.data,0,i+3);
            MButtonPlayer mp=new MButtonPlayer(mainPlayer.data,rr2.x,rr2.y);
            mp.rect=rr2;
            if(name.equals("BTN_BOSS"))
               mp.setAnimation(7);
            if(name.equals("BTN_MENU"))
               mp.setAnimation(9);
            if(name.equals("BTN_SAME"))
               mp.setAnimation(8);
            if(name.equals("BTN_SHOP"))
               mp.setAnimation(20);
            mp.name=name;
            allOperatorsMap.put(mp.name,mp);
         }
         lobbyMusic=LoadLibgdxRes.loadMusic("/assets/brnn/bg.mp3");
         startSound=LoadLibgdxRes.loadSound("/assets/com/start.mp3");
         lobbyMusic.setLooping(true);
         // In single play a first reply is staged in the shared slot, with total_input and
         // l_total_input pointing to the same map.
         if(GameInitData.single)
         {
            ReceiveData data=new ReceiveData();
            GameRealTimeData.recvData=data;
            data.roundId=0;
            data.timeToN=3000;
            data.curPoints=10000;
            data.bonus=19999;
            data.total_input=new HashMap<>();
            data.l_total_input=data.total_input;
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Rebuilds the solid textures and the chip resources: the two made in init with the same
    * colours, plus semiBlackTexture at 60% black and greenTexture at 80% green.
    */
   @Override
   public void onResume()
   {
      Pixmap pixmap=new Pixmap(256,256,Pixmap.Format.RGBA4444);
      pixmap.setColor(0,0,0,0.8f);
      pixmap.fillRectangle(0,0,256,256);
      darkTexture=new Texture(pixmap);
      pixmap.dispose();
      pixmap=new Pixmap(256,256,Pixmap.Format.RGBA4444);
      pixmap.setColor(0,1.0f,0,0.9f);
      pixmap.fillRectangle(0,0,256,256);
      greenTexture2=new Texture(pixmap);
      pixmap.dispose();
      initChipsRes();
      pixmap=new Pixmap(256,256,Pixmap.Format.RGBA4444);
      pixmap.setColor(0,0,0,0.6f);
      pixmap.fillRectangle(0,0,256,256);
      semiBlackTexture=new Texture(pixmap);
      pixmap.dispose();
      pixmap=new Pixmap(256,256,Pixmap.Format.RGBA4444);
      pixmap.setColor(0,1.0f,0,0.8f);
      pixmap.fillRectangle(0,0,256,256);
      greenTexture=new Texture(pixmap);
      pixmap.dispose();
   }
}
