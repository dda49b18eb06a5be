/*
 * Carries the same fields as SlotsInfo1, with the award list declared before domain and port; it
 * holds no logic, only public values.
 */
package com.albelio.slwhnd.client.slots;

import java.util.ArrayList;

public class SlotsInfo2 {
	public int mnType = 0;
	public long mnCoinAmount = 0;
	public int mnQuanAmount = 0;
	public int mnCostCoin = 0;	
	public int mnIndex = 0;
	public int mnAwardIndex = 0;
	public boolean mbOpen;
	public byte mnHotType;
	public String msStartTips;
	public String msBarrierTips;	
	public String msTitleImgUrl;
	public String msCostTitle = "";
	public ArrayList<SlotsItem> maAward = new ArrayList<SlotsItem>();
	public String msDomain;
	public int mnPort;
}
