/*
 * Lazily creates one shared manager over a static list of ChargeHuaFeiItem. add and clear
 * synchronize on the list, while getList returns the live list that HuaFeiListAdapter clones, and
 * getCount reads its size unlocked.
 */
package com.albelio.slwhnd.client.charge;

import java.util.ArrayList;

public class ChargeHuaFeiMgr {

	public static ChargeHuaFeiMgr instance;
	public static ArrayList<ChargeHuaFeiItem> mList = new ArrayList<ChargeHuaFeiItem>();

	static public ChargeHuaFeiMgr getInst() {
		if (instance == null) {
			instance = new ChargeHuaFeiMgr();
		}
		return instance;
	}

	public void add(ChargeHuaFeiItem el) {
		synchronized(mList) {
			mList.add(el);
		}
	}

	public void clear() {
		synchronized(mList) {
			mList.clear();
		}
	}

	public ArrayList<ChargeHuaFeiItem> getList() {
		synchronized(mList) {
			return mList;
		}
	}

	public int getCount() {
		return mList.size();
	}

}
