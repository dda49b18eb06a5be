/*
 * Message carrying a list of room modes and a separate total count.
 */
package com.albelio.slwhnd.aa;

import java.util.ArrayList;

public class GameInfoList extends CommonTransferMsg{
	
	public ArrayList<ModeInfo> rooms; // 分类
	public int total;//总条数
}
