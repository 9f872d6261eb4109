package com.raldelor.jiuban.widget.gridpasswordview;

/**
 * What the keyboard of a GridPasswordView offers: digits only, or any text.
 */
public enum PasswordType {
    NUMBER,
    TEXT
}
