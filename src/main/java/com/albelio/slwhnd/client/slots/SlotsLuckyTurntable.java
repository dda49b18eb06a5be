/*
 * Turntable data holder whose getType returns the type field for SlotsTurntable, alongside its
 * CjItem list, state and two costs.
 */
package com.albelio.slwhnd.client.slots;

import java.util.ArrayList;

//幸运转盘
public class SlotsLuckyTurntable implements SlotsTurntable{
	public short getType() {
		return type;
	}

	public short type;
	public ArrayList<CjItem> ball;
	public short state;
	public int costquan;
	public int costdou;
}
