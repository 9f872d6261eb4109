package com.lantevik.plugin.util;

import android.util.Pair;

public class Ints {

    private Ints() {

    }

    /**
     * Obtain the maximum value (int) from n numbers
     */
    public static int max(int... data) {
        // At least one value is required; an empty array throws.
        int ret = data[0];
        for (int i = 1; i < data.length; ++i) {
            if (data[i] > ret) {
                ret = data[i];
            }
        }

        return ret;
    }

    /**
     * get the pair(index,value) of maximum value in n numbers
     */
    public static Pair<Integer, Integer> pair_maxn(int... data){
        int index = 0;
        int value = data[0];
        for(int i=1;i<data.length;++i){
            // Strict comparison keeps the first index on ties: {3,7,7} gives (1,7).
            if(data[i]>value){
                index=i;
                value = data[i];
            }
        }
        return new Pair<>(index,value);
    }
}
