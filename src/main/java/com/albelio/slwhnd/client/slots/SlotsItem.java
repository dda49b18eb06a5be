/*
 * Minimal data holder pairing a type number with a title string.
 */
package com.albelio.slwhnd.client.slots;

public class SlotsItem{
	public int mnType = 0;
	public String msTitle = "";
}
