/*
 * Holds the player's prize records in static lists shared by every caller, while the singleton
 * instance carries only fetch and exchange flags and tips. SlotsFileService fills the list, from
 * the decrypted file or the server reply. getUpdateList changes record states by redeem code, and
 * reverse builds the back-to-front copy the prize adapter displays.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.util.LogCxx;

import java.util.ArrayList;
import java.util.Iterator;

//中奖记录
public class SlotsPrizeRecordMgr{

	/**
	 * Static, so it exists apart from any instance; getUpdateList replaces this reference, so a
	 * list obtained earlier from getList stops receiving later adds.
	 */
	private static ArrayList<SlotsRecordItem> mList = new ArrayList<SlotsRecordItem>();
	public static ArrayList<SlotsRecordItem> reverseList = new ArrayList<SlotsRecordItem>();
	public static ArrayList<SlotsRecordItem> upList = new ArrayList<SlotsRecordItem>();
	private boolean mbGot = false;//是否已取数据
	private int mMaxId = 0;	//最大礼品ID
	public int mnExchangedGiftId = 0; //已兑换礼品id
	public boolean mbExchanged = false; //是否已兑换礼品
	public String msExchangedTips = "";
	
	private static SlotsPrizeRecordMgr instance = null;


	public static SlotsPrizeRecordMgr getInst(){
		if(instance == null)
			instance = new SlotsPrizeRecordMgr();
		return instance;
	}
	
	public void add(SlotsRecordItem el){
		synchronized(mList){
			mList.add(el);
		}
	}
	public void clear(){
		synchronized(mList){
			mList.clear();
		}
	}
	/**
	 * Sets state on every record whose code equals keycode, then swaps in a new list holding the
	 * same records in the same order. A null keycode returns the current list unchanged.
	 */
	public ArrayList<SlotsRecordItem> getUpdateList(String keycode, int state){
		if(keycode != null){
			LogCxx.i("mList.size()="+mList.size());
			SlotsRecordItem item;	
			ArrayList<SlotsRecordItem> upList = new ArrayList<SlotsRecordItem>();
			Iterator<SlotsRecordItem>  it =  mList.iterator();
			while(it.hasNext())
			{
				item = it.next();
				if(item.code.equals(keycode)){//找到该兑奖码对应的产品
					LogCxx.i("getUpdateList---keycode="+keycode);
					LogCxx.i("getUpdateList---item.code="+item.code);
					LogCxx.i("getUpdateList---找到该兑奖码对应的产品");
					item.state = state;
				}
				upList.add(item);
			}
			mList = upList;
		}
		return mList;
	}
	
	
	public ArrayList<SlotsRecordItem> getList(){
		synchronized(mList){
			return mList;
		}
	}
	public ArrayList<SlotsRecordItem> getReverseList(){
		synchronized(reverseList){
			return reverseList;
		}
	}

	public int getMaxGiftId(){
		return mMaxId;
	}
	public boolean isGot(){
		return mbGot;
	}
	public void setGot(boolean bGot){
		mbGot = bGot;
	}
	/**
	 * Clears reverseList and refills it from mList back to front; with mList [a, b, c] it returns
	 * [c, b, a]. The result is the shared static list, so a later call rewrites what earlier
	 * callers hold.
	 */
	public static ArrayList<SlotsRecordItem> reverse()
	{
		if(reverseList!=null)
			reverseList.clear();
		synchronized(mList){	
			SlotsRecordItem recordItem;	
			for(int i=(mList.size()-1); i >= 0 ; i--)
			{
				recordItem = mList.get(i);
				reverseList.add(recordItem);
			}
			return reverseList;
		}
	}
}
