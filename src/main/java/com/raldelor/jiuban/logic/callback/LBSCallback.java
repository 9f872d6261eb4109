/*
 * Listeners for location: a location change delivered as an int, and the raw HttpResult from
 * posting a location.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.HttpResult;

public interface LBSCallback {

    public interface LocationInfo {

        public void onLocationChanged(int location);
    }

    public interface PostLocationInfo {
        public void onPostLocation(HttpResult response);
    }

}
