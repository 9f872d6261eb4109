// Stand-in for part of the Alibaba OpenIM SDK: a member entry as returned by the tribe-nick query.
package com.alibaba.mobileim.gingko.model.tribe;

public class WXTribeMember extends YWTribeMember {
    private static final long serialVersionUID = 1L;

    public WXTribeMember(long tribeId, String userId, String appKey, int tribeRole, String tribeNick) {
        super(tribeId, userId, appKey, tribeRole, tribeNick);
    }
}
