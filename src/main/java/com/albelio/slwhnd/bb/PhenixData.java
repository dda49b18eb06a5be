/*
 * Holds the static tables for a bird-and-beast wheel game whose special slots are BIG and SMALL:
 * bet labels, payouts and a 24-slot wheel, all built once in the static initializer. After filling
 * the wheel, the initializer derives the non-BIG/SMALL positions and a label-to-positions map.
 * drawResult draws from these to turn a label into wheel positions. getBirdsOrBeastsString folds
 * one animal into BIRD or BEAST. Every table and the random generator are shared static state.
 */
package com.albelio.slwhnd.bb;

import com.albelio.d.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class PhenixData {
    public static String[] beasts = new String[]{"PANDA", "HIPPO", "ZEBRA", "TIGER"};// 走兽数据
    public static String[] birds = new String[]{"PARROT", "PEAFOWL", "CRANE", "EAGLE"};// 飞禽数据
    /**
     * PHENIX is a bet here but has no wheel slot and a payout of 0. BIG and SMALL sit on the wheel
     * but appear neither in this list nor in betTimes.
     */
    public static final ArrayList<String> betList = new ArrayList<>();// 押注标记列表
    public static final ArrayList<String> commonBets = new ArrayList<>();// 飞禽走兽及大小标记列表
    /**
     * SMALL occupies 2, 4, 14, 16 and BIG 3, 9, 15, 21, so 16 positions remain here.
     */
    public static final ArrayList<Integer> nonSpecialIndices = new ArrayList<>();// 非大小的index列表
    public static HashMap<String, ArrayList<Integer>> indexMap = new HashMap<>();// 根据有标记定位下标映射
    public static final HashMap<String, Integer> betTimes;// 赔率数据

    /**
     * 系统走轮roulette
     */
    public static final String[] roulette;
    public static final int rouletteLength;

    public static final Random random;// 随机数生成器

    static {
        betList.add("PARROT");
        betList.add("PEAFOWL");
        betList.add("CRANE");
        betList.add("EAGLE");
        betList.add("TIGER");
        betList.add("HIPPO");
        betList.add("ZEBRA");
        betList.add("PANDA");
        betList.add("BIRD");
        betList.add("PHENIX");
        betList.add("BEAST");
        commonBets.add("PARROT");
        commonBets.add("PEAFOWL");
        commonBets.add("CRANE");
        commonBets.add("EAGLE");
        commonBets.add("TIGER");
        commonBets.add("HIPPO");
        commonBets.add("ZEBRA");
        commonBets.add("PANDA");
        commonBets.add("SMALL");
        commonBets.add("BIG");
        betTimes = new HashMap<>();

        roulette = new String[]{"EAGLE", "EAGLE", "SMALL", "BIG",
                "SMALL", "CRANE", "CRANE", "PEAFOWL",
                "PEAFOWL", "BIG", "PARROT", "PARROT",
                "TIGER", "TIGER", "SMALL", "BIG",
                "SMALL", "HIPPO", "HIPPO", "ZEBRA",
                "ZEBRA", "BIG", "PANDA", "PANDA"};
        rouletteLength = roulette.length;
        // Runs after roulette is assigned, since both this loop and buildIndexMap read it.
        for (int i = 0; i < roulette.length; i++) {
            if (!roulette[i].equals("BIG") && !roulette[i].equals("SMALL")) {
                nonSpecialIndices.add(i);
            }
        }

        // Multipliers per bet label: the groups pay 2, single animals 4, 6, 8 or 12, and PHENIX 0.
        betTimes.put("BIRD", 2);// 鸟2
        betTimes.put("PARROT", 4);// 鹦鹉4
        betTimes.put("PEAFOWL", 6);// 孔雀6
        betTimes.put("CRANE", 8);// 鹤8
        betTimes.put("EAGLE", 12);// 鹰12
        betTimes.put("BEAST", 2);// 兽2
        betTimes.put("PANDA", 4);// 熊猫4
        betTimes.put("ZEBRA", 6);// 斑马6
        betTimes.put("HIPPO", 8);// 河马8
        betTimes.put("TIGER", 12);// 虎12
        betTimes.put("PHENIX", 0);// 凤凰0

        // 构建索引
        buildIndexMap();
        // 随机数引擎
        random = new Random();
    }

    /**
     * 根据传入的标记，返回所属走兽或飞禽(如传入PANDA，返回BEAST),否则返回原标记
     *
     * @param type 某个走兽或飞禽标记
     */
    public static String getBirdsOrBeastsString(String type) {
        String t;
        // Beasts are checked first; a label in neither array, such as BIG, comes back unchanged.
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
        // Each animal occupies exactly two adjacent slots, so EAGLE maps to [0, 1] and PANDA to
        // [22, 23].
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
        // A null type yields an empty list.
        if (type == null) {
            return results;
        }

        // Labels off the wheel, such as BIRD, BEAST or PHENIX, get null here, and the draw below
        // throws NullPointerException.
        ArrayList<Integer> indices = indexMap.get(type);
        // 抽取中奖标记
        results.add(indices.get(random.nextInt(indices.size())));
        // For BIG or SMALL, extra animal slots (two for BIG, one for SMALL) are added 90% of the time.
        if ((type.equals("BIG") || type.equals("SMALL")) && random.nextInt(100) < 90) {// 匹配大或小时，有90%的概率额外开出非大小图像
            int times = 1;// 额外1个

            if (type.equals("BIG")) {// 额外2个
                times = 2;
            }
            // A shuffled copy keeps the shared list intact and makes the extra positions distinct.
            // For example, BIG could give [15, 7, 19].
            ArrayList<Integer> list = new ArrayList<>(nonSpecialIndices);
            Collections.shuffle(list);

            for (int i = 0; i < times; i++) {
                results.add(list.get(i));
            }
        }
        return results;
    }
}
