package com.galnoro.common.commonUtils.uiUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts near the bottom of the screen. Safe to call from any thread; a null context is
 * ignored (e.g. a fragment already detached).
 */
public class ToastHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void toastBottom(Context context, int resId) {
        if (context == null) {
            return;
        }
        toastBottom(context, context.getString(resId));
    }

    public static void toastBottom(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, msg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
        }
    }

    private static void show(Context context, String msg) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
        int offset = (int) (64 * app.getResources().getDisplayMetrics().density);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
        toast.show();
    }
}
