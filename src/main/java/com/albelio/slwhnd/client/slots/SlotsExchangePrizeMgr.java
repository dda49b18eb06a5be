/*
 * Lazily created singleton whose prize lists live in static fields, so every instance sees the
 * same items. add, clear, getSize and getItemByIndex lock mList, while getList and getReverseList
 * hand out the shared list objects themselves.
 */
package com.albelio.slwhnd.client.slots;

import java.util.ArrayList;

public class SlotsExchangePrizeMgr {

	private static SlotsExchangePrizeMgr instance;
	private static ArrayList<SlotsExchangePrizeItem> mList = new ArrayList<SlotsExchangePrizeItem>();
	public static ArrayList<SlotsExchangePrizeItem> reverseList = new ArrayList<SlotsExchangePrizeItem>();
	/**
	 * Flag read and written only through isGot and setGot.
	 */
	private boolean mbGot = false;
	/** 成功兑换的item*/
	public int mnExchangedGiftId = 0;
	/** 是否兑换过*/
	public boolean mbExchanged = false;
	public String msExchangedTips = "";

	public static SlotsExchangePrizeMgr getInst() {
		if (instance == null) {
			instance = new SlotsExchangePrizeMgr();
		}
		return instance;
	}

	public void add(SlotsExchangePrizeItem el) {
		synchronized (mList) {
			mList.add(el);
		}
	}

	public void clear() {
		synchronized (mList) {
			mList.clear();
		}
	}

	public int getSize() {
		synchronized (mList) {
			return mList.size();
		}
	}

	public ArrayList<SlotsExchangePrizeItem> getList() {
		synchronized (mList) {
			return mList;
		}
	}
	
	public ArrayList<SlotsExchangePrizeItem> getReverseList() {
		synchronized (reverseList) {
			return reverseList;
		}
	}
	
	public boolean isGot(){
		return mbGot;
	}
	
	public void setGot(boolean bGot){
		mbGot = bGot;
	}
	/**
	 * Rebuilds reverseList in place with mList's items back to front, so [A, B, C] becomes [C, B,
	 * A]. It returns that same static list object.
	 */
	public static ArrayList<SlotsExchangePrizeItem> reverse(){
		if (reverseList!= null) {
			reverseList.clear();
		}
		synchronized (mList) {
			for(int i = mList.size()-1; i>=0; i--){
				SlotsExchangePrizeItem prizeItem = mList.get(i);
				SlotsExchangePrizeMgr.reverseList.add(prizeItem);
			}
			return reverseList;
		}
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside the list.
	 */
	public static SlotsExchangePrizeItem getItemByIndex(int index){
		synchronized (mList) {
			return mList.get(index);
		}
	}
}
