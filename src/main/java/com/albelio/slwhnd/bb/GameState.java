/*
 * Enumerates two game states, NORMAL and NOT_OPEN, with nothing else.
 */
package com.albelio.slwhnd.bb;

/**
 * 游戏状态枚举
 */
public enum GameState {
    NORMAL, NOT_OPEN
}
