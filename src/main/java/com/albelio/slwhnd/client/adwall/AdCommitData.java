package com.albelio.slwhnd.client.adwall;

/**
 * Point totals for each ad wall, sent along with the exchange amount.
 */
public class AdCommitData {
	public int tianyu_point;  //天域
	public int wanpu_point;   //万普
	public int limei_point;   //力美
	public int num;//要兑换的E币数量
}
