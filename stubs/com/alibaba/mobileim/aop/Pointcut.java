// Stand-in for part of the Alibaba OpenIM SDK: passed to every advice constructor. One Pointcut is made
// per screen, and the advices created for that screen are registered on it, so one advice can
// reach its sibling (e.g. the chat operation advice reaches the chat UI advice).
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class Pointcut {
    private final Map<PointCutEnum, Object> advices = new EnumMap<PointCutEnum, Object>(PointCutEnum.class);

    public synchronized void putAdvice(PointCutEnum point, Object advice) {
        advices.put(point, advice);
    }

    public synchronized Object getAdvice(PointCutEnum point) {
        return advices.get(point);
    }
}
