/*
 * Defines build(), which each dialog Builder uses to create its dialog.
 */
package com.raldelor.jiuban.ui.dialog;

public interface IBuildListener<T> {
    T build();
}
