// Stand-in for part of the Alibaba OpenIM SDK: common base of the customisation ("advice") classes.
package com.alibaba.mobileim.aop;

public class BaseAdvice {
    private final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public Pointcut getPointcut() {
        return pointcut;
    }
}
