/*
 * Logs each IWxCallback event under a tag chosen by the subclass, then forwards it to a matching
 * hook. Subclasses must implement the success and error hooks; the progress hook is optional.
 */
package com.raldelor.jiuban.openim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.galnoro.common.commonUtils.log.Logger;

public abstract class OpenImWxCallbackUtil implements IWxCallback {

    /**
     * This is only a default, because the sole constructor always overwrites it with the
     * subclass's tag.
     */
    private String TAG = "OpenImWxCallbackUtil";


    public OpenImWxCallbackUtil(String TAG_FROM_SUB){
        TAG = TAG_FROM_SUB;
    }


    @Override
    public void onSuccess(Object... results) {
        Logger.info(TAG, "success!!");
        onSuccessSimplify(results);
    }

    @Override
    public void onError(int code, String info) {
        Logger.error(TAG, "code:" + code + ", info:" + info);
        onErrorSimplify(code, info);
    }

    @Override
    public void onProgress(int progress) {
        Logger.info(TAG, "progress:" + progress);
        onProgressSimplify(progress);
    }



    public abstract void onSuccessSimplify(Object... results);


    public abstract void onErrorSimplify(int code, String info);

    /**
     * Empty by default, so progress is logged but otherwise ignored unless a subclass overrides
     * it.
     */
    public void onProgressSimplify(int progress){};

}
