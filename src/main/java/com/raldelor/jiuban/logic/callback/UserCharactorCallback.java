/*
 * Declares listeners for reading and setting a UserCharactor; both successes deliver a
 * UserCharactor object, and both failures take no arguments.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.logic.data.UserCharactor;

public interface UserCharactorCallback {

    public interface UserCharactorInfo{
        public void onUserCharactorInfoSuccess(UserCharactor userCharactor);
        public void onUserCharactorInfoFailed();
    }

    public interface SetUserCharactorResult{
        public void onSetUserCharactorSuccess(UserCharactor userCharactor);
        public void onSetUserCharactorFailed();
    }
}
