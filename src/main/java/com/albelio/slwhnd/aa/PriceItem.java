/*
 * Purchase item that can be shallow-copied and that computes what the buyer pays and what the
 * buyer receives.
 */
package com.albelio.slwhnd.aa;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PriceItem implements Cloneable {
	public String idx; // 序号
	public String name; //名称
	public long value; // 购买币值
	public long bonus; // 首次送币值
	public float rmb; // RMB
	public Float discount_rate; //折扣率

	
	@Override
	public PriceItem clone() {
		try {
			return (PriceItem) super.clone();
		} catch (CloneNotSupportedException ex) {
			Logger.getLogger(PriceItem.class.getName()).log(Level.SEVERE, null, ex);
		}
		return null;
	}

	public float realMoney() {
		// A null discount means full price; for example, rmb 10 with rate 0.8 gives 8.
		return discount_rate != null ? rmb * discount_rate : rmb;
	}

	public long totalGet() {
		// For example, value 100 plus bonus 20 yields 120.
		return value + bonus;
	}
}
