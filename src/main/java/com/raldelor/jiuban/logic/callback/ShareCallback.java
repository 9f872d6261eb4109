/*
 * Declares listeners for share settings and share outcomes; ShareResult passes an int type on both
 * success and failure, while each per-destination interface signals only which destination
 * completed, with no arguments.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.ShareSetting;

public interface ShareCallback {

    public interface ShareInfo{
        public void onShareInfoSuccess(ShareSetting setting);
        public void onShareInfoFailed();
    }

    public interface ShareResult{
        public void onShareResultSuccess(int type);
        public void onShareResultFailed(int type);
    }

    public interface ShareToWeChatResult{
        public void onShareToWeChat();
        public void onShareToCircle();
    }
    public interface ShareToQQResult{
        public void onShareToQQ();
        public void onShareToQzone();
    }
    public interface ShareToWeiboResult{
        public void onShareToWeibo();
    }



}
