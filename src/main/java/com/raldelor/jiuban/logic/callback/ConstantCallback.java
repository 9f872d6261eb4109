/*
 * Signals that constant data has been loaded; the nested KefuInfo delivers a list of integers.
 */
package com.raldelor.jiuban.logic.callback;

import java.util.List;

public interface ConstantCallback {

    public static interface KefuInfo {
        public void onKefuInfoSuccess(List<Integer> list);
    }

    public void onConstantResult();

}
