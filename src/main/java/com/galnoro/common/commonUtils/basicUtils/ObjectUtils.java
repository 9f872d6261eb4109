package com.galnoro.common.commonUtils.basicUtils;

/**
 * 对象工具类。
 */

public class ObjectUtils {

    /**
     * Judge whether two objects are equal.
     *
     * @param objSrc Source object.
     * @param objDst Destination object
     * @return Whether two objects are equal.
     */
    public static boolean isEquals(Object objSrc, Object objDst) {
        // The identity check comes first. Two nulls are equal, and a null against a non-null is
        // never equal.
        return objSrc == objDst || (objSrc == null ? objDst == null : objSrc.equals(objDst));
    }

    /**
     * Transform long[] by converting long to Long.
     *
     * @param arrayLong Original long[].
     * @return Result Long[].
     */
    public static Long[] transformLongArray(long[] arrayLong) {

        // Each element is boxed, so the result never holds null.
        Long[] resultArray = new Long[arrayLong.length];
        for (int i = 0; i < arrayLong.length; i++) {
            resultArray[i] = arrayLong[i];
        }
        return resultArray;
    }

    /**
     * Transform Long[] by converting Long to long.
     *
     * @param arrayLong Original Long[].
     * @return Result long[].
     */
    public static long[] transformLongArray(Long[] arrayLong) {

        long[] resultArray = new long[arrayLong.length];
        for (int i = 0; i < arrayLong.length; i++) {
            // Unboxing a null element throws NullPointerException.
            resultArray[i] = arrayLong[i];
        }
        return resultArray;
    }

    /**
     * Transform int[] by converting int to Integer.
     *
     * @param arrayInt Original int[].
     * @return Result Integer[].
     */
    public static Integer[] transformIntArray(int[] arrayInt) {

        Integer[] resultArray = new Integer[arrayInt.length];
        for (int i = 0; i < arrayInt.length; i++) {
            resultArray[i] = arrayInt[i];
        }
        return resultArray;
    }

    /**
     * Transform Integer[] by converting Integer to int.
     *
     * @param arrayInt Original Integer[].
     * @return Result int[].
     */
    public static int[] transformIntArray(Integer[] arrayInt) {

        int[] resultArray = new int[arrayInt.length];
        for (int i = 0; i < arrayInt.length; i++) {
            // Unboxing a null element throws NullPointerException.
            resultArray[i] = arrayInt[i];
        }
        return resultArray;
    }

    /**
     * Implement comparison for two generic objects that inherit from Comparable.
     *
     * @param objSrc Source object.
     * @param objDst Destination object.
     * @return The source object is bigger so returns 1, they are the same so returns 0, and destination is bigger so get -1.
     */
    public static <V> int compare(V objSrc, V objDst) {
        // Null sorts before any non-null value, and two nulls compare as 0.
        if (objSrc == null) {
            return objDst == null ? 0 : -1;
        } else {
            // A non-null objSrc must be Comparable, otherwise ClassCastException is thrown. The
            // result is compareTo's raw value, so only its sign is meaningful.
            return objDst == null ? 1 : (((Comparable)objSrc).compareTo(objDst));
        }
    }
}
