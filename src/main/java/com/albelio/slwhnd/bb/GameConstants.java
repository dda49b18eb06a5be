/*
 * Holds shared values: a number parsed from base-36 text at class load, a character set, and two
 * non-final settings any code can change.
 */
package com.albelio.slwhnd.bb;

/**
 * 游戏常量
 */
public final class GameConstants {
    public static final int ABC_BASE36 = Integer.parseInt("ABC", 36);
    public static final char[] SPECIAL_CHARS = {'<', '>', ',', '!', '@', '#', '$', '*', '(', ')', '&', '\'', ' '};
    public static int  delaySeconds = 30;
    public static int  maxAttempts = 10;
}
