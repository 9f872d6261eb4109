// Stand-in for part of the Alibaba OpenIM SDK: tribe (group) change events, delivered on the main looper
// to the listeners of every user concerned.
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

public interface IYWTribeChangeListener {
    void onInvite(YWTribe tribe, YWTribeMember invitor);

    void onUserJoin(YWTribe tribe, YWTribeMember newer);

    void onUserQuit(YWTribe tribe, YWTribeMember loser);

    void onUserRemoved(YWTribe tribe, YWTribeMember removed);

    void onTribeDestroyed(YWTribe tribe);

    void onTribeInfoUpdated(YWTribe tribe);

    void onTribeManagerChanged(YWTribe tribe, YWTribeMember manager);

    void onTribeRoleChanged(YWTribe tribe, YWTribeMember member);
}
