/*
 * Reports whether submitting feedback succeeded; neither method carries data.
 */
package com.raldelor.jiuban.logic.callback;

public interface FeedbackCallback {

    public interface FeedbackInfo {

        public void OnFeedbackSuccess();

        public void OnFeedbackFail();

    }
}
