/*
 * Plain holder for contact and delivery details plus a code string.
 */
package com.albelio.slwhnd.client.slots;

public class SlotsCommit {
	public String qq;
	public String email;
	public String phone;
	public String contacts;
	public String addr;
	public String code;
}
