package com.raldelor.jiuban.api.bean;

/**
 * 操作密码状态（account/switch/info、set/account/switch）：开关与是否已设置密码。
 */
public class PasswordResult {
    private int accountSwitch; // 操作密码开关
    private int hasPassword;

    public int getAccountSwitch() {
        return accountSwitch;
    }

    public int getHasPassword() {
        return hasPassword;
    }
}
