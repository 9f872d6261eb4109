// Stand-in for part of the Alibaba OpenIM SDK: how a tribe admits people who ask to join
// (0 anyone joins at once, 1 host/managers must approve, 2 nobody may join by asking).
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeCheckMode {
    NO_VERIFICATION(0), ID_VERIFICATION(1), NOT_ALLOWED(2);

    public final int type;

    YWTribeCheckMode(int type) {
        this.type = type;
    }

    /** Unknown codes map to ID_VERIFICATION (the safe choice). */
    public static YWTribeCheckMode getEnumType(int type) {
        for (YWTribeCheckMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        return ID_VERIFICATION;
    }
}
