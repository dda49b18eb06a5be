/*
 * Typed post entry with text content, an extra string map, a creation stamp and an expiry date.
 */
package com.albelio.slwhnd.aa;

import java.util.Date;
import java.util.HashMap;

public final class RecvPost {
	public String type;
	public HashMap<String, String> plus;
	public String content;
	public long stamp = System.currentTimeMillis();
	public Date expireT;
}
