/*
 * Message carrying a map from bet names to integer bet multiples.
 */
package com.albelio.slwhnd.aa;

import java.util.Map;

public class MultiData extends CommonTransferMsg {
	public Map<String, Integer> bet_times;
}
