// Stand-in for part of the Alibaba OpenIM SDK: a tribe (group) as seen by one user. The values are read
// live from the in-process IM store, so a kept object follows renames; after the tribe is
// dissolved it keeps answering with its last values.
package com.alibaba.mobileim.gingko.model.tribe;

public abstract class YWTribe {
    public abstract long getTribeId();

    public abstract String getTribeName();

    public abstract String getTribeNotice();

    public abstract YWTribeCheckMode getTribeCheckMode();

    /** The viewing user's role; null when the viewer is not a member. */
    public abstract YWTribeRole getTribeRole();

    /** The viewer's message setting: 0 blocked, 1 received without alert, 2 normal. */
    public abstract int getMsgRecType();

    public abstract int getMemberCount();

    @Override
    public String toString() {
        return "YWTribe{" + getTribeId() + "," + getTribeName() + "}";
    }
}
