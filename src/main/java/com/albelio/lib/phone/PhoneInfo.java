/*
 * Carries the device's identity strings; LoginInfo.init fills every field, including a, b and c.
 */
package com.albelio.lib.phone;

/** The device's identity as the server gets it. */
public class PhoneInfo {
	public String device;
	public String imsi;
	public String brand;
	public String mobile;
	public String model;
	public String a;
	public String b;
	public String c;
}
