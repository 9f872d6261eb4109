// Stand-in for part of the Alibaba OpenIM SDK: a contact (user) as seen by the IM kit.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getShowName();

    String getUserId();

    String getAppKey();

    String getAvatarPath();
}
