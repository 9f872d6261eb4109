/*
 * Reports whether emotion info loaded, with a separate nested listener for load completion; no
 * method here carries data.
 */
package com.raldelor.jiuban.logic.callback;

public interface EmotionCallback {

    public static interface EmotionLoadResult {
        public void onEmotionLoeadCompleted();
    }

    public void onEmotionInfoSuccess();

    public void onEmotionInfoFailed();

}
