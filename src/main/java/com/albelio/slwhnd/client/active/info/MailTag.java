/*
 * Pairs a mail id with a list position.
 */
package com.albelio.slwhnd.client.active.info;

public class MailTag {
	public int emailID;
	public int position;
}
