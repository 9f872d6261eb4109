// Stand-in for the Weibo SDK's base of shareable objects: holds the link opened from the shared
// item.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {

    public String actionUrl;
}
