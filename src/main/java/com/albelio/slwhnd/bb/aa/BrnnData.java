/*
 * Holds the four zone keys in one fixed-size list; adding or removing throws.
 */
package com.albelio.slwhnd.bb.aa;

import java.util.Arrays;
import java.util.List;

/**
 * 百人牛牛的下注区域: 东 南 西 北. The names are the keys of the bets sent to the server.
 */
public final class BrnnData {
	public static final List<String> betList = Arrays.asList("EAST", "SOUTH", "WEST", "NORTH");
}
