/*
 * Callback through which a fragment registers itself as the one that receives back presses.
 */
package com.raldelor.jiuban.actionbar;

public interface BackHandledInterface {
    /* 单纯提供一个接口，可实现已加载fragment的回退*/
    void setSelectedFragment(ActionBarFragment backHandledFragment);



}
