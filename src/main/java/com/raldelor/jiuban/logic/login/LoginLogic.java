/*
 * Runs the app's whole login lifecycle: automatic login at startup, interactive third-party or
 * phone login, and logout, including forced logout when a socket kick message arrives. autoLogin
 * first checks the cached session against user/keylogin; every failure there falls back to
 * autoLoginByThridPart, which gives the saved platform token to the matching login class. Platform
 * results reach the listener fields, pass through onLoginComplete (which may re-upload the avatar
 * for accounts not yet registered) and end in onLoginByThirdPaty's call to
 * account/login_by_thirdparty. Both server success paths store the session in preferences and
 * SessionManager, log into the socket service and OpenIM, set loginres and notify
 * LoginCallback.Login observers. init must run first, because it fills the login class fields that
 * the other methods dereference.
 */
package com.raldelor.jiuban.logic.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.api.request.UploadImage;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.base.AppManager;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.AppFileUtil;
import com.raldelor.jiuban.common.util.DeviceIDUtil;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.UserCharactorLogic;
import com.raldelor.jiuban.logic.callback.LoginCallback;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.service.message.SocketServiceManager;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.basicUtils.BasicUtils;
import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ImageUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.galnoro.report.ReportHelp;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps mutable login state (login_type, bSigned, loginres) that the asynchronous callbacks below
 * read and write, so results of overlapping logins share these fields.
 */
public class LoginLogic extends BaseLogic {
    private static final String TAG = "LoginLogic";

    /**
     * Login type codes, compared with the "login_type" value in platform results and in
     * preferences. loginByThirdPart and autoLoginByThridPart have branches for QQ, WECHAT and
     * PHONE only; WEIBO appears only in avatar selection and success reporting.
     */
    public static final int WECHAT = 1;
    public static final int QQ = 2;
    public static final int WEIBO = 3;
    public static final int PHONE = 4;


    private QQLogin qqLogin;//qq 登录类
    private WeiboLogin weiboLogin;// 新浪登录类
    private WeChatLogin weChatLogin;// 微信登录类
    private PhoneLogin phoneLogin;//手机登录类
    /**
     * Written only by onLoginComplete from the platform result; logout and onLoginByThirdPaty read
     * it to pick platform-specific branches. Its default of 0 matches no type constant.
     */
    private int login_type;// 登录类型
    /**
     * Read from preferences under the platform openid in onLoginComplete; when false the avatar is
     * re-uploaded first, and a successful server login stores true under that openid.
     */
    private boolean bSigned = false;// 是否已注册
    /**
     * Starts as LOGOUT and is overwritten by each login outcome and by logout, so getLoginres
     * reports the most recent result.
     */
    private LOGINRES loginres = LOGINRES.LOGOUT;//登录结果

    @Override // 从基础Logic中获取相应的登录类
    public void init() {
        qqLogin = getLogic(QQLogin.class);
        weiboLogin = getLogic(WeiboLogin.class);
        weChatLogin = getLogic(WeChatLogin.class);
        phoneLogin =getLogic(PhoneLogin.class);
        // Registration lets onEventMainThread receive RecvEvent socket messages, which is how
        // forced logout is detected.
        EventBusUtils.register(this);
    }

    /**
     * Needs init to have run first; otherwise the fields are null and this throws
     * NullPointerException.
     */
    public void release() {
        qqLogin.release();
        weiboLogin.release();
        weChatLogin.release();
        phoneLogin.release();
    }

    public LOGINRES getLoginres() {
        return loginres;
    }

    // 自动登录 通过sp中的session直接快速登录
    public void autoLogin() {
        Logger.info(TAG, "LoginLogic::autoLogin");
        //先尝试使用session登录
        try {
            // Both success paths write the raw "result" JSON of a LoginResult under the "session"
            // key, so this is the last server login result.
            String session = PreferencesUtils.getString(getContext(),
                    "session");
            if (!TextUtils.isEmpty(session)) {
                LoginResult loginResult = JsonUtils.JsonToObject(session,
                        LoginResult.class);
                // Any exception from malformed JSON or a missing user is caught below, and control
                // falls through to the third-party path.
                checkAutoLogin(loginResult.get_key(), loginResult.getUser()
                        .getUserID());
                // Returning here skips the third-party attempt; the outcome arrives later through
                // checkAutoLogin's listeners.
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        // Reached when no session is stored or the stored one could not be used.
        autoLoginByThridPart();
    }
    // 尝试通过 _key,user_id等 验证是否已经登录
    private void checkAutoLogin(String _key, long userid) {

        // Every failure route (HTTP error, status other than 1, empty _key, or a parse exception)
        // ends in autoLoginByThridPart, so an expired session falls back to the saved token
        // instead of failing outright.
        new RequestBuilder<String>()
                .addParams("_key", _key)
                .addParams("user_id", String.valueOf(userid))
                .addParams("device_id", DeviceIDUtil.getDeviceId())
                .addParams("app_version", String.valueOf(BasicUtils.getVersionCode(getContext()))) // 当前的app版本
                .addParams("api_version", AppConfig.getApiVersion())
                .url(getUrl("user/keylogin")).errorListener(new HttpErrorEvent() {
            @Override
            public void onError(String ex, String errorCode, int httpStatusCode) {
                Logger.error(TAG, ex);
                autoLoginByThridPart();
            }
        }).successListener(new HttpSuccessEvent<String>() {
            @Override
            public void onSuccess(String text, String message, int code) {
                try {
                    JSONObject root = new JSONObject(text);
                    // optInt returns 0 when "status" is absent, and 0 counts as failure below.
                    int stateCode = root.optInt("status");
                    String result = root.optString("result");
                    // The raw result string is stored again as the session, so the next autoLogin
                    // uses the freshly returned _key.
                    LoginResult loginResult = JsonUtils.JsonToObject(result, // 如果正常则返回loginresult
                            LoginResult.class);

                    // All three checks must pass; for example, a status of 1 with a result that
                    // has no _key still goes to the third-party fallback.
                    if (stateCode == 1 && loginResult != null
                            && !TextUtils.isEmpty(loginResult.get_key())) {
                        // 请求成功，并带有返回的 _key
                        Logger.info(TAG, "LoginLogic::checkAutoLogin setSession");
                        //保存登录信息到session和sp中
                        PreferencesUtils.putString(getContext(), "session", result);
                        // The session is set before the socket and OpenIM logins, and loginres
                        // becomes LOGIN_SUCCESS only after both have been started.
                        SessionManager.getInstance().setSession(loginResult);
                        SocketServiceManager.getInstance().login(loginResult.get_key());
                        //登录即时通讯
                        OpenImHelper.login(String.valueOf(loginResult.getUser().getUserID()), loginResult.getImpwd());
                        //所有信息都获取完了，才算登陆
                        loginres = LOGINRES.LOGIN_SUCCESS;
                        //通知登陆成功
                        NotificationCenter.INSTANCE.getObserver(
                                LoginCallback.Login.class).onLoginSuccess();

                    } else {
                        // 请求不成功，改用保存的第三方信息登录
                        autoLoginByThridPart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //发生异常，按未授权登陆处理
                    autoLoginByThridPart();
                }
            }

        }).build();
    }

    //通过保存的第三方登录token自动登录
    private void autoLoginByThridPart() {
        Logger.info(TAG, "LoginLogic::autoLoginByThridPart");
        // 用保存的login_token进行登陆
        String login_token = PreferencesUtils.getString(getContext(),
                "login_token");
        // savedLoginType is read from preferences and does not touch the login_type field. Only
        // onLoginComplete writes the field, and logout and onLoginByThirdPaty read it.
        int savedLoginType = PreferencesUtils.getInt(getContext(), "login_type");
        // With no saved token the method reports LOGIN_FAILED with code -1 below.
        if (!TextUtils.isEmpty(login_token)) {
            try {
                JSONObject token = new JSONObject(login_token);

                // A saved type matching none of QQ, WECHAT or PHONE starts no check but still
                // returns at the next statement, so no failure is reported and loginres keeps its
                // previous value.
                if (savedLoginType == QQ) {
                    qqLogin.checkLogin(token, this.qqLoginListener);
                } else if (savedLoginType == WECHAT) {
                    weChatLogin.checkLogin(token, weChatLoginListener);
                } else if (savedLoginType == PHONE) {
                    phoneLogin.checkLogin(token,phoneLoginListener);
                }

                // The result arrives asynchronously through the same listener fields used by
                // interactive login.
                return;
            } catch (JSONException e) {
                // A token that is not valid JSON falls through to the failure report below.
                Logger.error(TAG, e);
            }
        }

        // -1 is the code this class uses for local failures, the same value the listeners send on
        // error or cancel.
        loginres = LOGINRES.LOGIN_FAILED;
        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                .onLoginFail(-1);
    }

    // 第三方qq微信登陆,可能需要先调Qq或微信的api进行登陆，部分还需要后台有校验
    public void loginByThirdPart(Activity activity, int login_type) {
        Logger.info(TAG, "LoginLogic::loginByThirdPart type: %d", login_type);
        // The report event is sent as soon as the platform login starts, not when it succeeds; the
        // result comes back through the shared listener fields.
        if (login_type == QQ) {// QQ
            qqLogin.login(activity, qqLoginListener);
            ReportHelp.onEvent(getContext(), "login_qq");
        } else if (login_type == WECHAT) {// 微信
            weChatLogin.login(activity, weChatLoginListener);
            ReportHelp.onEvent(getContext(), "login_wechat");
        } else if (login_type == PHONE) {
            phoneLogin.login(activity,phoneLoginListener);
            ReportHelp.onEvent(getContext(), "login_phone");
        }
    }

    // 登出，可以用来退出登陆和第三方登陆失败后
    public void logout() {
        Logger.info(TAG, "LoginLogic::logout");
        // Only QQ and WECHAT have a platform logout call here; other types go straight to the
        // shared cleanup.
        if (login_type == QQ) {
            qqLogin.logout();
        } else if (login_type == WECHAT) {
            weChatLogin.logout();
        }
        //登出逻辑
        loginres = LOGINRES.LOGOUT;
        //释放用户角色逻辑
        getLogic(UserCharactorLogic.class).release();
        //退出当前的房间
        RoomLogic.getInstance().exitRoom();
        //清空本地sp
        PreferencesUtils.clearSharePreference(getContext());
        //清空session
        SessionManager.getInstance().setSession(null);
        //断开socket连接。
        SocketServiceManager.getInstance().logout();
        //退出即时通讯
        OpenImHelper.logout();
        // 重启程序，gotologin
        UIHelper.restartApplication();
    }

    // 同一个帐号的不同设备，在其中一个设备上操作，其他设备被踢出。
    public void onEventMainThread(RecvEvent e) {
        // A kick happens when the same account acts on another device; logout runs first, then all
        // activities are finished and the server message is shown.
        if (e.getProtocolId() == BaseMessage.SOCKET_KICK_MESSAGE) { // 被踢下线的socket消息
            Logger.info(TAG, "LoginLogic::SOCKET_KICK_MESSAGE");
            logout();
            // 重启程序，gotologin
            AppManager.getInstance().finishAllActivity();

            // 解析提示消息
            String json = e.getMsgJson();
            // The message comes from the "MSG" key; getString throws JSONException when it is
            // missing, and the generic force_logout string is shown instead.
            String msg = "";
            try {
                JSONObject kickObj = new JSONObject(json);
                msg = kickObj.getString("MSG");
                ToastHelper.toastBottom(getContext(), msg);
            } catch (Exception err) {
                err.printStackTrace();
                ToastHelper.toastBottom(getContext(), R.string.force_logout);
            }
            // Recorded for both the parsed message and the fallback toast.
            ReportHelp.onEvent(getContext(), "logout_force");

        }

    }

    // 已经登录了qq或者微信，需要授权时返回的数据
    private void onLoginComplete(JSONObject values) {
        // 得到登陆类型
        login_type = values.optInt("login_type");
        // 得到QQ或微信登陆时的token
        final JSONObject token = values.optJSONObject("login_token");
        //得到qq或微信的头像地址
        final String avatar = login_type == QQ ? values.optString("figureurl_qq_2")
                : (login_type == WECHAT ? values.optString("headimgurl")
                : (login_type == WEIBO ? values.optString("avatar_hd")
                : values.optString("avatar")));

        // 是否注册成功
        bSigned = PreferencesUtils.getBoolean(getContext(), token.optString("openid"), false);

        // The avatar key depends on the type: QQ reads "figureurl_qq_2", WECHAT "headimgurl",
        // WEIBO "avatar_hd", and any other type, such as PHONE (4), reads "avatar". An openid
        // already marked registered skips the upload and logs in at once.
        if (bSigned) { // 已经注册了进入登录流程
            onLoginByThirdPaty(values, avatar);
        } else { // 新注册，需要先上传头像
            // For a new account the platform avatar is downloaded, written to avatar.png in the
            // temp directory and uploaded. Load failure, cancellation, an upload status other than
            // 1, and an upload error all continue with the platform avatar URL, so login goes on
            // either way.
            ImageCache.getInstance().loadImage(avatar,
                    new SimpleImageLoadingListener() {
                        // 图片加载完成，放到临时目录中
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // The temp directory is created before saving so the file write has
                            // somewhere to go.
                            AppFileUtil.ensureDirExists(AppFileUtil.getTempDir());
                            String fileName = AppFileUtil.getTempDir()
                                    + File.separator + "avatar.png";
                            ImageUtils.saveJPGE_After(loadedImage, fileName);
                            //  上传新文件并生成新的avatar头像
                            final UploadImage request = new UploadImage();
                            //filename作为参数放入请求里
                            request.setFileName(fileName);
                            request.setRequestListener(new HttpSuccessEvent<JSONObject>() {

                                @Override
                                public void onSuccess(JSONObject result, String url,
                                                      int requestId) {
                                    // Only status 1 uses the uploaded "url"; any other status
                                    // keeps the platform avatar.
                                    if (result.optInt("status") == 1) { // 上传头像成功
                                        onLoginByThirdPaty(values,
                                                result.optString("url"));
                                    } else {// 上传头像失败
                                        onLoginByThirdPaty(values, avatar);
                                    }
                                }
                            }, new HttpErrorEvent() {

                                @Override
                                public void onError(String ex, String errorCode,
                                                    int httpStatusCode) { // 上传头像失败
                                    onLoginByThirdPaty(values, avatar);
                                }
                            });
                            // onLoginByThirdPaty is called only from the upload callbacks, after
                            // the upload finishes.
                            request.execute();
                        }


                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) { // 加载头像失败时使用原头像地址
                            onLoginByThirdPaty(values, avatar);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) { // 加载取消时使用原头像地址
                            onLoginByThirdPaty(values, avatar);
                        }
                    });

        }

    }

    //第三方注册登录。登录主流程
    private void onLoginByThirdPaty(JSONObject values, String avatar) {
        // Token and type are saved before the request, so autoLoginByThridPart can retry them on
        // the next launch even if this request fails.
        Logger.info(TAG, "LoginLogic::onLoginByThirdPaty");
        // 保存登录信息到本地
        PreferencesUtils.putString(getContext(), "login_token",
                values.optJSONObject("login_token").toString());
        PreferencesUtils.putInt(getContext(), "login_type",
                values.optInt("login_type"));
        // 读取邀请码
        long inviterId = PreferencesUtils.getLong(getContext(), "invitID", 0L);
        // The inviter id is read and then reset to 0, so it is sent with only one login request; 0
        // means no inviter.
        PreferencesUtils.putLong(getContext(), "invitID", 0L);

        final JSONObject token = values.optJSONObject("login_token");
        // Common parameters come from the platform token's "openid" and "access_token";
        // platform-specific fields are added below according to login_type.
        GsonRequest.RequestBuilder builder = new GsonRequest.RequestBuilder<>()
                .addParams("open_id", token.optString("openid"))
                .addParams("auth_token", token.optString("access_token"))
                .addParams("thirdparty_avatar", avatar) // 第三方头像
                .addParams("sender_id", String.valueOf(inviterId)) // 邀请者ID，没有就是0
                .addParams("device_id", DeviceIDUtil.getDeviceId())
                .addParams("app_version", String.valueOf(BasicUtils.getVersionCode(getContext()))) // 当前的app版本
                .addParams("api_version", AppConfig.getApiVersion());
        //填充请求的参数
        if (login_type == QQ) { // QQ
            // QQ gives gender as text: "女" is sent as "1" and anything else as "0". optString
            // returns an empty string, never null, when the key is absent, so a missing gender is
            // sent as "0".
            builder = builder.addParams("thirdparty_nick", values.optString("nickname"))
                    .addParams("thirdparty_type", Integer.toString(QQ));
            String gender = values.optString("gender");
            if (gender != null) { // 0男1女
                builder = builder.addParams("thirdparty_sex", gender.equals("女") ? "1" : "0");
            }

        } else if (login_type == WECHAT) { // 微信
            // WeChat gives sex as a number: 2 becomes "1", while 1 or a missing value becomes "0".
            // PHONE adds no nickname, type or sex parameters.
            builder = builder.addParams("thirdparty_nick", values.optString("nickname"))
                    .addParams("thirdparty_type", Integer.toString(WECHAT))
                    .addParams("wx_union_id", values.optString("unionid"))
                    .addParams("thirdparty_sex", values.optInt("sex") == 2 ? "1" : "0");

        }

        // The request goes through HttpManager with Volley listeners, unlike the keylogin request,
        // which uses RequestBuilder.
        HttpManager.request(builder.url(getUrl("account/login_by_thirdparty"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Logger.error(TAG, e);

                        // The code derived from the Volley error goes to observers, so they can
                        // tell it apart from the -1 used for local failures.
                        final int errorCode = getErrorCode(e);
                        loginres = LOGINRES.LOGIN_FAILED;
                        NotificationCenter.INSTANCE.getObserver(
                                LoginCallback.Login.class)
                                .onLoginFail(errorCode);
                    }
                }).successListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.info(TAG, "LoginLogic::onLoginByThirdPaty onLoginComplete");
                        //请求完了
                        //成功登陆，将信息保存到本地
                        try {
                            JSONObject root = new JSONObject(response);
                            // optInt returns 0 for a missing "status" or "code", which makes a
                            // missing status a failure and a failure report carry code 0.
                            int status = root.optInt("status");
                            int code = root.optInt("code");
                            LoginResult result = JsonUtils.JsonToObject(
                                    root.optString("result"), LoginResult.class);
                            //三个判断所有请求都成功了才算成功
                            if (status == 1 && result != null && !TextUtils.isEmpty(result.get_key())) {
                                // 请求成功
                                if (!bSigned) {
                                    // Marks this openid as registered, so later logins with it
                                    // skip the avatar download and upload.
                                    PreferencesUtils.putBoolean(getContext(), token.optString("openid"), true);
                                }
                                // From here the success steps match checkAutoLogin's: store the
                                // session, connect the socket and OpenIM, then set LOGIN_SUCCESS
                                // and notify.
                                Logger.info(TAG, "LoginLogic::onLoginByThirdPaty setSession");
                                //保存到sp
                                PreferencesUtils.putString(getContext(), "session",
                                        root.optString("result"));
                                //保存到session
                                SessionManager.getInstance().setSession(result);

                                //登录socket
                                SocketServiceManager.getInstance().login(result.get_key());
                                //登录即时通讯
                                OpenImHelper.login(String.valueOf(result.getUser().getUserID()), result.getImpwd());
                                //所有信息都获取完了，才算登陆
                                loginres = LOGINRES.LOGIN_SUCCESS;
                                //通知登陆成功
                                NotificationCenter.INSTANCE.getObserver(
                                        LoginCallback.Login.class).onLoginSuccess();
                                // The success report event follows login_type, including WEIBO and
                                // PHONE.
                                if (login_type == QQ) {
                                    ReportHelp.onEvent(getContext(), "login_qq_success");
                                } else if (login_type == WECHAT) {
                                    ReportHelp.onEvent(getContext(), "login_wechat_success");
                                } else if (login_type == WEIBO) {
                                    ReportHelp.onEvent(getContext(), "login_weibo_success");
                                } else if (login_type == PHONE) {
                                    ReportHelp.onEvent(getContext(), "login_phone_success");
                                }
                            } else {
                                // 登录失败，code为104时提示服务器返回的消息
                                final String msg;
                                // Only code 104 shows the server's "msg" to the user, and only
                                // when it is non-empty; observers get the server code in every
                                // failure case.
                                if (code == 104) {
                                    msg = root.optString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastHelper.toastBottom(getContext(), msg);
                                    }
                                }
                                loginres = LOGINRES.LOGIN_FAILED;
                                NotificationCenter.INSTANCE.getObserver(
                                        LoginCallback.Login.class).onLoginFail(
                                        code);
                            }
                        } catch (Exception e) { // 登陆失败
                            // A response that cannot be parsed is reported as failure code -1.
                            e.printStackTrace();
                            loginres = LOGINRES.LOGIN_FAILED;
                            NotificationCenter.INSTANCE.getObserver(
                                    LoginCallback.Login.class).onLoginFail(-1);
                        }
                    }

                }).build());
    }

    //QQ和新浪登录需要在activityResult中回调对应的方法
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null checks let this be called before init without a NullPointerException.
        if (qqLogin != null) { // QQ登录回调结果
            qqLogin.onActivityResultData(requestCode, resultCode, data);
        }
        if (weiboLogin != null) { // 新浪登录回调结果
            weiboLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each listener sends onComplete to onLoginComplete. Error and cancel both set LOGIN_FAILED
     * with code -1, so observers cannot tell a cancelled login from a failed one.
     */
    private QQLogin.QQLoginListener qqLoginListener = new QQLogin.QQLoginListener() {

        @Override
        public void onComplete(JSONObject values) {
            onLoginComplete(values);
        }

        @Override
        public void onError() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }

        @Override
        public void onCancel() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }
    };
    /**
     * Used by loginByThirdPart and by autoLoginByThridPart for the PHONE type.
     */
    private PhoneLogin.PhoneLoginListener phoneLoginListener = new PhoneLogin.PhoneLoginListener() {

        @Override
        public void onComplete(JSONObject values) {
            onLoginComplete(values);
        }

        @Override
        public void onError() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }

        @Override
        public void onCancel() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }
    };

    /**
     * Same structure as the other listeners: completion goes to onLoginComplete, and cancel or
     * error reports failure code -1.
     */
    private WeiboLogin.WeiboLoginListener weiboLoginListener = new WeiboLogin.WeiboLoginListener() {
        @Override
        public void onComplete(JSONObject values) {
            onLoginComplete(values);
        }

        @Override
        public void onCancel() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }

        @Override
        public void onError() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }
    };
    /**
     * Used by loginByThirdPart and by autoLoginByThridPart for the WECHAT type.
     */
    private WeChatLogin.WeChatLoginListener weChatLoginListener = new WeChatLogin.WeChatLoginListener() {
        @Override
        public void onComplete(JSONObject values) {
            onLoginComplete(values);
        }

        @Override
        public void onCancel() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }

        @Override
        public void onError() {
            loginres = LOGINRES.LOGIN_FAILED;
            NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
                    .onLoginFail(-1);
        }
    };

    /**
     * LOGOUT is both the initial state and the state after logout, so it does not distinguish
     * "never tried" from "signed out".
     */
    public enum LOGINRES {
        LOGIN_SUCCESS, LOGIN_FAILED,
        // 没登录
        LOGOUT
    }

}
