/*
 * Listeners for two paged playmate lists, each split into first-page and later-page results with a
 * failure method for each. The first page of PlaymateInfo reports total, count and pageSize, while
 * its later pages report only count. MainTainInfo reports a total on both.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.MaintainPlaymateData;
import com.raldelor.jiuban.api.bean.PlaymateData;

import java.util.List;

public interface PlaymateCallback {

    public interface PlaymateInfo {
        public void onMorePlaymatedInfoSuccess(List<PlaymateData.Plist> plist, int count);

        public void onMorePlaymatedInfoFail();

        public void onPlaymatedInfoFirstSuccess(List<PlaymateData.Plist> plist, int total, int count, int pageSize);

        public void onPlaymatedInfoFirstFail();
    }

    public interface MainTainInfo {
        public void onMainTainPlaymatedInfoFirstSuccess(List<MaintainPlaymateData.Plist> plist, int total);

        public void onMainTainInfoFirstFail();

        public void onMoreMainTainPlaymatedInfoSuccess(List<MaintainPlaymateData.Plist> plist, int total);

        public void onMoreMainTainInfoFail();
    }

}
