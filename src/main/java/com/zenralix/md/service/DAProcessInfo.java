/*
 * Read-only view of a service-side ProcessInfo. Single records are wrapped by create, and the list
 * form wraps each element into a new ArrayList in the same order.
 */
package com.zenralix.md.service;

import com.zenralix.doubleagent.service.ProcessInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DAProcessInfo {
    public static final int GET_MEMINFO = 1;

    private ProcessInfo info;

    private DAProcessInfo(ProcessInfo info) {
        this.info = info;
    }

    public String getPackageName() {
        return info.packageName;
    }

    public String getProcessName() {
        return info.processName;
    }

    public long memUsed() {
        return info.memUsed;
    }

    public static DAProcessInfo create(ProcessInfo processInfo) {
        if (processInfo == null) return null;
        return new DAProcessInfo(processInfo);
    }

    /**
     * Null input gives null, not an empty list. A null element becomes a null entry because the
     * single-record create returns null for it; for example, [p1, null] becomes [wrapper of p1,
     * null].
     */
    public static List<DAProcessInfo> create(List<ProcessInfo> processInfos) {
        if (processInfos == null) return null;
        List<DAProcessInfo> daProcessInfos = new ArrayList<DAProcessInfo>();
        Iterator<ProcessInfo> it = processInfos.iterator();
        while (it.hasNext()) {
            ProcessInfo processInfo = it.next();
            daProcessInfos.add(DAProcessInfo.create(processInfo));
        }
        return daProcessInfos;
    }
}
