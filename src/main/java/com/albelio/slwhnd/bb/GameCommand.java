/*
 * Enumerates game commands; ordinal values follow declaration order, so reordering changes them.
 */
package com.albelio.slwhnd.bb;

/**
 * 游戏命令表
 */
public enum GameCommand {
    NULL, MULTI, BET, INFO, ENTER, EXIT, SYNC, APPLY_BOSS, LIST_PLAYER, ALL_PLAYER, LEAVE_BOSS, BOSS_LIST
}
