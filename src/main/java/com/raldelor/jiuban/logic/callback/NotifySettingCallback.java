/*
 * Listeners for notification settings: loading the setting list, toggling one setting keyed by its
 * long offType, and the result of committing that toggle.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.NotifySettingList;

public interface NotifySettingCallback {

    public interface NotifyInfo {

        public void OnNotifyInfo(NotifySettingList notifysettinglist);

        public void OnNotifyInfoFail();
    }

    public interface NotifyChecked {
        public void OnNotifyChecked(long offType, boolean isChecked);
    }

    public interface NotifyCommitResult {
        /**
         * Both commit branches echo offType, so the implementer can find the setting whose change
         * succeeded or failed; success gives isOff as an int and failure an int code.
         */
        public void onNotifyCommitResultSuccess(long offType, int isOff);

        public void onNotifyCommitResultFailed(long offType, int code);
    }

}
