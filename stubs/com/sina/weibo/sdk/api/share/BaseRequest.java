// Stand-in for the Weibo SDK's request base: the transaction id that the response echoes.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
