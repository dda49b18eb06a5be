// Stands in for the Adcocoa offer-wall SDK (com.adcocoa.sdk.offerwalllibrary): a points balance.
package com.adcocoa.sdk.offerwalllibrary.entity;

public class Point {
	public int balance;
	public int total;
	public int used;
}
