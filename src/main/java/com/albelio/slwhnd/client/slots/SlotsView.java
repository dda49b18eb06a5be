/*
 * Runs a 16-cell prize board. start asks the server whether drawing is open and whether the cached
 * prices still match. startRoll checks rounds and balances, and rollRequest fetches the winning
 * award and starts the animation. The animation is a chain of messages on mHandler: prepare
 * computes the step count, run moves the highlight one cell per message with growing delays, and
 * playResult flashes the won cell before notifying SendAndRecvData.slotsSendAndRecvHandler.
 * mnStatus and startReqState together block a second start while a request or spin is in progress,
 * and reset clears both along with pending messages. The selected board, parent view and start
 * cell are static, so every instance shares them.
 */
package com.albelio.slwhnd.client.slots;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albelio.common.util.DialogAndToastUtil;
import com.albelio.game.R;
import com.albelio.slwhnd.client.A_Loading;
import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.util.LogCxx;

import java.util.Random;

public class SlotsView {
	/**
	 * What-codes for mHandler only; the numeric codes sent to
	 * SendAndRecvData.slotsSendAndRecvHandler (4, 5, 7, 9, 11) go to a different handler.
	 */
	private static final int HANDLE_MSG_IDLE              = 0;
	private static final int HANDLE_MSG_PREPARE           = 1;
	private static final int HANDLE_MSG_TESTING           = 2;
	private static final int HANDLE_MSG_SHOW              = 3;
	private static final int HANDLE_MSG_ERROR             = 4;
	
	/**
	 * Board currently shown, shared by all instances; the constructor and setSlots refresh it from
	 * SlotsMgr.
	 */
	private static Slots mSlots = null;
	
	/**
	 * Delay in ms before the first spin step and before a board error is handled.
	 */
	private static final int mSpeedTime = 100;
	/**
	 * Base deceleration unit; run multiplies it by 20, so each of the last steps waits 200 ms
	 * longer than the one before.
	 */
	private static final int mTimeDelta = 10;
	
	/**
	 * Written on rollRequest's background thread and read in its onPostExecute; playResult
	 * forwards it with message 11 when the won award's type is 0.
	 */
	public  static SlotsRollInfo rollInfo  = null;
	
    /**
     * Written on the background thread of start and startRequest, then read in their
     * onPostExecute.
     */
    public  static SlotsStartInfo startInfo  = null;
	
	private static int slotsType              = 0;// 区别普通和VIP抽奖类型
	
	/**
	 * Award id from the last successful roll, -1 until then; playResult maps it back to a list
	 * index to read the award type.
	 */
	public static int curAwardId = -1;

	/**
	 * Cell view ids in board order; award i is drawn in mSlotID[i], so the award list must hold at
	 * most 16 entries or indexing throws.
	 */
	private static int mSlotID[]  = { R.id.rl_slot_element01, R.id.rl_slot_element02, R.id.rl_slot_element03,
		                              R.id.rl_slot_element04, R.id.rl_slot_element05, R.id.rl_slot_element06,
			                          R.id.rl_slot_element07, R.id.rl_slot_element08, R.id.rl_slot_element09,
			                          R.id.rl_slot_element10, R.id.rl_slot_element11, R.id.rl_slot_element12,
			                          R.id.rl_slot_element13, R.id.rl_slot_element14, R.id.rl_slot_element15,
			                          R.id.rl_slot_element16 };

	/**
	 * Static, so setSlotElementData and updateViews draw into the parent of the most recently
	 * constructed view.
	 */
	private static View mParent   = null;
	
	/**
	 * Cell where the next spin starts; playResult sets it to the won cell and reset returns it to
	 * 0.
	 */
	private static int lastIndex = 0;
	
	/**
	 * Count of flash calls made so far in playResult; an old value past 6 ends the flash.
	 */
	private       int  mPlayResult   = 0;
	private       int mPrepareTime   = 0;
	/**
	 * Spin state: 0 idle, 1 after a successful roll reply, 2 once prepare has scheduled movement;
	 * isSpinning and startRoll treat any non-zero value as busy.
	 */
	private       int mnStatus       = 0;

	/**
	 * Set in start's onPreExecute and left true through the whole spin; only reset and the failure
	 * paths clear it, so start stays blocked until then.
	 */
	boolean   startReqState       = false; // 是否正在请求抽奖开始
	
	/**
	 * prepare sets it, and run decrements it once per step.
	 */
	private       int whirlTimes     = 0;
	                          // 剩余转动格数：两圈+起始到锁定奖品的格子数
	private Context   mContext       = null;
	
	// 构造函数
	public SlotsView(Context context, View parent) {
		
		mContext = context;
		mParent  = parent;
		
		mSlots   = SlotsMgr.getInst().getSelectedSlots();
				
		// reset needs mParent and mSlots assigned first, because it redraws every cell from the
		// board.
		reset();
	}
	
	// 设置选中的轮盘信息
	public static void setSlots(int currType) {
	
		// SlotsMgr must be switched first so the getSelectedSlots call below returns the new
		// board.
		SlotsMgr.getInst().setSelectedSlots(currType);
		
		mSlots = SlotsMgr.getInst().getSelectedSlots();
		
		setType(currType);
	}
	
	// 设置抽奖类型
	public static void setType(int currType) {
	
		slotsType = currType;
	}
	
	// 包装、扩展 log 输出，便于管理
	static void LOG(String strText) {
		
		LogCxx.i(strText);
	}
	
	// 播放结果
	private void playResult(int isFocus) {
		
		// While the activity is paused the flash chain stops without rescheduling; startReqState
		// is cleared but mnStatus is left as it is.
		if (SlotsActivity.bSlotsPause) {
			
			LogCxx.i("playResult--> SlotsActivity.bSlotsPause == true");
			
			startReqState = false;
			
			return;
		}
		
		LogCxx.i("249, mPlayResult:" + mPlayResult + " isFocus:" + isFocus);
		
		// isFocus alternates between 1 and 0 across calls, which makes the won cell blink.
		setSlotElementStatus(mSlots.mnAwardIndex, isFocus > 0);
		
		// Post-increment compares the old count: calls with counts 0 to 6 reschedule, so the cell
		// blinks through seven 200 ms intervals and the eighth call finishes.
		if(mPlayResult++ > 6) {
			
			mPlayResult = 0;

			// The eighth call arrives with isFocus 0 and has just hidden the cell, so it is lit
			// again here to stay highlighted.
			setSlotElementStatus(mSlots.mnAwardIndex, true);

			// The next spin starts from here unless reset below sets it back to 0.
			lastIndex = mSlots.mnAwardIndex;
			
			if (SlotsActivity.getInst() != null) {
				
				SlotsActivity.getInst().slotsRecordAddNodeToList(mSlots.getAwardTitle(mSlots.mnAwardIndex));
			}
			
			// Type-0 awards hand rollInfo on with message 11 and skip reset, so mnStatus stays 2
			// and lastIndex keeps the won cell; other types reset the board for the next draw.
			if (mSlots.getAwardType(mSlots.getListIndexByAwardID(curAwardId))
					== 0) {
				
				Message m = new Message();
				m.what = 11;
				m.obj  = rollInfo;
				SendAndRecvData.slotsSendAndRecvHandler.sendMessage(m);
			
			} else {
				
				reset(); // 进行下一轮抽奖
			}
			
			// Message 4 is sent after either branch.
			Message m = new Message();
			m.what = 4;
			m.obj  = null;
			SendAndRecvData.slotsSendAndRecvHandler.sendMessage(m);
		
		} else {
			
			// mPlayResult was already incremented, so this holds only on the first call: message 9
			// goes out once per result, and only for non-zero award types.
			if(mPlayResult < 2) { // 抽中奖品时先发送一次提示消息
				
				if (mSlots.getAwardType(mSlots.getListIndexByAwardID(curAwardId))
						!= 0) {
					
					Message m = new Message();
					m.what = 9;
					m.obj  = null;
					SendAndRecvData.slotsSendAndRecvHandler.sendMessage(m);				
				}
			}
			
			Message m = new Message();
			m.what = HANDLE_MSG_SHOW;
			// Invert the flag so the next call toggles the cell.
			m.arg1 = (isFocus == 0) ? (1) : (0); // 闪亮
			mHandler.sendMessageDelayed(m, 200); // 闪亮持续时间
		}
	}
	
	// 准备正式抽奖
	private void prepare(int odd) {
		
		// While paused nothing is scheduled, so the spin does not begin.
		if (SlotsActivity.bSlotsPause) {
			
			LogCxx.i("prepare--> SlotsActivity.bSlotsPause == true");
			
			return;
		}
		
		LogCxx.i("prepare---odd=" + odd);
		
		SlotsMgr smgr = SlotsMgr.getInst();
		// Returns while SlotsMgr still reports a spin; rollRequest clears that flag just before
		// calling here.
		if(smgr.isSpinning())
			return;
		
		// rollRequest sets ERROR_NULL only when the selected board was found; otherwise the error
		// message leads to do_error and a reset.
		if (smgr.getError() == SlotsMgr.ERROR_NULL) {
			
			LogCxx.i("lastIndex = " + lastIndex);

			// Two laps plus (size - lastIndex) + award index always ends on the award: with 16
			// awards, lastIndex 0 and award 5, whirlTimes = 32 + 16 + 5 = 53, and 53 steps from
			// cell 0 end at 53 % 16 = 5.
			whirlTimes = (mSlots.maAward.size()) * 2
					+ ((mSlots.maAward.size() - lastIndex) + mSlots.mnAwardIndex);

			LogCxx.i("whirlTimes = " + whirlTimes);

			mnStatus = 2;
			
			Message m = new Message();
			m.what = HANDLE_MSG_TESTING;
			m.arg1 = lastIndex; // 设置当前起始位置
			m.arg2 = 0; // 随着转速增加循环持续时间增长
			// The first step fires after mSpeedTime, 100 ms.
			mHandler.sendMessageDelayed(m, mSpeedTime);
		
		} else {
			
			mHandler.sendEmptyMessageDelayed(HANDLE_MSG_ERROR, mSpeedTime);
		}
	}
	
	private void run(int curIndex, int timeDelta) {
		
		if (SlotsActivity.bSlotsPause) {
			
			LogCxx.i("run--> SlotsActivity.bSlotsPause == true");
			
			return;
		}
		
		// Turns off the previous cell; adding size - 1 instead of subtracting 1 keeps the index
		// non-negative, so at cell 0 it clears cell 15 on a 16-cell board.
		setSlotElementStatus((curIndex + (mSlots.maAward.size() - 1)) % mSlots.maAward.size(), false);
		setSlotElementStatus(curIndex, true);	
		
		LogCxx.i("run()----whirlTimes = " + whirlTimes);
		
		// Stops only when the step budget is used up and the highlight is on the award cell;
		// playResult(1) starts the flash with the cell lit.
		if(whirlTimes <= 0 && curIndex == mSlots.mnAwardIndex) {
			
			whirlTimes = 0; 
		
				playResult(1);
		
		} else {
			
			Message m = new Message();
			m.what = HANDLE_MSG_TESTING;
			// Advance one cell, wrapping to 0 after the last.
			m.arg1 = (curIndex + 1) % mSlots.maAward.size(); 
			// arg2 carries the accumulated delay: each step adds 2 ms, and once whirlTimes drops
			// below 5 each step adds 200 ms. For 53 steps the delays run 2, 4, … 98, then 298,
			// 498, 698, 898 ms.
			if(whirlTimes < 5)
				m.arg2 = timeDelta + mTimeDelta * 20; // 在最后几格实现减速效果
			else if(whirlTimes < 2)
				m.arg2 = timeDelta + mTimeDelta * 30;
			else
				m.arg2 = timeDelta + 2;
			mHandler.sendMessageDelayed(m, m.arg2); 	 
			
			// The decrement comes after scheduling, so the delay choice above used the count from
			// before this step.
			whirlTimes--;
		}
	}
	
	/**
	 * Drops every pending animation or error step, so no stale message drives the board after
	 * reset or stop.
	 */
	void clearmsg() {
		mHandler.removeMessages(HANDLE_MSG_IDLE);	
		mHandler.removeMessages(HANDLE_MSG_PREPARE);
		mHandler.removeMessages(HANDLE_MSG_TESTING);
		mHandler.removeMessages(HANDLE_MSG_SHOW);
		mHandler.removeMessages(HANDLE_MSG_ERROR);
	}

	void do_error() {
		
		Slots slots = mSlots;
		
		// Clears all highlights, shows the network-failure toast, then resets, which also releases
		// startReqState.
		for(int i = 0; i < slots.maAward.size(); i++) {
			setSlotElementStatus(i, false);
		}
		
		// 网络不给力，抽奖失败！ 
		Toast.makeText(mContext, "网络不给力，抽奖失败！", 
				Toast.LENGTH_SHORT).show();
		
		reset();
	}
	
	void init() {
		// Hides every highlight without touching the titles or icons.
		for(int i = 0; i < mSlots.maAward.size(); i++) {
			setSlotElementStatus(i, false);
		}
	}
	
	// 初始化奖品图标
	void initViews() {
		
		LogCxx.i("SlotsView--->initViews");
		
		int resid = R.drawable.slot_focus;
		
		LogCxx.i("SlotsView--->initViews---mSlots.mnType = " + mSlots.mnType);
		
		if(mSlots.mnType == 0)
			resid = R.drawable.slot_focus;
		else
			resid = R.drawable.slot_focus;
		
		LogCxx.i("SlotsView--->initViews---mSlots.maAward.size() = " + mSlots.maAward.size());
		
		// Redraws the title and icon for each award and sets each cell's focus overlay drawable.
		for(int i = 0; i < mSlots.maAward.size(); i++) {	
			
			setSlotElementData(i, mSlots.maAward.get(i));
			
			mParent.findViewById(mSlotID[i]).findViewById(R.id.iv_slot_focus).setBackgroundResource(resid);
		}
	}
	
	// 实时更新转盘显示
	public static void updateViews() {
		
		LogCxx.i("SlotsView--->initViews");
		
		int resid = R.drawable.slot_focus;
		
		LogCxx.i("SlotsView--->initViews---mSlots.mnType = " + mSlots.mnType);
		
		if(mSlots.mnType == 0)
			resid = R.drawable.slot_focus;
		else
			resid = R.drawable.slot_focus;
		
		LogCxx.i("SlotsView--->initViews---mSlots.maAward.size() = " + mSlots.maAward.size());
		
		// Static counterpart of initViews, so the board can be refreshed without an instance; it
		// relies on mParent and mSlots set by an earlier constructor.
		for(int i = 0; i < mSlots.maAward.size(); i++) {	
			
			setSlotElementData(i, mSlots.maAward.get(i));
			
			mParent.findViewById(mSlotID[i]).findViewById(R.id.iv_slot_focus).setBackgroundResource(resid);
		}
		
	}
	
	// 是否正在抽奖
	public boolean isSpinning() {
		
		// True from a successful roll reply (status 1) until reset sets the status back to 0.
		return mnStatus != 0;
	}
	
	// 重置抽奖设置
	void reset() {
		
		LogCxx.i("reset 重置抽奖状态 ");
		
		// Pending steps must be cancelled first, or a queued run or playResult would redraw a
		// highlight after the board is cleared.
		clearmsg();
		
		mPlayResult = 0;
		mPrepareTime = 0;
		mnStatus = 0;
		startReqState = false;
		
		whirlTimes     = 0;
		
		// The next spin starts again from cell 0.
		lastIndex      = 0;
		
		LOG("182, prepare" + ", mPrepareTime:" + mPrepareTime + "  spinning:" + SlotsMgr.getInst().isSpinning());
		
		for(int i = 0; i < mSlots.maAward.size(); i++) {
			setSlotElementStatus(i, false);
		}
		
		// initViews reloads titles and icons from mSlots, picking up a board changed by setSlots.
		initViews();
		
		mnStatus = 0;
	}

	// 设置奖品格子的文字和图标
	static void setSlotElementData(int pos, SlotsAward tAward) {
		
		((TextView)mParent.findViewById(mSlotID[pos]).findViewById(R.id.tv_slot_element)).setText(tAward.msTitle);

        // Icon by award type; any type outside 0 to 4 falls back to the type-0 icon.
        int resid = R.drawable.slots_gold_bean;

		switch (tAward.mnType) {

		case 0:

			resid = R.drawable.slots_gold_bean;

			break;

		case 2:

			resid = R.drawable.slots_phone;

			break;

		case 3:

			resid = R.drawable.slots_ipad;

			break;
			
		case 4:

			resid = R.drawable.slots_qq_coin;

			break;
			
		case 1:

			resid = R.drawable.slots_huafei_card;

			break;
			
		default:

			resid = R.drawable.slots_gold_bean;

			break;
		}
  
		mParent.findViewById(mSlotID[pos]).findViewById(R.id.iv_slot_element).setBackgroundResource(resid);			
	}
	
	void setSlotElementStatus(int pos, boolean bFocus) {
		
		View view = mParent.findViewById(mSlotID[pos]).findViewById(R.id.iv_slot_focus);		
		
		// INVISIBLE hides the focus overlay but keeps its layout space, so cells do not shift
		// while the highlight moves.
		view.setVisibility(bFocus ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing SlotsView, so all
	 * steps run there; HANDLE_MSG_IDLE and unknown codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_MSG_IDLE:

				break;
			case HANDLE_MSG_PREPARE:
                
				prepare(msg.arg1);
				
				break;
			case HANDLE_MSG_TESTING:
				
				run(msg.arg1, msg.arg2); 
				
				break;
			case HANDLE_MSG_SHOW:
				playResult(msg.arg1);
				
				break;
				
			case HANDLE_MSG_ERROR:
				do_error();
				
				break;
			default:
				
				break;
			}
		}
	};

	// 开始抽奖
	public void start() {
		
		LogCxx.i("slots start---mnStatus=" + mnStatus + ", startReqState=" + startReqState);
		
		// A second press is ignored while a request is pending or the board is still spinning.
		if (isSpinning() || startReqState) {
			
			LogCxx.i("正在抽奖中...");
			
			return;
		}
		
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected final Object doInBackground(Object... params) {

				// Runs off the UI thread; the reply lands in the static startInfo for
				// onPostExecute.
				startInfo = (SlotsStartInfo) SendAndRecvData
						.sendAndRecvAction("slots_start",
								slotsType, SlotsStartInfo.class);

				return null;
			}

			@Override
			protected final void onPostExecute(Object result) {

				super.onPostExecute(result);

				if (startInfo != null) {

					LogCxx.i("startInfo.slotsopen = " + startInfo.state);

					// States 0 and 2 both stop here with a dialog after caching the state and the
					// prices for the current type; any other state counts as open.
					if (startInfo.state
							== 0) {

						GameDataManager.loginResultInfo.slotsopen = startInfo.state;

						if (slotsType == 0) {

							GameDataManager.cjInfo.costdou = startInfo.costdou;
							GameDataManager.cjInfo.costquan = startInfo.costquan;

						} else if (slotsType == 1) {

							GameDataManager.cjInfo.vipcostdou = startInfo.costdou;
							GameDataManager.cjInfo.vipcostquan = startInfo.costquan;
						}

						DialogAndToastUtil.showCommonEnsureDialog(
								mContext,
								mContext.getString(R.string.slots_not_on_time));
						
						startReqState = false;

					} else if (startInfo.state == 2) {

						GameDataManager.loginResultInfo.slotsopen = startInfo.state;

						if (slotsType == 0) {

							GameDataManager.cjInfo.costdou = startInfo.costdou;
							GameDataManager.cjInfo.costquan = startInfo.costquan;

						} else if (slotsType == 1) {

							GameDataManager.cjInfo.vipcostdou = startInfo.costdou;
							GameDataManager.cjInfo.vipcostquan = startInfo.costquan;
						}

						DialogAndToastUtil.showCommonEnsureDialog(
								mContext,
								mContext.getString(R.string.slots_closed));
						
						startReqState = false;

					} else { // 服务器信息正常

						GameDataManager.loginResultInfo.slotsopen = startInfo.state;

						if(slotsType == 0) {

							// When the server price differs from the cached one, the cache is
							// updated, the player is told, message 7 is sent and the draw stops. A
							// later start passes this check if the server still reports that
							// price.
							if ((GameDataManager.cjInfo.costdou != startInfo.costdou)
									|| (GameDataManager.cjInfo.costquan != startInfo.costquan)) {

								GameDataManager.cjInfo.costdou = startInfo.costdou;
								GameDataManager.cjInfo.costquan = startInfo.costquan;

								DialogAndToastUtil.showCommonEnsureDialog(
										mContext,
										mContext.getString(R.string.slots_condition_changed));
								
								Message m = new Message();
								m.what = 7;
								m.obj = null;
								SendAndRecvData.slotsSendAndRecvHandler.sendMessage(m); 
								
								startReqState = false;
							
							} else {
								
								startRoll();
							}
						
						} else if (slotsType == 1) {

							// Same comparison against the VIP prices.
							if ((GameDataManager.cjInfo.vipcostdou != startInfo.costdou)
									|| (GameDataManager.cjInfo.vipcostquan != startInfo.costquan)) {

								GameDataManager.cjInfo.vipcostdou  = startInfo.costdou;
								GameDataManager.cjInfo.vipcostquan = startInfo.costquan;

								DialogAndToastUtil.showCommonEnsureDialog(
										mContext,
										mContext.getString(R.string.slots_condition_changed));
								
								Message m = new Message();
								m.what = 7;
								m.obj = null;
								SendAndRecvData.slotsSendAndRecvHandler.sendMessage(m); 
								
								startReqState = false;
								
							} else {
								
								startRoll();
							}
						
						} else {
							
							// Types other than 0 and 1 skip the price comparison.
							startRoll();
						}
					}

				} else {
					
					// No reply: release the request flag so start can be pressed again.
					startReqState = false;

					DialogAndToastUtil
							.showToast(
									mContext,
									mContext.getString(R.string.slots_getinfo_err),
									Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected final void onPreExecute() {

				// Set on the UI thread before the background call, closing the window for a double
				// start.
				startReqState = true;
			}

		}.execute();	
	}
	
	// 开始转动
	public void startRoll() {
		
		LogCxx.i("startRoll---mnStatus=" + mnStatus);
		
		// Without login data nothing can be checked, so the flag is released and no request is
		// sent.
		if (GameDataManager.loginResultInfo == null) {
			
			LogCxx.i("slots start---loginResultInfo == null");
			startReqState = false;
			return;
		}

		// Already spinning: returns without touching startReqState.
		if (mnStatus != 0) {
			
			return;
		}

		// Uses the slotsopen value cached from start's reply, with the same meanings: 0 and 2
		// block the draw.
		if (GameDataManager.loginResultInfo.slotsopen
				== 0) {

			DialogAndToastUtil.showCommonEnsureDialog(
					mContext,
					mContext.getString(R.string.slots_not_on_time));
			
			startReqState = false;

			return;

		} else if (GameDataManager.loginResultInfo.slotsopen
				== 2) {

			DialogAndToastUtil.showCommonEnsureDialog(
					mContext,
					mContext.getString(R.string.slots_closed));
			
			startReqState = false;
			
			return;
		}

		// Zero or fewer rounds left blocks the draw.
		if (null != GameDataManager.cjInfo && 0 >= GameDataManager.cjInfo.round) {

			DialogAndToastUtil.showCommonEnsureDialog(
					mContext,
					mContext.getString(R.string.slots_no_round));
			
			startReqState = false;
			
			return;
		}

		if (null != GameDataManager.loginResultInfo.pi) {

			// Refuses only when neither currency covers its price: with costdou 100, costquan 2,
			// gold 50 and coupon 1 fails, but gold 100 or coupon 2 alone passes.
			if ((slotsType == 0)
					&& (GameDataManager.loginResultInfo.pi.gold < GameDataManager.cjInfo.costdou)
					&& (GameDataManager.loginResultInfo.pi.coupon < GameDataManager.cjInfo.costquan)) {

				DialogAndToastUtil.showCommonEnsureDialog(
						mContext,
						mContext.getString(R.string.slots_no_condition));
				
				startReqState = false;
				
				return;

			} else if ((slotsType == 1)
					&& (GameDataManager.loginResultInfo.pi.gold < GameDataManager.cjInfo.vipcostdou)
					&& (GameDataManager.loginResultInfo.pi.coupon < GameDataManager.cjInfo.vipcostquan)) {

				DialogAndToastUtil.showCommonEnsureDialog(
						mContext,
						mContext.getString(R.string.slots_no_condition));
				
				startReqState = false;
				
				return;
			}
		}

		// The payment mode follows which prices are non-zero: coupon only, gold only, or both;
		// with neither, the draw is free.
		if ((slotsType == 0)
				&& (GameDataManager.cjInfo.costquan > 0)
				&& (GameDataManager.cjInfo.costdou == 0)) {

			// Coupon-only price: the coupon balance alone must cover it; without player info the
			// check is skipped.
			if (GameDataManager.loginResultInfo.pi != null) {

				if (GameDataManager.loginResultInfo.pi.coupon < GameDataManager.cjInfo.costquan) {

					DialogAndToastUtil.showCommonEnsureDialog(mContext,
							mContext.getString(R.string.slots_no_condition));
					startReqState = false;
					return;
				}
			}

			rollRequest();

		} else if ((slotsType == 1)
				&& (GameDataManager.cjInfo.vipcostquan > 0)
				&& (GameDataManager.cjInfo.vipcostdou == 0)) {

			if (GameDataManager.loginResultInfo.pi != null) {

				if (GameDataManager.loginResultInfo.pi.coupon < GameDataManager.cjInfo.vipcostquan) {

					DialogAndToastUtil.showCommonEnsureDialog(mContext,
							mContext.getString(R.string.slots_no_condition));
					startReqState = false;
					return;
				}
			}

			rollRequest();

		} else if ((slotsType == 0)
				&& (GameDataManager.cjInfo.costdou > 0)
				&& (GameDataManager.cjInfo.costquan == 0)) {

			// Gold-only price: gold alone must cover it.
			if (GameDataManager.loginResultInfo.pi != null) {

				if (GameDataManager.loginResultInfo.pi.gold < GameDataManager.cjInfo.costdou) {

					DialogAndToastUtil.showCommonEnsureDialog(mContext,
							mContext.getString(R.string.slots_no_condition));
					startReqState = false;
					return;
				}
			}

			rollRequest();

		} else if ((slotsType == 1)
				&& (GameDataManager.cjInfo.vipcostdou > 0)
				&& (GameDataManager.cjInfo.vipcostquan == 0)) {

			if (GameDataManager.loginResultInfo.pi != null) {

				if (GameDataManager.loginResultInfo.pi.gold < GameDataManager.cjInfo.vipcostdou) {

					DialogAndToastUtil.showCommonEnsureDialog(mContext,
							mContext.getString(R.string.slots_no_condition));
					startReqState = false;
					return;
				}
			}

			rollRequest();

		} else if ((slotsType == 0)
				&& (GameDataManager.cjInfo.costdou > 0)
				&& (GameDataManager.cjInfo.costquan > 0)) {

			// With both prices set, a roll goes out when gold covers costdou while coupons fall
			// short, or when coupons cover costquan. With costdou 100, costquan 2 and gold 500,
			// coupon 1 takes the first branch and coupon 3 the second.
			if (GameDataManager.loginResultInfo.pi != null) {

				if ((GameDataManager.loginResultInfo.pi.gold >= GameDataManager.cjInfo.costdou)
						&& (GameDataManager.loginResultInfo.pi.coupon < GameDataManager.cjInfo.costquan)) {

					rollRequest();
					
					return;
				
				} else if (GameDataManager.loginResultInfo.pi.coupon >= GameDataManager.cjInfo.costquan) {

					rollRequest();
					
					return;
				}
			}

		} else if ((slotsType == 1)
				&& (GameDataManager.cjInfo.vipcostdou > 0)
				&& (GameDataManager.cjInfo.vipcostquan > 0)) {

			// Same rule for the VIP prices.
			if (GameDataManager.loginResultInfo.pi != null) {

				if ((GameDataManager.loginResultInfo.pi.gold >= GameDataManager.cjInfo.vipcostdou)
						&& (GameDataManager.loginResultInfo.pi.coupon < GameDataManager.cjInfo.vipcostquan)) {

					rollRequest();
					
					return;
				
				} else if (GameDataManager.loginResultInfo.pi.coupon >= GameDataManager.cjInfo.vipcostquan) {

					rollRequest();
			
					return;
				}
			}

		} else { // 两种价格都为零：免费抽奖

			rollRequest();
		}
	}

	// 请求转动
	public void rollRequest() {
				
		// Shows a loading indicator, fetches the roll in the background into the static rollInfo,
		// and on success starts the animation.
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected final Object doInBackground(Object... params) {

				rollInfo = (SlotsRollInfo) SendAndRecvData
						.sendAndRecvAction("slots_roll",
								slotsType, SlotsRollInfo.class);

				return null;
			}

			@Override
			protected final void onPostExecute(Object result) {

				super.onPostExecute(result);

				// Dismissed on every reply path, including failures.
				A_Loading.dismissLoading();

				if (rollInfo != null) {

					// A reply with a failure code shows the server's message and releases the
					// request flag.
					if (rollInfo.actionRe == SlotsRollInfo.RE_OK) {

						LOG("文件密码：rollInfo.password=***");

						LOG("rollInfo.round=" + rollInfo.round);
						LOG("rollInfo.gold=" + rollInfo.gold);
						LOG("rollInfo.coupon=" + rollInfo.coupon);

						LOG("rollInfo.zj.type=" + rollInfo.ball.type);
						LOG("rollInfo.zj.state=" + rollInfo.state);
						LOG("rollInfo.zj.id=" + rollInfo.ball.id);
						LOG("rollInfo.zj.bean=" + rollInfo.ball.bean);
						LOG("rollInfo.zj.code=" + rollInfo.code);
						LOG("rollInfo.zj.descp=" + rollInfo.ball.descp);

						// Copies the server's remaining rounds and balances into the cached data
						// that startRoll checks.
						GameDataManager.cjInfo.round = rollInfo.round;

						GameDataManager.loginResultInfo.pi.gold = rollInfo.gold;

						GameDataManager.loginResultInfo.pi.coupon = rollInfo.coupon;
						
						// playResult later reads the award type through this id.
						curAwardId = rollInfo.ball.id;
						
						// 处理读取抽奖结果回复后得中奖信息
						SlotsMgr smgr = SlotsMgr.getInst();
						Slots slots = smgr.getSelectedSlots();

						if (slots == null) {
							smgr.setError(SlotsMgr.ERROR_NOFOUND);
						} else {
							// Maps the award id to its cell index, which prepare and run use as
							// the stopping cell.
							slots.mnAwardIndex = mSlots.getListIndexByAwardID(rollInfo.ball.id);
							smgr.setError(SlotsMgr.ERROR_NULL);
							
							LOG("rollInfo.zj.id=" + rollInfo.ball.id);
							LOG("slots.mnAwardIndex=" + slots.mnAwardIndex);
						}

						// Clears SlotsMgr's spin flag; otherwise prepare would return at once.
						smgr.setSpinning(false);

						// Award types 1 to 4 are also stored as prize records; type 0 and any
						// other type are not.
						switch (rollInfo.ball.type) {

						case 1:
						case 2:
						case 3:
						case 4:

							LOG("readSlotsAckResult--更新中奖记录");

							SlotsPrizeRecordMgr pmgr = SlotsPrizeRecordMgr
									.getInst();

							if (null != pmgr) {

								SlotsRecordItem notice = new SlotsRecordItem();

								notice.bean = (int) rollInfo.ball.bean;
								notice.type = rollInfo.ball.type;
								notice.state = rollInfo.state;
								notice.id = rollInfo.ball.id;
								notice.code = rollInfo.code;
								notice.name_des = rollInfo.ball.descp;

								pmgr.add(notice);

								// 保存文件密码
								LOG("readSlotsAckResult-- 准备把中奖记录写入文件, 密码：rollInfo.password=***");
								// Message 5 carries the password to the SendAndRecvData handler,
								// and the same value is cached on loginResultInfo.
								Message m = new Message();
								m.what = 5;
								m.obj = rollInfo.password;
								SendAndRecvData.slotsSendAndRecvHandler
										.sendMessage(m);
								
								GameDataManager.loginResultInfo.password = rollInfo.password;
							}
							
							break;

						default:

							break;
						}

						// Status 1 marks the board busy before prepare raises it to 2;
						// startReqState stays true through the whole spin.
						mnStatus = 1;
						
						// nextInt(1) can only return 0, and prepare only logs its argument.
						prepare((new Random(System.currentTimeMillis())).nextInt(1));
						
						return;
					
					} else {
						
						startReqState = false;
						
						DialogAndToastUtil.showToast(mContext, rollInfo.msg,
								Toast.LENGTH_LONG);
					}

					return;
				}

				// No reply at all: release the flag and show the generic error toast.
				startReqState = false;
				
				DialogAndToastUtil.showToast(mContext,
						mContext.getString(R.string.slots_getinfo_err),
						Toast.LENGTH_SHORT);
			}

			@Override
			protected final void onPreExecute() {

				A_Loading.showLoading(mContext);

			}
		}.execute();
	}
	
	// 请求抽奖开始信息
	public void startRequest() {

		// Fetches start info with no type argument and refreshes the cached open state and the
		// type-0 prices whatever the state; it never starts a roll and does not touch
		// startReqState.
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected final Object doInBackground(Object... params) {

				startInfo = (SlotsStartInfo) SendAndRecvData
						.sendAndRecvAction("slots_start",
								null, SlotsStartInfo.class);

				return null;
			}

			@Override
			protected final void onPostExecute(Object result) {

				super.onPostExecute(result);

				A_Loading.dismissLoading();

				if (startInfo != null) {

					// Not-yet-open and closed states add a toast; an open state updates the cache
					// silently.
					if (startInfo.state == 0) {

						LOG("startInfo.slotsopen = " + startInfo.state);

						GameDataManager.loginResultInfo.slotsopen = startInfo.state;

						GameDataManager.cjInfo.costdou = startInfo.costdou;
						GameDataManager.cjInfo.costquan = startInfo.costquan;

						DialogAndToastUtil
								.showToast(
										mContext,
										mContext.getString(R.string.slots_not_on_time),
										Toast.LENGTH_SHORT);

						return;

					} else if (startInfo.state == 2) {

						LOG("startInfo.slotsopen = " + startInfo.state);

						GameDataManager.loginResultInfo.slotsopen = startInfo.state;

						GameDataManager.cjInfo.costdou = startInfo.costdou;
						GameDataManager.cjInfo.costquan = startInfo.costquan;

						DialogAndToastUtil.showToast(mContext,
								mContext.getString(R.string.slots_closed),
								Toast.LENGTH_SHORT);

						return;
					}

					GameDataManager.loginResultInfo.slotsopen = startInfo.state;

					GameDataManager.cjInfo.costdou = startInfo.costdou;
					GameDataManager.cjInfo.costquan = startInfo.costquan;

					return;
				}

				DialogAndToastUtil.showToast(mContext,
						mContext.getString(R.string.slots_getinfo_err),
						Toast.LENGTH_SHORT);
			}

			@Override
			protected final void onPreExecute() {

				A_Loading.showLoading(mContext);

			}
		}.execute();

	}
	
	// 终止
	public void stop() {
		
		// Only pending messages are removed; mnStatus and startReqState keep their values, so a
		// board stopped mid-spin still reports isSpinning until reset.
		clearmsg();
	}
}
