/*
 * Message carrying a single gold amount alongside the inherited posts and timestamp.
 */
package com.albelio.slwhnd.aa;

public class GoldInfo extends CommonTransferMsg{
	public long gold;
}
