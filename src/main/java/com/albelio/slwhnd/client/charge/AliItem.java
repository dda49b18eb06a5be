package com.albelio.slwhnd.client.charge;

/**
 * One Alipay tier as received; acttype uses the same 0-3 codes as the list rows.
 */
public class AliItem {
	public String price; //!< 档位
	public String subject; //!< 商品名称
	public String body; //!< 商品描述
	public int bonus;
	public int gold;
	public int money;
	public int acttype; //!< 0-无活动, 1-(如)首冲档, 2-(如)超值档, 3-(如)优惠档
	public String giftdes;	//!< 赠送描述
}
