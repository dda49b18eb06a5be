/*
 * A fixed-size list of the four bet area keys; a key's index is its area's position.
 */
package com.albelio.slwhnd.logic.wrjh;

import java.util.Arrays;
import java.util.List;

/**
 * 五人金花的四个下注区域, in the table's 2x2 order. The names are the keys of the bets sent to the server.
 */
public final class WrjhData {
	public static final List<String> betList = Arrays.asList("AREA1", "AREA2", "AREA3", "AREA4");
}
