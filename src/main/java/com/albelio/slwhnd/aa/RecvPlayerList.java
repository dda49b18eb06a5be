/*
 * Operation result carrying a list of players and a total count.
 */
package com.albelio.slwhnd.aa;

import java.util.ArrayList;

public class RecvPlayerList extends CommonResult{
	public ArrayList<Player> players;
	public int total;
}
