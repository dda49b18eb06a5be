/*
 * Keeps the session's draw log in two static lists shared by every caller: add appends to mList,
 * and reverse rebuilds reverseList from it.
 */
package com.albelio.slwhnd.client.slots;

import java.util.ArrayList;
import java.util.Collections;

/** The draw log of this session (every award the wheel stopped on), apart from the prize records. */
public class SlotsRecordMgr {
	private static final SlotsRecordMgr instance = new SlotsRecordMgr();
	private static final ArrayList<SlotsRecordItem> mList = new ArrayList<SlotsRecordItem>();
	private static final ArrayList<SlotsRecordItem> reverseList = new ArrayList<SlotsRecordItem>();

	public static SlotsRecordMgr getInst() {
		return instance;
	}

	public void add(SlotsRecordItem el) {
		mList.add(el);
	}

	public ArrayList<SlotsRecordItem> getList() {
		return mList;
	}

	public ArrayList<SlotsRecordItem> getReverseList() {
		return reverseList;
	}

	/** Rebuilds the newest-first list. */
	public static ArrayList<SlotsRecordItem> reverse() {
		// Cleared and refilled on each call, e.g. mList [a, b, c] gives [c, b, a]; getReverseList
		// returns this list as last built, without any later add.
		reverseList.clear();
		reverseList.addAll(mList);
		Collections.reverse(reverseList);
		return reverseList;
	}
}
