/*
 * Groups HFItem charges with a separate count and a payCtrl value.
 */
package com.albelio.slwhnd.client.charge;

import java.util.ArrayList;

public final class HFInfo {
	public int payCtrl;//付费控制
	public int count; //!< 数量
	public ArrayList<HFItem> hfList = new ArrayList<HFItem>(); //!< 充值
}
