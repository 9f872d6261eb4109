/*
 * Declares a single event method, a phone handoff, which carries no data.
 */
package com.raldelor.jiuban.logic.callback;

public interface MediaStateCallback {

    public interface PhoneState {

        public void onPhoneHandoff();
    }

}
