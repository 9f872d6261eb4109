// Stand-in for part of the Alibaba OpenIM SDK: the tribe service of one kit, working on the in-process
// IM store as the kit's user; results arrive on the main looper.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

import java.util.List;

public class YWTribeServiceImpl implements IYWTribeService {
    private final String owner;

    public YWTribeServiceImpl(String owner) {
        this.owner = owner;
    }

    private IMStore store() {
        return IMStore.getInstance();
    }

    private static IMStore.Result noTribe() {
        return IMStore.Result.fail(IMStore.ERR_PARAM, "no tribe given");
    }

    @Override
    public YWTribe getTribe(long tribeId) {
        return store().getKnownTribe(owner, tribeId);
    }

    @Override
    public void getTribeFromServer(IWxCallback callback, long tribeId) {
        store().fetchTribe(owner, tribeId).deliverTo(callback);
    }

    @Override
    public void getMySelfInfoInTribe(long tribeId, IWxCallback callback) {
        store().myselfInTribe(owner, tribeId).deliverTo(callback);
    }

    @Override
    public void getMembers(IWxCallback callback, long tribeId) {
        store().tribeMembers(owner, tribeId).deliverTo(callback);
    }

    @Override
    public void getMembersFromServer(IWxCallback callback, long tribeId) {
        store().tribeMembers(owner, tribeId).deliverTo(callback);
    }

    @Override
    public void getTribeMemberNickFromServer(long tribeId, List<IYWContact> contacts, IWxCallback callback) {
        store().tribeMemberNicks(owner, tribeId, contacts).deliverTo(callback);
    }

    @Override
    public void joinTribe(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode, String reason) {
        store().joinTribe(owner, tribeId, reason).deliverTo(callback);
    }

    @Override
    public void getAllTribesFromServer(IWxCallback callback) {
        store().allTribes(owner).deliverTo(callback);
    }

    @Override
    public void expelMember(long tribeId, IYWContact member, IWxCallback callback) {
        store().expel(owner, tribeId, member == null ? null : member.getUserId()).deliverTo(callback);
    }

    @Override
    public void blockTribe(YWTribe tribe, IWxCallback callback) {
        setFlag(tribe, IMStore.MSG_REC_BLOCK, callback);
    }

    @Override
    public void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback) {
        setFlag(tribe, IMStore.MSG_REC_NO_ALERT, callback);
    }

    @Override
    public void unblockTribe(YWTribe tribe, IWxCallback callback) {
        setFlag(tribe, IMStore.MSG_REC_NORMAL, callback);
    }

    private void setFlag(YWTribe tribe, int flag, IWxCallback callback) {
        if (tribe == null) {
            noTribe().deliverTo(callback);
            return;
        }
        store().setMsgRecFlag(owner, tribe.getTribeId(), flag).deliverTo(callback);
    }

    @Override
    public void modifyTribeUserNick(long tribeId, IYWContact member, String nick, IWxCallback callback) {
        String target = member == null ? owner : member.getUserId();
        store().modifyTribeUserNick(owner, tribeId, target, nick).deliverTo(callback);
    }

    @Override
    public void exitFromTribe(IWxCallback callback, long tribeId) {
        store().exitTribe(owner, tribeId).deliverTo(callback);
    }

    @Override
    public void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice) {
        store().modifyTribeInfo(owner, tribeId, name, notice).deliverTo(callback);
    }

    @Override
    public void modifyTribeCheckMode(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode, String content) {
        if (checkMode == null) {
            IMStore.Result.fail(IMStore.ERR_PARAM, "no check mode").deliverTo(callback);
            return;
        }
        store().modifyTribeCheckMode(owner, tribeId, checkMode.type).deliverTo(callback);
    }

    @Override
    public void addTribeListener(IYWTribeChangeListener listener) {
        store().addTribeListener(owner, listener);
    }

    @Override
    public void removeTribeListener(IYWTribeChangeListener listener) {
        store().removeTribeListener(owner, listener);
    }

    @Override
    public void enableAtAllForNormalMembers(long tribeId, IWxCallback callback) {
        store().setAtAllForNormalMembers(owner, tribeId, true).deliverTo(callback);
    }

    @Override
    public void disableAtAllForNormalMembers(long tribeId, IWxCallback callback) {
        store().setAtAllForNormalMembers(owner, tribeId, false).deliverTo(callback);
    }
}
