/*
 * Holds the static tables for a fruit-machine style wheel: bet labels, the full prize list,
 * payouts, a 24-slot wheel and maps derived from it, all built once in the static initializer.
 * buildPrizeIndices turns a prize name into the wheel positions to light. It uses pickRandomIndex
 * over the label-to-positions map for single symbols and combinations, and the non-MORE position
 * list for MORE draws. isCommonPrize and isDifferentPrize classify a label against the wheel and
 * commonPrize. All tables and the random generator are shared static state.
 */
package com.albelio.slwhnd.bb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class SgjData {

    public static final ArrayList<String> betList = new ArrayList<>();// 押注标记列表
    /**
     * Order matters: entries 0–7 repeat betList, and entries 8–15 are the matching _S labels in
     * the same order, which the XIAOMANGUAN branch relies on.
     */
    public static final ArrayList<String> allPrize = new ArrayList<>();// 所有奖励的列表
    public static HashMap<String, ArrayList<Integer>> rouletteMap = new HashMap<>();// 不同标记在走轮上的索引位置（根据标记定位下标）
    /**
     * Labels missing here, such as MORE or the combination prizes, give null on lookup.
     */
    public static HashMap<String, String> commonPrize = new HashMap<>();// 普通图形奖励表，如Key：APPLE_S，value:APPLE
    /**
     * MORE sits at 9 and 21, leaving 22 positions here.
     */
    public static final ArrayList<Integer> rouletteIndexList = new ArrayList<>();// 所有非MORE定位下标
    public static final HashMap<String, Integer> betTimes;// 赔率数据

    /**
     * 系统走轮roulette
     */
    public static final String[] roulette;

    public static final int rouletteLength;

    public static final Random random; // 随机数生成器
    static {
        betList.add("APPLE");
        betList.add("ORANGE");
        betList.add("MELON");
        betList.add("BELL");
        betList.add("WATERMELON");
        betList.add("STAR");
        betList.add("SEVEN");
        betList.add("BAR");
        allPrize.add("APPLE");
        allPrize.add("ORANGE");
        allPrize.add("MELON");
        allPrize.add("BELL");
        allPrize.add("WATERMELON");
        allPrize.add("STAR");
        allPrize.add("SEVEN");
        allPrize.add("BAR");
        allPrize.add("APPLE_S");
        allPrize.add("ORANGE_S");
        allPrize.add("MELON_S");
        allPrize.add("BELL_S");
        allPrize.add("WATERMELON_S");
        allPrize.add("STAR_S");
        allPrize.add("SEVEN_S");
        allPrize.add("BAR_S");
        allPrize.add("MORE");
        allPrize.add("DASANYUAN");
        allPrize.add("XIAOSANYUAN");
        allPrize.add("XIAOSIXI");
        allPrize.add("DAMANGUAN");
        allPrize.add("XIAOMANGUAN");
        allPrize.add("KAIHUOCHE");
        allPrize.add("ALL");
        allPrize.add("ONE_LINE");

        betTimes = new HashMap<>();

        roulette = new String[]{"ORANGE", "BELL", "BAR_S", "BAR",
                "APPLE", "APPLE_S", "MELON", "WATERMELON",
                "WATERMELON_S", "MORE", "APPLE", "ORANGE_S",
                "ORANGE", "BELL", "SEVEN_S", "SEVEN",
                "APPLE", "MELON_S", "MELON", "STAR",
                "STAR_S", "MORE", "APPLE", "BELL_S"};
        rouletteLength = roulette.length;

        // Runs after the wheel is assigned, because this loop and init both read it.
        for (int i = 0; i < roulette.length; i++) {
            if (!roulette[i].equals("MORE")) {
                rouletteIndexList.add(i);
            }
        }

        // BAR and BAR_S pay differently (100 against 50), while every other _S label pays 2. MORE
        // and the combination prizes have no entry.
        betTimes.put("APPLE", 5);// 苹果5
        betTimes.put("ORANGE", 10);// 橙子10
        betTimes.put("MELON", 15);// 哈密瓜15
        betTimes.put("BELL", 20);// 风铃20
        betTimes.put("WATERMELON", 20);// 西瓜20
        betTimes.put("STAR", 30);// 星星30
        betTimes.put("SEVEN", 40);// 七40
        betTimes.put("BAR", 100);// bar(不与普通标记相同)100
        betTimes.put("BAR_S", 50);// bar(相同标记)50
        betTimes.put("APPLE_S", 2);// 苹果2
        betTimes.put("ORANGE_S", 2);// 橙子2
        betTimes.put("MELON_S", 2);// 哈密瓜2
        betTimes.put("BELL_S", 2);// 风铃2
        betTimes.put("WATERMELON_S", 2);// 西瓜2
        betTimes.put("STAR_S", 2);// 星星2
        betTimes.put("SEVEN_S", 2);// 七2

        commonPrize.put("APPLE", "APPLE");
        commonPrize.put("ORANGE", "ORANGE");
        commonPrize.put("MELON", "MELON");
        commonPrize.put("BELL", "BELL");
        commonPrize.put("WATERMELON", "WATERMELON");
        commonPrize.put("STAR", "STAR");
        commonPrize.put("SEVEN", "SEVEN");
        commonPrize.put("BAR", "BAR");
        commonPrize.put("BAR_S", "BAR");
        commonPrize.put("APPLE_S", "APPLE");
        commonPrize.put("ORANGE_S", "ORANGE");
        commonPrize.put("MELON_S", "MELON");
        commonPrize.put("BELL_S", "BELL");
        commonPrize.put("WATERMELON_S", "WATERMELON");
        commonPrize.put("STAR_S", "STAR");
        commonPrize.put("SEVEN_S", "SEVEN");

        // 构建索引
        init();

        random = new Random();
    }

    /**
     * 构建走轮索引列表
     */
    private static void init() {
        // Example results: APPLE maps to [4, 10, 16, 22], WATERMELON to [7] and MORE to [9, 21].
        for (int i = 0; i < roulette.length; i++) {
            String type = roulette[i];
            ArrayList<Integer> indexList = rouletteMap.get(type);
            if (indexList == null) {
                indexList = new ArrayList<>();
                rouletteMap.put(type, indexList);
            }

            indexList.add(i);
        }
    }

    /**
     * 是否与普通图案名不同
     */
    public static boolean isDifferentPrize(String prize) {
        // APPLE_S maps to APPLE and gives true, and APPLE gives false. A label without an entry,
        // such as MORE, compares against null and gives true. A null prize throws.
        return !prize.equals(commonPrize.get(prize));
    }

    /**
     * 是否普通奖励图形标记
     */
    public static boolean isCommonPrize(String prize) {
        // True for any roulette label except MORE, including the _S labels; a null prize throws.
        if (!prize.equals("MORE")) {
            for (int i = 0; i < roulette.length; i++) {
                if (roulette[i].equals(prize)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据奖励生成走轮上的定位下标
     */
    public static List<Integer> buildPrizeIndices(String prize) {
        // Returns a new list on each call; null or an unrecognised prize name gives an empty one.
        List<Integer> indices = new ArrayList<>();
        if (prize != null) {
            // 处理普通图案
            if (isCommonPrize(prize)) {
                // A plain wheel label, including the _S ones, contributes one random slot holding
                // it; combination names are not on the wheel and skip this.
                indices.add(pickRandomIndex(prize));
            }

            if (prize.equals("DASANYUAN")) {// 处理组合奖励
                // SEVEN and STAR each have one slot, so only the MELON pick varies (6 or 18).
                indices.add(pickRandomIndex("SEVEN"));
                indices.add(pickRandomIndex("MELON"));
                indices.add(pickRandomIndex("STAR"));
            } else if (prize.equals("XIAOSANYUAN")) {
                indices.add(pickRandomIndex("ORANGE"));
                indices.add(pickRandomIndex("MELON"));
                indices.add(pickRandomIndex("BELL"));
            } else if (prize.equals("XIAOSIXI")) {
                // Adds all four APPLE slots: 4, 10, 16 and 22.
                indices.addAll(rouletteMap.get("APPLE"));
            } else if (prize.equals("DAMANGUAN")) {
                // One random slot per betList label, eight in all.
                for (String element : betList) {
                    indices.add(pickRandomIndex(element));
                }
            } else if (prize.equals("XIAOMANGUAN")) {
                for (int i = 0; i < betList.size(); i++) {
                    // betList.size() + i walks allPrize entries 8–15, the _S labels, each on the
                    // wheel once. So this always yields positions 5, 11, 17, 23, 8, 20, 14, 2
                    // before shuffling.
                    indices.add(pickRandomIndex(allPrize.get(betList.size() + i)));
                }
            } else if (prize.equals("MORE")) {
                // nextInt(4) gives 0–3, so 3 to 6 positions are drawn.
                int more = random.nextInt(4) + 3;
                ArrayList<Integer> tempList = new ArrayList<>(rouletteIndexList);
                for (int i = 0; i < more; i++) {
                    // Removing each pick from the copy keeps the MORE draw free of repeats and
                    // leaves rouletteIndexList untouched.
                    int index = random.nextInt(tempList.size());
                    indices.add(tempList.get(index));
                    tempList.remove(index);
                }
            }

            // Shuffling happens before the branches below, so any MORE slot they insert stays at
            // index 0, and the train, line and full-wheel runs stay in wheel order.
            Collections.shuffle(indices);// 乱序
            if (prize.equals("KAIHUOCHE")) {// 开火车
                int count = random.nextInt(6) + 4;// 4~9个联列
                int start = random.nextInt(roulette.length);

                for (int j = 0; j < count; j++) {
                    // The modulo wraps past the last slot: start 22 and count 4 give 22, 23, 0, 1.
                    indices.add((start + j) % roulette.length);
                }

                indices.add(0, pickRandomIndex("MORE"));// 在开头添加一个MORE位置
                return indices;
            } else if (prize.equals("MORE")) {// 开出MORE
                // MORE does not return early, but nothing follows, so the list holds one MORE slot
                // followed by the 3 to 6 shuffled picks.
                indices.add(0, pickRandomIndex("MORE"));// 在开头添加一个MORE位置
            } else if (prize.equals("ONE_LINE")) {// 一路发
                int row = random.nextInt(4);// 选哪一行
                for (int j = 0; j < 7; j++) {// 从指定行开始，产生7个连续位置
                    // Row 0 gives 0–6; row 3 gives 18–23 and then wraps to 0, so each run of seven
                    // overlaps the next row by one.
                    indices.add((row * 6 + j) % roulette.length);
                }

                indices.add(0, pickRandomIndex("MORE"));// 在开头添加一个MORE位置
                return indices;
            } else if (prize.equals("ALL")) {// 全部图案
                for (int j = 0; j < roulette.length; j++) {
                    // Adds all 24 positions in order, giving 25 entries once the leading MORE slot
                    // is inserted.
                    indices.add(j);
                }

                indices.add(0, pickRandomIndex("MORE"));// 在开头添加一个MORE位置
                return indices;
            }
        }
        return indices;
    }

    /**
     * Picks uniformly among the slots holding type. A type with no slot, such as a combination
     * name, gets null from rouletteMap and throws NullPointerException.
     */
    private static Integer pickRandomIndex(String type) {
        ArrayList<Integer> indices = rouletteMap.get(type);
        return indices.get(random.nextInt(indices.size()));
    }
}
