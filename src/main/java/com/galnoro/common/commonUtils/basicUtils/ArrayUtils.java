package com.galnoro.common.commonUtils.basicUtils;

import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Array tool class.
 */

public class ArrayUtils {

	/**
	 * Get whether the array is empty.
	 *
	 * @param array
	 * @return if array is empty, then return true, else return false.
	 */
	public static <V> boolean isEmpty(V[] array) {
		// Null and zero-length arrays both count as empty.
		return array == null || array.length == 0;
	}

	/**
	 * Get previous value in the array.
	 *
	 * @param array Original array.
	 * @param curr Current value.
	 * @param defaultValue Default is the array is empty or the current value is not found in the array.
	 * @param isCycle whether to support cycling;
	 *                true: if the current value is leftmost boundary, then return the right value;
	 *                false: if the current value is the leftmost boundary, then return the default value.
	 * @return Returns the previous value of the current value by finding the current value in the array.
	 */
	public static <V> V getLast(V[] array, V curr, V defaultValue, boolean isCycle) {

	    // An empty or null array returns the default before any search, so a null array never
	    // throws here.
	    if (isEmpty(array)) {
	        return defaultValue; // If the array is empty, then return the default value.
        }

        // Find the index of the current value in the array.
	    int index = -1;
	    // This is a linear search where the first match wins, so with duplicates the element
	    // before the first occurrence is returned. Because isEquals is used, a null curr matches a
	    // null element.
	    for (int i = 0; i < array.length; i++) {
	        if (ObjectUtils.isEquals(curr, array[i])) {
	            index = i;
	            break;
            }
        }

        if (index == -1) {
	        return defaultValue; // If the current value is not found in the array, then return the default value.
        } else if (index == 0) {
            /*
             * If the current value is leftmost boundary, then:
             * When isCycle is true, return the right value;
             * When isCycle is false, return the default value.
             */
            return isCycle ? array[array.length - 1] : defaultValue;
        } else {
            // Example: with {a, b, c} and curr b, this returns a. With curr a it returns c when
            // cycling, otherwise the default. In a one-element array, cycling returns that same
            // element.
            return array[index - 1];
        }
    }

	/**
     * Get next value in the array.
     *
     * @param array Original array.
     * @param curr Current value.
     * @param defaultValue Default is the array is empty or the current value is not found in the array.
     * @param isCycle whether to support cycling;
     *                true: if the current value is rightmost boundary, then return the left value;
     *                false: if the current value is the rightmost boundary, then return the default value.
     * @return Returns the next value of the current value by finding the current value in the array.
     */
    public static <V> V getNext(V[] array, V curr, V defaultValue, boolean isCycle) {

        // An empty or null array returns the default before any search.
        if (isEmpty(array)) {
            return defaultValue; // If the array is empty, then return the default value.
        }

        // Find the index of the current value in the array.
        int index = -1;
        // The first match wins, so with duplicates the element after the first occurrence is
        // returned.
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(curr, array[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return defaultValue; // If the current value is not found in the array, then return the default.
        } else if (index == array.length - 1) {
            /*
             * If the current value is rightmost boundary, then:
             * When isCycle is true, return the left value;
             * When isCycle is false, return the default value.
             */
            return isCycle ? array[0] : defaultValue;
        } else {
            // Example: with {a, b, c} and curr b, this returns c. With curr c it returns a when
            // cycling, otherwise the default. In a one-element array, cycling returns that same
            // element.
            return array[index + 1];
        }
    }

    /**
     * Get previous value in the array.
     * Default value is null.
     *
     * @param array Original array.
     * @param curr Current value.
     * @param isCycle whether to support cycling;
     *                true: if the current value is leftmost boundary, then return the right value.
     *                false: if the current value is the leftmost boundary, then return the default value.
     * @return Returns the previous value of the current value by finding the current value in the array.
     */
    public static <V> V getLast(V[] array, V curr, boolean isCycle) {
        // When curr is missing or at the non-cycling boundary, the caller gets null.
        return getLast(array, curr, null, isCycle);
    }

    /**
     * Get next value in the array.
     * Default value is null.
     *
     * @param array Original array.
     * @param curr Current value.
     * @param isCycle whether to support cycling;
     *                true: if the current value is rightmost boundary, then return the left value.
     *                false: if the current value is the rightmost boundary, then return the default value.
     * @return Returns the next value of the current value by finding the current value in the array.
     */
    public static <V> V getNext(V[] array, V curr, boolean isCycle) {
        return getNext(array, curr, null, isCycle);
    }

    /**
     * Get previous value in the array.
     *
     * @param array Original array.
     * @param curr Current value.
     * @param defaultValue Default is the array is empty or the current value is not found in the array.
     * @param isCycle whether to support cycling;
     *                true: if the current value is leftmost boundary, then return the rightmost value;
     *                false: if the current value is the leftmost boundary, then return the default value.
     * @return Returns the previous value of the current value by finding the current value in the array.
     */
    public static long getLast(long[] array, long curr, long defaultValue, boolean isCycle) {
        // Unlike the generic overload, an empty array throws here instead of returning the
        // default, and a null array throws NullPointerException.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            // Each call boxes the whole array into a new Long[], so matching uses equals on boxed
            // values.
            return getLast(ObjectUtils.transformLongArray(array), curr, defaultValue, isCycle);
        }
    }

    /**
     * Get next value in the array.
     *
     * @param array Original array.
     * @param curr Current value.
     * @param defaultValue Default is the array is empty or the current value is not found in the array.
     * @param isCycle whether to support cycling;
     *                true: if the current value is rightmost boundary, then return the left value;
     *                false: if the current value is the rightmost boundary, then return the default value.
     * @return Returns the next value of the current value by finding the current value in the array.
     */
    public static long getNext(long[] array, long curr, long defaultValue, boolean isCycle) {
        // An empty array throws instead of returning the default, and a null array throws
        // NullPointerException.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            return getNext(ObjectUtils.transformLongArray(array), curr, defaultValue, isCycle);
        }
    }

    /**
     * Get previous value in the array.
     *
     * @param array Original array.
     * @param curr Current value.
     * @param defaultValue Default is the array is empty or the current value is not found in the array.
     * @param isCycle whether to support cycling;
     *                true: if the current value is leftmost boundary, then return the rightmost value;
     *                false: if the current value is the leftmost boundary, then return the default value.
     * @return Returns the previous value of the current value by finding the current value in the array.
     */
    public static int getLast(int[] array, int curr, int defaultValue, boolean isCycle) {
        // An empty array throws instead of returning the default. Each call boxes the array into a
        // new Integer[].
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            return getLast(ObjectUtils.transformIntArray(array), curr, defaultValue, isCycle);
        }
    }

    /**
     * Get next value in the array.
     *
     * @param array Original array.
     * @param curr Current value.
     * @param defaultValue Default is the array is empty or the current value is not found in the array.
     * @param isCycle whether to support cycling;
     *                true: if the current value is rightmost boundary, then return the left value;
     *                false: if the current value is the rightmost boundary, then return the default value.
     * @return Returns the next value of the current value by finding the current value in the array.
     */
    public static int getNext(int[] array, int curr, int defaultValue, boolean isCycle) {
        // An empty array throws instead of returning the default, and a null array throws
        // NullPointerException.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            return getNext(ObjectUtils.transformIntArray(array), curr, defaultValue, isCycle);
        }
    }

	// arraylist数据遍历
	public static void iteratorArrayList(ArrayList arrayList)
	{
		// Every element must be a HashMap, otherwise the cast throws ClassCastException. Each key
		// and value is logged.
		Iterator itemIterator = arrayList.iterator();
		while (itemIterator.hasNext())
		{
			HashMap<String, Object> map = (HashMap<String, Object>) itemIterator
					.next();
			Set set = map.entrySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext())
			{
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				Object key = mapEntry.getKey();
				Object value = mapEntry.getValue();
				Logs.d("key--" + key + "  value   " + value + "\n");
			}

		}
	}

	public static void iteratorList(List list) {
		// This is the same as iteratorArrayList but accepts any List; the elements must still be
		// HashMaps.
		Iterator itemIterator = list.iterator();
		while (itemIterator.hasNext()) {
			HashMap<String, Object> map = (HashMap<String, Object>) itemIterator
					.next();
			Set set = map.entrySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				Object key = mapEntry.getKey();
				Object value = mapEntry.getValue();
				Logs.d("key--" + key + "  value   " + value + "\n");
			}

		}
	}

	// hash数据遍历
	public static void iteratorHashMap(HashMap<String, Object> hashMap)
	{
		// Entries are logged in HashMap iteration order, not in insertion order.
		Set<Map.Entry<String, Object>> set = hashMap.entrySet();
		for (Map.Entry<String, Object> entry : set)
		{
			Logs.d(entry.getKey() + " = " + entry.getValue());
		}
	}

	// HashMap<String,String>数据遍历
	public static void iteratorHashMapString(HashMap<String, String> hashMap)
	{
		// Entries are logged in HashMap iteration order, not in insertion order.
		Set<Map.Entry<String, String>> set = hashMap.entrySet();
		for (Map.Entry<String, String> entry : set)
		{
			Logs.d(entry.getKey() + "/" + entry.getValue());
		}
	}
}
