/*
 * Static helpers for the game client: summing and copying Long maps, formatting epoch milliseconds
 * as date-and-time text, and checking player names.
 */
package com.albelio.slwhnd.util;

import com.albelio.slwhnd.bb.GameConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共方法类
 *
 */
public final class CommonUtil {
	
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * A null map sums to 0; a null value in the map throws NullPointerException on unboxing, and a
	 * sum past the long range wraps silently.
	 */
	public static long getSum(Map<String, Long> map) {
		long sum = 0;
		if(map == null) {
			return sum;
		}
		for(Long value : map.values()) {
			sum += value;
		}
		return sum;
	}
	
	public static String formatTime(long time) {
		return dateFormat.format(new Date(time));
	}
	
	/**
	 * Returns null for an acceptable name, otherwise the message of the first check that fails, in
	 * this order: length 4 to 8, no listed special character, no qq in any case and no 群, not all
	 * ASCII digits, no 买 or 卖, no leading 游客. A null name gets the length message; "12345" fails
	 * as all digits.
	 */
	public static String validateName(String name) {
		String msg = null;
		if(name != null && name.length() >= 4 && name.length() <= 8) {
			char[] specialChars = GameConstants.SPECIAL_CHARS;
			for(int i = 0, len = specialChars.length; i < len; i ++) {
				if(name.indexOf(specialChars[i]) != -1) {
					msg = "不能包含特殊字符!";
					return msg;
				}
			}
			if(name.toLowerCase().contains("qq") || name.contains("群")) {
				msg = "不能包含QQ等信息!";
				return msg;
			}
			if(name.matches("[0-9]*")) {
				msg = "不能为纯数字!";
				return msg;
			}
			if(name.contains("买") || name.contains("卖")) {
				msg = "不能包含买卖等交易信息!";
				return msg;
			}
			if(name.startsWith("游客")) {
				msg = "不能以游客开头!";
				return msg;
			}
		}else {
			msg = "长度不符合要求!";
			return msg;
		}
		return msg;
	}
	
	/**
	 * The result has one slot per key in keys, in keys order. A null map or a missing key leaves
	 * that slot at 0. keys must not be null.
	 */
	public static long[] toLongArray(HashMap<String, Long> map,List<String> keys) {
		long[] values = new long[keys.size()];
		Long value = null;
		if(map != null) {
			for(int i = 0; i < keys.size(); i ++) {
				value = map.get(keys.get(i));
				if(value != null) {
					values[i] = value;
				}
			}
		}
		return values;
	}
}
