// Stand-in for part of the Alibaba OpenIM SDK: same-app profile provider (userId only).
package com.alibaba.mobileim.contact;

public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userId);
}
