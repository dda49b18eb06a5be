/*
 * Button states; the sign-in adapter sets ENABLE once no day is left to claim.
 */
package com.albelio.slwhnd.client.active.info;

public enum BtnCommand {
	GONE, ENABLE, NEW, CLOSE;
}
