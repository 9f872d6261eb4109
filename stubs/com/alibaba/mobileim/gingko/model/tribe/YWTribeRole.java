// Stand-in for part of the Alibaba OpenIM SDK: member roles of a tribe (1 host, 2 manager, 4 ordinary).
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeRole {
    TRIBE_HOST(1), TRIBE_MANAGER(2), TRIBE_MEMBER(4);

    public final int type;

    YWTribeRole(int type) {
        this.type = type;
    }

    /** Unknown codes (e.g. -1 for "no tribe") map to an ordinary member. */
    public static YWTribeRole getEnumType(int type) {
        for (YWTribeRole role : values()) {
            if (role.type == type) {
                return role;
            }
        }
        return TRIBE_MEMBER;
    }
}
