/*
 * Describes one game category by type, name, description and post text, with an online state that
 * starts at NORMAL and a list of its rooms held as modes.
 */
package com.albelio.slwhnd.aa;

import com.albelio.slwhnd.bb.GameState;

import java.util.ArrayList;

//游戏分类
public final class GameInfo {
	public String game_type;
	public String name;//名字
	public String desc;
	public String post;
	public GameState gameState = GameState.NORMAL;//在线状态
	public ArrayList<ModeInfo> modes = new ArrayList<ModeInfo>();//游戏的房间
}
