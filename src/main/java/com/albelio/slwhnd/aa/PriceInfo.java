/*
 * Price list holding purchase items, the activity start and end dates, two QR-code payment URLs
 * and a description.
 */
package com.albelio.slwhnd.aa;

import java.util.ArrayList;
import java.util.Date;

public final class PriceInfo {
	public ArrayList<PriceItem> priceItems = new ArrayList<PriceItem>();
	public Date start; // 活动开始日期
	public Date end; // 活动结束日期
	public String cft_url; // 微信扫码url
	public String zfb_url; // 支付宝扫码url
	public String desc;
}
