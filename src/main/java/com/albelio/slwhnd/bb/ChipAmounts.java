/*
 * Maps a chip amount to its position in a fixed ascending list of denominations by linear search.
 * The two lookups differ only in what they return on a miss.
 */
package com.albelio.slwhnd.bb;

public final class ChipAmounts {
    // 筹码面值数组
    public static final long[] AMOUNTS = {10L, 100L, 1_000L, 10_000L, 50_000L, 100_000L,
        500_000L, 1_000_000L, 5_000_000L, 10_000_000L, 50_000_000L};

    /**
     * 查找给定筹码值的索引，未找到返回-1
     * @param amount 筹码数量
     * @return 索引位置，不存在返回-1
     */
    public static int findIndex(long amount) {
        for (int i = 0; i < AMOUNTS.length; i++) {
            if (amount == AMOUNTS[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找给定筹码值的索引，未找到返回0
     * @param amount 筹码数量
     * @return 索引位置，不存在返回0
     */
    public static int findIndexOrZero(long amount) {
        for (int i = 0; i < AMOUNTS.length; i++) {
            if (amount == AMOUNTS[i]) {
                return i;
            }
        }
        // A miss returns 0, the same result as an exact match of 10, so callers cannot tell the
        // two apart.
        return 0;
    }
}
