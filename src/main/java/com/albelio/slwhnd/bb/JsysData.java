/*
 * Holds the static tables for a bird-and-beast wheel game: bet labels, payout multipliers and a
 * 28-slot wheel, all built once in the static initializer. The initializer fills the wheel first,
 * then derives the positions holding neither GOLD nor SILVER and a label-to-positions map.
 * drawResult uses these to turn a chosen label into random wheel positions. getBirdsOrBeastsString
 * folds a single animal into its BIRD or BEAST group. The random generator and every table are
 * shared static state.
 */
package com.albelio.slwhnd.bb;

import com.albelio.d.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class JsysData {

    /**
     * Public and non-final, so replacing these arrays changes how getBirdsOrBeastsString groups
     * animals.
     */
    public static String[] beasts = new String[]{"RABBIT", "MONKEY", "PANDA", "LION"};// 走兽数据
    public static String[] birds = new String[]{"SWALLOW", "DOVE", "PEACOCK", "EAGLE"};// 飞禽数据
    /**
     * Includes the group bets BIRD and BEAST, which have payouts but no wheel slot.
     */
    public static final ArrayList<String> betList = new ArrayList<>();// 押注标记列表
    public static final ArrayList<String> commonBets = new ArrayList<>();// 走轮标记列表
    /**
     * With the wheel below, GOLD sits at 4, 11, 18, 25 and SILVER at 0, 8, 14, 22, leaving 20
     * positions here.
     */
    public static final ArrayList<Integer> nonSpecialIndices = new ArrayList<>();// 非金银的index列表
    public static HashMap<String, ArrayList<Integer>> indexMap = new HashMap<>();// 根据有标记定位下标映射
    public static final HashMap<String, Integer> betTimes;// 赔率数据

    /**
     * 系统走轮roulette
     */
    public static final String[] roulette;

    public static final int rouletteLength;

    public static final Random random;// 随机数生成器

    static {
        betList.add("SWALLOW");
        betList.add("DOVE");
        betList.add("PEACOCK");
        betList.add("EAGLE");
        betList.add("LION");
        betList.add("PANDA");
        betList.add("MONKEY");
        betList.add("RABBIT");
        betList.add("BIRD");
        betList.add("SILVER");
        betList.add("GOLD");
        betList.add("BEAST");
        commonBets.add("SWALLOW");
        commonBets.add("DOVE");
        commonBets.add("PEACOCK");
        commonBets.add("EAGLE");
        commonBets.add("RABBIT");
        commonBets.add("MONKEY");
        commonBets.add("PANDA");
        commonBets.add("LION");
        commonBets.add("SILVER");
        commonBets.add("GOLD");
        betTimes = new HashMap<>();

        roulette = new String[]{"SILVER", "EAGLE", "EAGLE", "EAGLE",
                "GOLD", "LION", "LION", "LION",
                "SILVER", "PANDA", "PANDA", "GOLD",
                "MONKEY", "MONKEY", "SILVER", "RABBIT",
                "RABBIT", "RABBIT", "GOLD", "SWALLOW",
                "SWALLOW", "SWALLOW", "SILVER", "DOVE",
                "DOVE", "GOLD", "PEACOCK", "PEACOCK"};
        rouletteLength = roulette.length;
        // Must run after roulette is assigned, because this loop and buildIndexMap both read the
        // array.
        for (int i = 0; i < roulette.length; i++) {
            if (!roulette[i].equals("GOLD") && !roulette[i].equals("SILVER")) {
                nonSpecialIndices.add(i);
            }
        }
        // Payout multiplier per bet label: the groups BIRD and BEAST pay 2, single animals 6 to
        // 12.
        betTimes.put("BIRD", 2);// 鸟2
        betTimes.put("SWALLOW", 6);// 燕子6
        betTimes.put("DOVE", 8);// 鸽子8
        betTimes.put("PEACOCK", 8);// 孔雀8
        betTimes.put("EAGLE", 12);// 鹰12
        betTimes.put("BEAST", 2);// 兽2
        betTimes.put("RABBIT", 6);// 兔子6
        betTimes.put("MONKEY", 8);// 猴8
        betTimes.put("PANDA", 8);// 熊猫8
        betTimes.put("LION", 12);// 狮子12
        betTimes.put("SILVER", 24);// 银鲨24
        betTimes.put("GOLD", 48);// 金鲨48

        // 构建索引
        buildIndexMap();

        // 随机数引擎
        random = new Random();
    }

    /**
     * 根据传入的标记，返回所属走兽或飞禽(如传入RABBIT，返回BEAST),否则返回原标记
     *
     * @param type 某个走兽或飞禽标记
     */
    public static String getBirdsOrBeastsString(String type) {
        // Beasts are checked before birds; any other label, such as GOLD, is returned unchanged.
        String t;
        if (Util.isInsideArray(beasts, type)) {
            t = "BEAST";
        } else if (Util.isInsideArray(birds, type)) {
            t = "BIRD";
        } else {
            t = type;
        }
        return t;
    }

    /**
     * 构建走轮索引列表
     */
    private static void buildIndexMap() {
        // Groups each wheel position under its label in wheel order, so EAGLE maps to [1, 2, 3]
        // and PANDA to [9, 10].
        for (int i = 0; i < roulette.length; i++) {
            String type = roulette[i];
            ArrayList<Integer> indexList = indexMap.get(type);
            if (indexList == null) {
                indexList = new ArrayList<>();
                indexMap.put(type, indexList);
            }

            indexList.add(i);
        }
    }

    /**
     * 随机抽取下标，根据标记值，在适合的index列表中，随机抽取一个
     *
     * @param type 指定类型
     * @return 获胜的index下标
     */
    public static List drawResult(String type) {
        List<Integer> results = new ArrayList<>();
        // A null type yields an empty list, not an exception.
        if (type == null) {
            return results;
        }

        // A label with no wheel slot, such as BIRD, BEAST or an unknown string, gets null here,
        // and the next line throws NullPointerException.
        ArrayList<Integer> indices = indexMap.get(type);
        // 抽取中奖标记
        results.add(indices.get(random.nextInt(indices.size())));
        if ((type.equals("GOLD") || type.equals("SILVER")) && random.nextInt(100) < 90) {// 匹配金银时，有90%的概率额外开出非金银图像
            int times = 1;// 银鲨额外1个

            if (type.equals("GOLD")) {// 金鲨额外2个
                times = 2;
            }
            // Shuffling a copy and taking its first one or two entries gives distinct
            // non-GOLD/SILVER positions and leaves the shared list intact. For example, GOLD could
            // yield [11, 3, 16].
            ArrayList<Integer> list = new ArrayList<>(nonSpecialIndices);
            Collections.shuffle(list);

            for (int i = 0; i < times; i++) {
                results.add(list.get(i));
            }
        }
        return results;
    }
}
