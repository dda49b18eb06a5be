/*
 * Groups AliItem charges with a separately stored int count.
 */
package com.albelio.slwhnd.client.charge;

import java.util.ArrayList;

public final class AliInfo {
	public int count; //!< 数量
	public ArrayList<AliItem> aliList = new ArrayList<AliItem>(); //!< 充值
}
