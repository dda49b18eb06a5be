/*
 * Static helpers for sums, counts, formatting and lookups. Count maps pair a value key with how
 * often it occurred; weightedSum turns one into a total of key times count, and increment and
 * mergeCounts build such maps. Other helpers format gold amounts, do null-aware string lookups in
 * lists and arrays, build URL query strings and check phone-number patterns.
 */
package com.albelio.d;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util
{
    public static Logger logClass = Logger.getLogger(Util.class.getName());

    public static final Random random = new Random();

    private static Random rng = new Random();

    public static long getSum(long[] array){
        long sum = 0;
        for(int i=0;i<array.length;i++){
            sum += array[i];
        }
        return sum;
    }

    public static long getSum(Map<Long, Integer>[] countsArray){
        long sum = 0;        
        // A null array yields 0, but a null map inside it throws in weightedSum.
        if(countsArray != null)
        {
            for(int i=0;i<countsArray.length;i++){
                sum += weightedSum(countsArray[i]);
            }
            return sum;
        }
        return sum;
    }

    public static long weightedSum(Map<Long, Integer> counts){
        
        long result = 0;
        Iterator<Long> iterator = counts.keySet().iterator();
        // The key is fetched in the loop body and multiplied in the update clause, so each entry
        // adds key*count: {5:2, 10:1} gives 20.
        for(Long key;iterator.hasNext();result += (key).longValue() * counts.get(key)) {
            key = iterator.next();
        }       
        return result;
    }

    public static String goldLongToStr(long gold){
        String digits = Long.toString(gold);
        StringBuilder stringbuilder = new StringBuilder();
        int groupSize = 0;
        // Walks the digits right to left and puts a comma before every group of four: 123456789
        // becomes 1,2345,6789.
        for(int j = digits.length() - 1; j >= 0; j--){
            if(groupSize == 4){
                stringbuilder.insert(0, ',');
                groupSize = 0;
            }
            groupSize++;
            stringbuilder.insert(0, digits.charAt(j));
        }
        return stringbuilder.toString();
    }

    public static int digitCount(long num){
        int count = 0;

        // The do-while counts 0 as one digit; a negative num also stops after one pass and returns
        // 1.
        do{
            count++;
            num /= 10;
        }while(num > 0);
        return count;
    }
    
    private static boolean stringEquals(String first, String second) {
		// The reference check covers the both-null case, and after the null checks neither value
		// is null, so equals cannot throw.
		if (first == second)
		{
			return true;
		}
		
		if((first == null && second != null) || (second == null && first != null))
		{
			return false;
		}
		
		return first.equals(second);
	} 
    
    public static String appendParam(String url,String param){
    	// Uses & if the url already has a query string, otherwise starts one with ?; param is
    	// appended unencoded.
    	if (url.indexOf('?') != -1)
		{
			return url + "&" + param;
		}
		else
		{
			return url + "?" + param;
		}
    }
    
    public static void increment(Map<Long, Integer> counts,Long key){
    	addCount(counts,key,1);
    }
    
    private static void addCount(Map<Long, Integer> counts,Long key,int count){
    	// An absent key starts at count, otherwise count is added, so merging {7:2} into {7:3}
    	// gives {7:5}.
    	if(counts.get(key) == null){
    		counts.put(key, count);
    	}else{
    		counts.put(key, counts.get(key) + count);
    	}
    }

    public static void mergeCounts(Map<Long, Integer> counts,Map<Long, Integer> countsToMerge){
    	for(Iterator<Long> iterator = countsToMerge.keySet().iterator();iterator.hasNext();){
    		Long key = iterator.next();
    		addCount(counts, key,countsToMerge.get(key));
    	}	
    }

    public static int getIndexOfList(List<String> list,String target){
    	for(int i=0;i<list.size();i++){
    		// The match is null-aware, so a null target finds the first null element; -1 means no
    		// match.
    		if(stringEquals(target, list.get(i))){
    			return i;
    		}
    	}
    	return -1;
    }

    public static boolean isInList(List<String> list,String target){
    	return getIndexOfList(list, target) != -1;
    }
    
    public static int getIndexOfArray(String[] array,String target){
    	for(int i=0;i<array.length;i++){
    		if(stringEquals(target, array[i])){
    			return i;
    		}
    	}
    	return -1;
    }
    
    public static boolean isInsideArray(String[] array,String target){
    	return getIndexOfArray(array, target) != -1;
    }
    
    public static void clearArray(long[] array){
    	for(int i=0;i<array.length;i++){
    		array[i] = 0;
    	}
    }
    
    public static boolean isPhoneNumber(String phone) {
        boolean matches = false;
        try
        {
            // Accepts 11-digit numbers starting 13x, 18x, or 15x except 154. A null phone throws
            // inside matcher, and that exception is caught as false.
            Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");

            Matcher matcher = pattern.matcher(phone);
            matches = matcher.matches();
        }
        catch(Exception ex)
        {
            matches = false;
        }
        return matches;
    }
    
    public static boolean arrayEquals(long[] list1, long[] list2){
        // The same reference, including both null, counts as equal and exactly one null does not;
        // otherwise the lengths and every element must match.
        if(list1 == list2)
            return true;
        if(list1 == null && list2 != null)
            return false;
        if(list2 == null && list1 != null)
            return false;
        if(list1.length != list2.length)
            return false;
        for(int k = 0; k < list1.length; k++)
            if(list1[k] != list2[k])
                return false;

        return true;
    }
}
