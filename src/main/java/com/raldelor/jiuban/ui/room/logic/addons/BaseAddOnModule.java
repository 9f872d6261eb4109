/*
 * Abstract base for optional room add-on modules: subclasses implement init and release and may
 * override the broadcast and event hooks, which do nothing by default; enable and disable only
 * toggle isEnable, which subclasses check themselves.
 */
package com.raldelor.jiuban.ui.room.logic.addons;

import com.raldelor.jiuban.logic.BaseLogic;

public abstract class BaseAddOnModule extends BaseLogic {

    protected boolean isEnable = false;

    /**
     * 外层调用的初始化函数
     */
    @Override
    public abstract void init();

    /**
     * 外层调用的结束函数
     */
    public abstract void release();

    /**
     * 启用监听
     */
    public void enable() {
        isEnable = true;
    }

    /**
     * 禁用监听
     */
    public void disable() {
        isEnable = false;
    }

    /**
     * 处理广播消息
     *
     * @param cmd
     * @param message
     */
    public void onBroadCast(int cmd, String message) {

    }

    /**
     * 处理事件
     *
     * @param event
     */
    public void onEvent(String event) {

    }

}
