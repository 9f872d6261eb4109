// Stand-in for Alibaba's crash-reporting (AliHA) SDK Plugin enum: the features an app switches on.
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter
}
