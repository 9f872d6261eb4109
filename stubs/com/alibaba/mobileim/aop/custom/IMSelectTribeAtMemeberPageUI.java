// Stand-in for part of the Alibaba OpenIM SDK: customisation of the "@ member" picker screen.
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMSelectTribeAtMemeberPageUI extends BaseAdvice {

    public IMSelectTribeAtMemeberPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /** A title bar to use instead of the default one (null keeps the default). */
    public View getCustomTitle(Activity activity, Context context, LayoutInflater inflater) {
        return null;
    }

    /** Colour of the OK button; 0 keeps the default. */
    public int getCustomAtOkButtonColor(Context context) {
        return 0;
    }
}
