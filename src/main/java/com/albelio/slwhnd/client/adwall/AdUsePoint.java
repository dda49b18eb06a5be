/*
 * Holds three int point counts, one for each ad-wall source.
 */
package com.albelio.slwhnd.client.adwall;

public class AdUsePoint {
	public int limei;
	public int tianyu;
	public int wanpu;
}
