// Stand-in for part of the Alibaba OpenIM SDK: one user's message setting for one tribe
// (flag 0 blocked, 1 received without alert, 2 normal).
package com.alibaba.mobileim.gingko.model.settings;

public class YWTribeSettingsModel {
    private final long tribeId;
    private final int flag;

    public YWTribeSettingsModel(long tribeId, int flag) {
        this.tribeId = tribeId;
        this.flag = flag;
    }

    public long getTribeId() {
        return tribeId;
    }

    public int getFlag() {
        return flag;
    }
}
