/*
 * Carries an action string, a pid string and an untyped data payload as public mutable fields with
 * no logic.
 */
package com.albelio.slwhnd.aa;

public class ActionBean {
	public String action;
	public String pid;
	public Object data;
}
