// Stand-in for part of the Alibaba OpenIM SDK: result callback of every asynchronous IM call.
// The in-process stand-in always delivers it on the main looper.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
