/*
 * Receives either the response body of a request as text or the error. NetManager calls both
 * methods on the main thread.
 */
package com.garrolix.updater.net;

/**
 * Desc：自定义网络请求回调
 */

public interface INetCallback {

    void success(String responseString);

    void failed(Throwable e);
}
