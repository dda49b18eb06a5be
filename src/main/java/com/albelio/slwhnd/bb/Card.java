/*
 * Models a playing card built from a single 0–51 code, splitting it into suit and rank, and orders
 * cards by rank first, then suit. sortCards, isGreater and compareTo all rely on the private
 * compare, so changing it changes every ordering. Rank 1 sorts lowest, and suit only breaks ties.
 */
package com.albelio.slwhnd.bb;

/**
 * 扑克牌
 */
public final class Card implements Comparable<Object> {
    public int num;// 数字1-13
    public int value;// 总体编号0-51
    public int color;// 花色,0代表方块；1代表梅花；2代表红心；3代表黑桃；方块,梅花,红心,黑桃
    public static final String[] ColorString = new String[]{"DIAMOND", "CLUB", "READ_HEART", "BLACK_HEART"};

    /**
     * Example: c=27 gives color 2, num 2, value 27. Codes outside 0–51 are not rejected, and a
     * code of 52 or more gives a color that getCardColorString cannot index.
     */
    public Card(int c) {
        color = c / 13;
        num = c % 13 + 1;
        value = c;
    }

    /**
     * 排序牌
     */
    public static void sortCards(Card[] cards) {
        Card temp;
        // Bubble sort in place, ascending by compare: each outer pass moves the smallest remaining
        // card down to slot i. A null element throws.
        for (int i = 0; i < cards.length; i++) {
            for (int j = cards.length - 1; j > i; j--) {
                if (cards[j - 1].isGreater(cards[j])) {
                    temp = cards[j - 1];
                    cards[j - 1] = cards[j];
                    cards[j] = temp;
                }
            }
        }
    }

    /**
     * 比较牌大小
     */
    private int compare(Card other) {
        // 先按牌面比较，再按颜色比较
        boolean equal = this.num == other.num && this.color == other.color;

        int result;
        if (equal) {
            result = 0;
        } else {
            if (num == other.num) {
                // Same rank, so the suit number breaks the tie: num 5 color 2 against num 5 color
                // 3 gives -1.
                result = this.color - other.color;
            } else {
                result = this.num - other.num;
            }
        }

        return result;
    }

    public final String getCardColorString() {
        return ColorString[color];
    }

    /**
     * 判断此牌是否比other大
     */
    public final boolean isGreater(Card other) {
        return compare(other) > 0;
    }

    /**
     * 返回此牌牌名
     */
    public final String getRankName() {
        String name;
        // num 1 falls in this branch and is named "1"; only 11, 12 and 13 get letter names.
        if (num <= 10) {
            name = "" + num;
        } else if (num == 11) {
            name = "J";
        } else if (num == 12) {
            name = "Q";
        } else {
            name = "K";
        }
        return name;
    }

    @Override
    public final int compareTo(Object o) {
        // Casts to Card, so comparing with any other type throws ClassCastException. A result of 0
        // needs equal rank and equal suit.
        return this.compare(((Card) o));
    }
}
