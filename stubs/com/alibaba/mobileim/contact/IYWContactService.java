// Stand-in for part of the Alibaba OpenIM SDK: contact/profile service of one logged-in kit.
// The concrete class (YWContactServiceImpl) keeps its profile cache in a field named
// "profileCacheUtil", which the app reads by reflection.
package com.alibaba.mobileim.contact;

public interface IYWContactService {
    /** Tells the open IM screens that profiles changed so they redraw names and avatars. */
    void notifyContactProfileUpdate();

    IYWContact getContactProfileInfo(String userId, String appKey);

    void setContactHeadClickListener(IYWContactHeadClickListener listener);

    IYWContactHeadClickListener getContactHeadClickListener();

    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);

    IYWCrossContactProfileCallback getCrossContactProfileCallback();

    void setContactProfileCallback(IYWContactProfileCallback callback);

    IYWContactProfileCallback getContactProfileCallback();
}
