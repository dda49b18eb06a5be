/*
 * Static tables for a 26-slot wheel of car-and-colour symbols, plus random choice of the wheel
 * positions that display a given prize. The static block creates the bet list, the prize list and
 * empty maps, then init fills them from the roulette array: the positions of each symbol, the
 * positions that are not MORE, the payout multiples and an identity map of plain prizes.
 * getPrizeIndexes turns a prize name into slot positions through pickRandomIndex, and all draws
 * share one Random.
 */
package com.albelio.slwhnd.bb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class BcbmData {
  /**
   * 下注项目集合, 可以用来随机下注
   */
  public static final ArrayList<String> betList;
  
  /**
   * 所有可能开出来的结果
   */
  public static final ArrayList<String> allPrize;

  /**
   * 根据轮盘的选项, 记录每个大奖项在轮盘上的位置信息
   */
  public static HashMap<String, ArrayList<Integer>> rouletteMap;
  
  /**
   * 普通可能开出来的结果项(与下注类型名字完全对应的开奖项)
   */
  public static HashMap<String, String> commonPrize;

  /**
   * 随机的轮盘位置基本数据列表, 可以通过从中随机出来的位置来获得
   * 还用来处理开出MORE的情况(其它可以根据结果得到, MORE不行)
   */
  public static final ArrayList<Integer> rouletteIndexList;

  /**
   * 普通结果的赔率
   */
  public static final HashMap<String, Integer> betTimes;  

  /**
   * 彩色转盘信息
   */
  public static final String[] roulette = new String[] {
      "AUDI_Y",
      "BENZ_R",
      "BENZ_G",
      "BENZ_Y",
      "BMW_R",
      "BMW_G",
      "BMW_Y",
      "DASAUTO_R",
      "DASAUTO_G",
      "DASAUTO_Y",
      "MORE",
      "AUDI_R",
      "AUDI_G",
      "AUDI_Y",
      "BENZ_R",
      "BENZ_G",
      "BENZ_Y",
      "BMW_R",
      "BMW_G",
      "BMW_Y",
      "DASAUTO_R",
      "DASAUTO_G",
      "DASAUTO_Y",
      "MORE",
      "AUDI_R",
      "AUDI_G",
  };

  /**
   * This evaluates to 26. It runs before the static block, because field initialisers and static
   * blocks run in textual order.
   */
  public static final int rouletteLength = roulette.length;

  static {
    betList = new ArrayList<String>();
    betList.add("DASAUTO_Y");
    betList.add("AUDI_Y");
    betList.add("BMW_Y");
    betList.add("BENZ_Y");
    betList.add("DASAUTO_G");
    betList.add("AUDI_G");
    betList.add("BMW_G");
    betList.add("BENZ_G");
    betList.add("DASAUTO_R");
    betList.add("AUDI_R");
    betList.add("BMW_R");
    betList.add("BENZ_R");

    allPrize = new ArrayList<String>();
    allPrize.add("DASAUTO_Y");
    allPrize.add("DASAUTO_G");
    allPrize.add("DASAUTO_R");
    allPrize.add("AUDI_Y");
    allPrize.add("AUDI_G");
    allPrize.add("AUDI_R");
    allPrize.add("BMW_Y");
    allPrize.add("BMW_G");
    allPrize.add("BMW_R");
    allPrize.add("BENZ_Y");
    allPrize.add("BENZ_G");
    allPrize.add("BENZ_R");
    allPrize.add("MORE");
    allPrize.add("XIAOSANYUAN");
    allPrize.add("DASANYUAN");
    allPrize.add("DASIXI");
    allPrize.add("ALL");

    betTimes = new HashMap<String, Integer>();

    rouletteMap = new HashMap<String, ArrayList<Integer>>();
    commonPrize = new HashMap<String, String>();
    rouletteIndexList = new ArrayList<Integer>();

    // This call must stay after all five collections are created and after the roulette
    // declaration, since init writes into the collections and reads the array.
    init();
  }
  
  private static void init() {
    // Groups wheel positions by symbol. With the current array each symbol appears exactly twice;
    // for example, AUDI_Y maps to [0, 13] and MORE maps to [10, 23].
    for(int i=0; i<roulette.length; i++) {
      String pic = roulette[i];
      ArrayList<Integer> indexList = rouletteMap.get(pic);
      if(indexList == null) {
        indexList = new ArrayList<Integer>();
        rouletteMap.put(pic, indexList);
      }
      indexList.add(i);
    }
    // Collects the 24 positions that are not MORE, which form the pool a MORE result draws its
    // extra slots from.
    for(int i=0; i<roulette.length; i++) {
      if(roulette[i].equals("MORE")) {
        continue;
      }
      rouletteIndexList.add(i);
    }
    
    // Multiples rise by brand and by colour in the order Y, G, R. Only the twelve plain bets get
    // an entry, so combined prizes have none here.
    betTimes.put("DASAUTO_Y", 4);
    betTimes.put("DASAUTO_G", 5);
    betTimes.put("DASAUTO_R", 6);

    betTimes.put("AUDI_Y", 8);
    betTimes.put("AUDI_G", 10);
    betTimes.put("AUDI_R", 12);

    betTimes.put("BMW_Y", 16);
    betTimes.put("BMW_G", 20);
    betTimes.put("BMW_R", 24);

    betTimes.put("BENZ_Y", 32);
    betTimes.put("BENZ_G", 40);
    betTimes.put("BENZ_R", 48);

    // Identity map from each plain bet name to itself, which isNotCommonPrize uses as a membership
    // test.
    commonPrize.put("DASAUTO_Y", "DASAUTO_Y");
    commonPrize.put("DASAUTO_G", "DASAUTO_G");
    commonPrize.put("DASAUTO_R", "DASAUTO_R");

    commonPrize.put("AUDI_Y", "AUDI_Y");
    commonPrize.put("AUDI_G", "AUDI_G");
    commonPrize.put("AUDI_R", "AUDI_R");

    commonPrize.put("BMW_Y", "BMW_Y");
    commonPrize.put("BMW_G", "BMW_G");
    commonPrize.put("BMW_R", "BMW_R");

    commonPrize.put("BENZ_Y", "BENZ_Y");
    commonPrize.put("BENZ_G", "BENZ_G");
    commonPrize.put("BENZ_R", "BENZ_R");
  }

  public static boolean isNotCommonPrize(String name) {
    // A name absent from the map yields null, and equals(null) is false, so MORE, combined prizes
    // and unknown names all return true; a null name throws a NullPointerException.
    return !name.equals(commonPrize.get(name));
  }

  public static boolean isCommonPrize(String name) {
    // MORE is excluded explicitly because it sits on the wheel. Every other wheel symbol counts as
    // common, which gives the same twelve names as commonPrize.
    if(name.equals("MORE")) {
      return false;
    }
    for(int i=0; i<roulette.length; i++) {
      if(roulette[i].equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Declared after the static block, so it is still null while init runs; init must not draw
   * random numbers.
   */
  public static final Random random = new Random();
  
  /**
   * 随机获得中奖的位置
   */
  public static List<Integer> getPrizeIndexes(String prizeName) {
    List<Integer> indexList = new ArrayList<Integer>();
    // A null prize yields an empty list, and so does any name that is neither a wheel symbol nor
    // one of the handled specials.
    if(prizeName == null) {
      return indexList;
    }
    // A plain symbol gets one position, picked at random from that symbol's two slots.
    if(isCommonPrize(prizeName)) {
      indexList.add(pickRandomIndex(prizeName));
    }
    // Combined prizes light one slot per listed symbol; for example, DASIXI gives four slots, one
    // each for BENZ_R, BMW_R, AUDI_R and DASAUTO_R.
    if(prizeName.equals("DASANYUAN")) {
      indexList.add(pickRandomIndex("BENZ_R"));
      indexList.add(pickRandomIndex("BENZ_G"));
      indexList.add(pickRandomIndex("BENZ_Y"));
    } else if(prizeName.equals("XIAOSANYUAN")) {
      indexList.add(pickRandomIndex("DASAUTO_Y"));
      indexList.add(pickRandomIndex("DASAUTO_G"));
      indexList.add(pickRandomIndex("DASAUTO_R"));
    } else if(prizeName.equals("DASIXI")) {
      indexList.add(pickRandomIndex("BENZ_R"));
      indexList.add(pickRandomIndex("BMW_R"));
      indexList.add(pickRandomIndex("AUDI_R"));
      indexList.add(pickRandomIndex("DASAUTO_R"));
    } else if(prizeName.equals("MORE")) {
      // Draws 3 to 6 distinct non-MORE slots by removing each pick from a copy, so
      // rouletteIndexList itself is untouched and no slot repeats.
      int num = random.nextInt(4) + 3; //3-6个位置随机
      ArrayList<Integer> tmp = new ArrayList<Integer>(rouletteIndexList);
      for(int i=0; i<num; i++) {
        int index = random.nextInt(tmp.size());
        indexList.add(tmp.get(index));
        tmp.remove(index);
      }
    }
    // Only the order of the draw changes here; for ALL the list is still empty at this point.
    Collections.shuffle(indexList); //洗一下牌
    if(prizeName.equals("MORE")) {
      // The MORE slot is inserted after shuffling, so it always comes first; for example, a draw
      // of three gives four entries starting with 10 or 23.
      indexList.add(0, pickRandomIndex("MORE")); //如果开出来的是MORE, 多加一个位置随机
    } else if(prizeName.equals("ALL")) {
      // ALL gets a MORE slot first, followed by all 26 positions in wheel order, for 27 entries in
      // total, so that MORE slot appears twice.
      for(int i=0; i<roulette.length; i++) {
        indexList.add(i);
      }
      indexList.add(0, pickRandomIndex("MORE"));
    }
    return indexList;
  }

  /**
   * 随机选择某种颜色的一个位置
   */
  private static Integer pickRandomIndex(String pic) {
    // Precondition: pic must be a wheel symbol, or the lookup returns null and this line throws;
    // every caller in this class passes a literal wheel name.
    ArrayList<Integer> indexList = rouletteMap.get(pic);
    return indexList.get(random.nextInt(indexList.size()));
  }

}
