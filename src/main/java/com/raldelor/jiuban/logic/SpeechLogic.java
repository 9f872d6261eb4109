/*
 * Only an empty init() override; no requests and no state.
 */
package com.raldelor.jiuban.logic;

public class SpeechLogic extends BaseLogic {
    private static final String TAG = "SpeachLogic";
    @Override
    public void init() {
    }

}
