/*
 * Receives a package name so the implementer can update its visibility.
 */
package com.raldelor.jiuban.ui.miniRoom.common;

public interface IUpdateVisibleListener {

    void onVisibleUpdate(String packageName);
}
