package com.albelio.slwhnd.client.charge;

/**
 * One HF tier as received; price and codes are strings, while gold, money and bonus are ints.
 */
public class HFItem {
	public String price; //!< 档位
	public String payCode;
	public String mmpayCode;
	public int gold;
	public int money;
	public int acttype; //!< 0-无活动, 1-(如)首冲档, 2-(如)超值档, 3-(如)优惠档
	public int bonus;
	public String giftdes;	//!< 赠送描述
}
