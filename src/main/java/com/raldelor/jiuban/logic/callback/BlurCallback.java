/*
 * Delivers a blurred image as a Bitmap along with its url; no failure method is declared.
 */
package com.raldelor.jiuban.logic.callback;

import android.graphics.Bitmap;

public interface BlurCallback {

    void onBlurImageSuccess(String url, Bitmap bitmap);

}
