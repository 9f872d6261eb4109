// Stand-in for part of the Alibaba OpenIM SDK: the tribe (group) service of one kit. Note the argument
// order of the original API: several calls take the callback first.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

import java.util.List;

public interface IYWTribeService {
    /** The tribe from the local cache (member of it, or fetched before); null otherwise. */
    YWTribe getTribe(long tribeId);

    /** result[0] = YWTribe. */
    void getTribeFromServer(IWxCallback callback, long tribeId);

    /** result[0] = YWTribeMember of the user; error 9 when the user is not a member. */
    void getMySelfInfoInTribe(long tribeId, IWxCallback callback);

    /** result[0] = List of YWTribeMember. */
    void getMembers(IWxCallback callback, long tribeId);

    /** result[0] = List of YWTribeMember. */
    void getMembersFromServer(IWxCallback callback, long tribeId);

    /** result[0] = ArrayList of WXTribeMember, one per given contact that is a member. */
    void getTribeMemberNickFromServer(long tribeId, List<IYWContact> contacts, IWxCallback callback);

    void joinTribe(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode, String reason);

    /** result[0] = ArrayList of YWTribe the user belongs to. */
    void getAllTribesFromServer(IWxCallback callback);

    void expelMember(long tribeId, IYWContact member, IWxCallback callback);

    void blockTribe(YWTribe tribe, IWxCallback callback);

    void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback);

    void unblockTribe(YWTribe tribe, IWxCallback callback);

    void modifyTribeUserNick(long tribeId, IYWContact member, String nick, IWxCallback callback);

    void exitFromTribe(IWxCallback callback, long tribeId);

    /** Null name or notice leaves that value unchanged. */
    void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice);

    void modifyTribeCheckMode(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode, String content);

    void addTribeListener(IYWTribeChangeListener listener);

    void removeTribeListener(IYWTribeChangeListener listener);

    void enableAtAllForNormalMembers(long tribeId, IWxCallback callback);

    void disableAtAllForNormalMembers(long tribeId, IWxCallback callback);
}
