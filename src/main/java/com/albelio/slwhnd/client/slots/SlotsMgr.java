/*
 * Process-wide registry of Slots entries plus the spin, fetch and error state of the slots page.
 * Entries are found by their mnType. The type stored by setSelectedSlots drives getSelectedSlots,
 * and update writes new coin and quan amounts into the matching entries. List operations lock on
 * the list itself.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.util.LogCxx;

import java.util.ArrayList;

public class SlotsMgr{	
	public static final int ERROR_NULL = 0;
	public static final int ERROR_COMMON = 1;
	public static final int ERROR_NOFOUND = 2;
	public static final int ERROR_NOMONEY = 3;
	public static final int ERROR_NET_ERROR = 5;

	/**
	 * Guarded by synchronizing on itself; getList hands out this live list, so a caller iterating
	 * it after return is outside that lock.
	 */
	ArrayList<Slots> mList = new ArrayList<Slots>();
	private boolean mbGot = false;//是否已取数据
	private boolean mbSpinning; //是否正在摇奖，不允许操作
	private int mnErrorCode; //页面数据错误代码 
	public String msTips; //错误或提示信息
	public int mnTryTimes; //页面数据获取失败，需要尝试的次数
	/**
	 * -1 until setSelectedSlots runs, so getSelectedSlots returns null until then unless an entry
	 * has type -1.
	 */
	private int mnCurrType = -1;
	public int mnAntes = 0;//底分	
	
	private static SlotsMgr instance = null;
	private SlotsMgr(){
		init();
	}
	/**
	 * Creation is locked on the class, so concurrent first calls still yield a single instance.
	 */
	public static SlotsMgr getInst(){
		synchronized(SlotsMgr.class)
		{
			if(instance == null)
				instance = new SlotsMgr();
			return instance;
		}
	}
	public void add(Slots el){
		synchronized(mList){
			mList.add(el);
		}
	}
	public void clear(){
		synchronized(mList){
			mList.clear();
		}
	}
	public int getError(){
		return mnErrorCode;
	}
	public ArrayList<Slots> getList(){
		synchronized(mList){
			return mList;
		}
	}
	public Slots getSelectedSlots(){
		return getSlots(mnCurrType);
	}
	/**
	 * Linear search returning the first entry whose mnType equals nType, or null when none matches
	 * or the list is empty.
	 */
	public Slots getSlots(int nType){
		synchronized(mList){
			Slots slots = null;
			LogCxx.i("SlotsMgr---->mList.size() = " + mList.size());
			for(int i=0; i<mList.size(); i++){
				slots = mList.get(i);
				if(slots.mnType == nType){
					LogCxx.i("返回 slots--->nType = "+nType );
					return slots;
				}
			}	
			return null;
		}
	}
	/**
	 * Resets the spinning flag, error code, retry count and tips; the list, fetch flag and
	 * selected type are kept.
	 */
	public void init(){
		mbSpinning = false;
		mnErrorCode = ERROR_NULL;
		mnTryTimes = 0;
		msTips = "";
	}
	public boolean isGot(){
		return mbGot;
	}
	public boolean isSpinning(){
		return mbSpinning;
	}
	public void setError(int nError){
		mnErrorCode = nError;
	}
	public void setGot(boolean bGot){
		mbGot = bGot;
	}
	public void setSelectedSlots(int type){
		synchronized(mList){
			mnCurrType = type;
		}
	}
	public void setSpinning(boolean bSpinning)
	{
		mbSpinning = bSpinning;
	}
	public int size(){
		synchronized(mList){
			return mList.size();
		}
	}	
	/**
	 * Changes every entry with the given type, not only the first; when nothing matches the list
	 * is unchanged.
	 */
	public void update(int nType, long nCoinAmount, int nQuanAmount){
		synchronized(mList){
			Slots slots;
			for(int i=0; i<mList.size(); i++){
				slots = mList.get(i);
				if(slots.mnType == nType){
					slots.mnCoinAmount = nCoinAmount;
					slots.mnQuanAmount = nQuanAmount;
					mList.set(i, slots);
				}
			}		
		}
	}
}
