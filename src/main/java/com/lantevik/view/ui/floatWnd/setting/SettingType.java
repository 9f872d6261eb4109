/*
 * Names the two settings the panel toggles and reports to observers.
 */
package com.lantevik.view.ui.floatWnd.setting;

public enum  SettingType {
    BUFF_TIMER, SKIN
}
