/*
 * Lazily creates one shared manager over a static list of ChargeAliPayItem. add and clear lock on
 * the list, but getList hands back the live list itself, so AliPayListAdapter clones it, and
 * getCount reads the size without locking.
 */
package com.albelio.slwhnd.client.charge;

import java.util.ArrayList;

public class ChargeAliPayMgr {

	public static ChargeAliPayMgr instance;
	public static ArrayList<ChargeAliPayItem> mList = new ArrayList<ChargeAliPayItem>();

	static public ChargeAliPayMgr getInst() {
		if (instance == null) {
			instance = new ChargeAliPayMgr();
		}
		return instance;
	}

	public void add(ChargeAliPayItem el) {
		synchronized(mList) {
			mList.add(el);
		}
	}

	public void clear() {
		synchronized(mList) {
			mList.clear();
		}
	}

	public ArrayList<ChargeAliPayItem> getList() {
		synchronized(mList) {
			return mList;
		}
	}

	public int getCount() {
		return mList.size();
	}

}
