/*
 * Thin facade for the dialog. Each method fetches the shared PhoneBindingLogic from AppLogic and
 * passes its arguments on unchanged. Results therefore come back through NotificationCenter
 * observers, never as return values.
 */
package com.raltelor.phonebinding.net;

import android.os.Handler;
import android.os.Looper;

import com.raldelor.jiuban.logic.AppLogic;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class BindingNetManager {
    private static final String TAG = "PhoneBindingNetManager";

    private static OkHttpClient sOkHttpClient = new OkHttpClient();

    private static Handler handler = new Handler(Looper.getMainLooper());

    static {
        // Runs once when the class loads, giving the shared static client a 5-second connect
        // timeout.
        sOkHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
    }


    public void getChecknum(String phoneNum){
        PhoneBindingLogic phoneBindingLogic = AppLogic.INSTANCE.getLogic(PhoneBindingLogic.class);
        phoneBindingLogic.getChecknum(phoneNum);
    }


    public void submitBindingRequest(String phoneNum, String checknum,String _key, String inviteCode){
        PhoneBindingLogic phoneBindingLogic = AppLogic.INSTANCE.getLogic(PhoneBindingLogic.class);
        phoneBindingLogic.submitBindingRequest(phoneNum,checknum,_key,inviteCode);
    }

}
