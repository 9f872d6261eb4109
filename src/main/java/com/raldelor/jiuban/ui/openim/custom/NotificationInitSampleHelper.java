/*
 * Customizes how the IM kit shows notifications. The quiet, vibration and sound choices are static
 * fields read back by the override callbacks, so a setter called on any instance affects every
 * instance. init() turns on the kit's notifications and, when the kit exists, sets sound on and
 * vibration off; if called after the setters, it overwrites those two choices. The intent for a
 * tapped notification depends on whether the splash screen has initialized and on the login
 * result.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.login.LoginLogic;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.ui.SplashActivity;

public class NotificationInitSampleHelper  extends IMNotification {
    /**
     * Static, so the needQuiet answer is the same for every conversation and message.
     */
    private static boolean mNeedQuiet  = false ;    // 全局免打扰
    private static boolean mNeedSound  = true ;

    public NotificationInitSampleHelper(Pointcut pointcut) {
        super(pointcut);
    }

    /** 初始化方法 */
    public static void init() {
        final YWIMKit ywimKit = OpenImHelper.getYWIMKit(); //获取imkit对象

        // When the kit is null, nothing is enabled and the field initializers stay in effect,
        // leaving sound and vibration both on.
        if (null != ywimKit) {
            ywimKit.setEnableNotification(true);    // 是否需要打开Kit中的Notification功能
            mNeedSound = true ;                     // 是否需要声音
            mNeedVibrator = false ;                  //是否需要震动
        }
    }

    /** 是否需要全局免打扰 */
    public void setNeedQuiet(boolean needQuiet) {
        mNeedQuiet = needQuiet ;
    }

    /** 是否需要震动 */
    public void setNeedVibrator(boolean needVibrator) {
        mNeedVibrator = needVibrator ;
    }

    /** 是否需要声音 */
    public void setNeedSound(boolean needSound) {
        mNeedSound = needSound ;
    }

    /**
     * Static initializers run before init() can be called, so init's false value is not undone by
     * this initializer despite its position.
     */
    private static boolean mNeedVibrator  = true ;

    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return mNeedQuiet ;
    }

    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return mNeedVibrator ;
    }

    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        return mNeedSound ;
    }

    @Override
    public String getAppName() {
        return "聊天消息" ;
    }

    @Override
    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int unReadCount, IMSmilyCache smilyCache) {
        return null ;
    }

    @Override
    public String getTicker(YWConversation conversation, YWMessage message, int unReadCount) {
        return null ;
    }

    @Override
    public int getNotificationIconResID() {
        return R.drawable.ic_launcher;
    }

    @Override
    public int getNotificationSoundResId() {
        return 0 ;
    }

    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int unReadCount) {
    	// When the splash screen has initialized and login succeeded, null is returned; in every
    	// other case the intent opens SplashActivity.
    	if(SplashActivity.isInit())
    	{
    		LoginLogic.LOGINRES logres = AppLogic.INSTANCE.getLogic(LoginLogic.class).getLoginres();
    		if(logres == LoginLogic.LOGINRES.LOGIN_SUCCESS)
    			return null;
    		Intent intent = new Intent(CRApplication.getAppContext(), SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
    	}else
    	{
	        Intent intent = new Intent(CRApplication.getAppContext(), SplashActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        return intent;
    	}
    }
}
