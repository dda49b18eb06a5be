/*
 * Describes one prize machine with an ordered list of awards built through add. The machine's
 * fields cover its type from the TYPE_ constants, server port and domain, costs, tips and flags.
 * The index-based getters return a default instead of throwing when index is at or past the list
 * size: empty title, type 0, bean 0, null key code, id -1.
 */
package com.albelio.slwhnd.client.slots;

import com.albelio.util.LogCxx;

import java.util.ArrayList;

public class Slots {
	public static final int TYPE_LUCKY = 0;
	public static final int TYPE_POOL = 1;
	public static final int TYPE_EGG = 2;
	public static final int TYPE_FRUIT = 3;
	public static final int TYPE_CAR = 4;
	public int mnPort;
	public String msDomain;
	/** 扭蛋机 投币机 幸运大转盘*/
	public int mnType = TYPE_LUCKY;
	/** 投币机s.邮币个数*/
	public long mnCoinAmount = 0;
	/** 投币机s.券个数*/
	public int mnQuanAmount = 0;
	/** 投币机s.单次投币兑换数*/
	public int mnCostCoin = 0;
	/** 投币机s.单次投币消耗title*/
	public String msCostTitle = "";
	/** 投币机s.一二三个项*/
	public ArrayList<SlotsAward> maAward = new ArrayList<SlotsAward>();
	public int mnIndex = 0;
	public int mnAwardIndex = 0;
	public boolean mbOpen;
	public String msStartTips;
	public String msBarrierTips;
	public byte mnHotType;
	public String msTitleImgUrl;

	public void add(short nType, String sTitle, short id, long bean) {
		SlotsAward tAward = new SlotsAward();
		tAward.mnType = nType;
		tAward.msTitle = sTitle;
		tAward.id = id;
		tAward.bean = bean;
		maAward.add(tAward);
	}

	public String getAwardTitle(int index) {
		return index < maAward.size() ? maAward.get(index).msTitle : "";
	}

	public int getAwardType(int index) {
		return index < maAward.size() ? maAward.get(index).mnType : 0;
	}

	public long getBean(int index) {
		return index < maAward.size() ? maAward.get(index).bean : 0;
	}

	public String getExchangeKeyCode(int index) {
		return index < maAward.size() ? maAward.get(index).keycode : null;
	}

	public int getExchangePrizeId(int index) {
		return index < maAward.size() ? maAward.get(index).id : -1;
	}

	/**
	 * Scans every award and keeps the last match, so with duplicate ids the highest index wins.
	 * The result is also stored in mnIndex, and when nothing matches, the previous mnIndex is
	 * returned unchanged.
	 */
	public int getListIndexByAwardID(int awardid) {
		LogCxx.i("getListIndexByAwardID --- awardid = " + awardid);
		for (int index = 0; index < maAward.size(); index++) {
			if (awardid == getExchangePrizeId(index)) {
				mnIndex = index;
			}
		}
		LogCxx.i("getListIndexByAwardID --> return mnIndex = " + mnIndex);
		return mnIndex;
	}

	public int getSize() {
		return maAward.size();
	}
}
