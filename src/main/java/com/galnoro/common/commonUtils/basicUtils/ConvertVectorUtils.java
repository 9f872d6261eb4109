/*
 * Converts between object arrays and lists.
 */
package com.galnoro.common.commonUtils.basicUtils;

import java.util.Arrays;
import java.util.List;

public class ConvertVectorUtils
{

	// 数组转list
	public static <T> List<T> convertArrayToList(T[] array)
	{
		// Arrays.asList gives a fixed-size list backed by the array.
		return Arrays.asList(array);
	}

	// List转数组
	public static Object[] convertListToArray(List list)
	{
		return list.toArray();
	}
}
