/*
 * Lazily creates one shared manager over a static list of ChargeOtherItem. add and clear
 * synchronize on the list, while getList returns the live list and getCount reads its size without
 * locking.
 */
package com.albelio.slwhnd.client.charge;

import java.util.ArrayList;

public class ChargeOtherMgr {

	public static ChargeOtherMgr instance;
	public static ArrayList<ChargeOtherItem> mList = new ArrayList<ChargeOtherItem>();

	static public ChargeOtherMgr getInst() {
		if (instance == null) {
			instance = new ChargeOtherMgr();
		}
		return instance;
	}

	public void add(ChargeOtherItem el) {
		synchronized(mList) {
			mList.add(el);
		}
	}

	public void clear() {
		synchronized(mList) {
			mList.clear();
		}
	}

	public ArrayList<ChargeOtherItem> getList() {
		synchronized(mList) {
			return mList;
		}
	}

	public int getCount() {
		return mList.size();
	}

}
