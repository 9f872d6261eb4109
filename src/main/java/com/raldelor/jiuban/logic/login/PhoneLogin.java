/*
 * Runs two login paths: a phone-number login against the app server and a QQ authorization through
 * the Tencent SDK. The phone path posts to phone/login. For a returning user it stores the
 * session, starts the socket and IM logins and notifies LoginCallback.Login observers. For a
 * first-time user, the checknum overload opens LoginSetActivity. The QQ path chains login or
 * checkLogin into loginListener, then getUserInfo into userInfoListener, which hands the profile
 * plus token to the PhoneLoginListener held in a field. init() has to run first because it creates
 * the Tencent instance the QQ methods share.
 */
package com.raldelor.jiuban.logic.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.DeviceIDUtil;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.callback.LoginCallback;
import com.raldelor.jiuban.logic.social.Social;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.service.message.SocketServiceManager;
import com.raldelor.jiuban.ui.LoginSetActivity;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLogin extends BaseLogic {
	private static final String TAG = "phoneLogin";

	/**
	 * These select how initOpenidAndToken treats expires_in: LOGIN passes it through unchanged,
	 * while CHECK converts it from an absolute millisecond time to the seconds remaining.
	 */
	private static final int INIT_TYPE_LOGIN = 0;
	private static final int INIT_TYPE_CHECK = 1;

	/**
	 * Created by init(); the QQ methods dereference it, so init() has to run before them.
	 */
	private Tencent mTencent;
	/**
	 * Starts as LOGOUT and is set to LOGIN_SUCCESS only after a phone login whose result has
	 * isfirst 0.
	 */
	private LoginLogic.LOGINRES loginres = LoginLogic.LOGINRES.LOGOUT;
	/**
	 * Caller for the current QQ flow; login and checkLogin replace it, and the SDK callbacks set
	 * it to null once they report a result.
	 */
	private PhoneLoginListener phoneLoginListener;

	private BaseUiListener loginListener =  new BaseUiListener() {
		
		@Override
		public void doComplete(JSONObject values) {
			// The token is stored first because getUserInfo only queries the SDK while
			// mTencent.isSessionValid() holds.
			initOpenidAndToken(values, INIT_TYPE_LOGIN);
			getUserInfo();
		}
	};

	private BaseUiListener userInfoListener = new BaseUiListener() {

		@Override
		public void doComplete(JSONObject values) {
			Logger.info(TAG, "phoneLogin::getUserInfo complete.");
			try {
				// The profile JSON from the SDK is extended in place with login_type 4 and a
				// login_token object holding the current token values, then passed to the caller.
				values.put("login_type", 4);

				JSONObject loginTokenValues = new JSONObject();
				loginTokenValues.put("access_token", mTencent.getAccessToken());
				loginTokenValues.put("expires_in", Long.toString(mTencent
						.getExpiresIn()));
				loginTokenValues.put("openid", mTencent.getOpenId());

				values.put("login_token", loginTokenValues);
				Logger.info(TAG, "phoneLogin::getUserInfo success.");
				if (phoneLoginListener != null) {
					phoneLoginListener.onComplete(values);
					phoneLoginListener = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.info(TAG, "phoneLogin::getUserInfo error.");
				if (phoneLoginListener != null) {
					phoneLoginListener.onError();
					phoneLoginListener = null;
				}
			}
		}

	};

	@Override
	public void init() {
		mTencent = Social.QQ.getTencentInstance(getContext());
	}

	public void release() {
	}
	/**
	 * 检查session是否有效。
	 * @param token 服务器返回的QQ登录令牌
	 * @param listener 检查session后的提示事件
	 */
	public void checkLogin(JSONObject token,
			PhoneLoginListener listener){
		Logger.info(TAG, "phoneLogin::checkLogin");
		this.phoneLoginListener = listener;
		
		// Stored tokens carry expires_in as an absolute time, so CHECK mode turns it into seconds
		// left before the session check below.
		initOpenidAndToken(token, INIT_TYPE_CHECK);
		
		if (mTencent.isSessionValid()) {
			// isSessionValid 返回true，表明getAccessToken()和getOpenid()都不为空
			getUserInfo();
		} else {
			if(listener != null){
				listener.onError();
			}
		}
		
	}
	
	/**
	 * Profile variant of the phone login: it sends nick, gender, birthday, avatar and invite code
	 * along with the number and device id.
	 */
	public void userPhoneLogin(final Activity activity,String mobile_num,String nick,int gender,String birthday,String avatar_fid,String invite_code){

		new RequestBuilder<String>()
				.addParams("mobile_num", mobile_num)
				.addParams("device_id",DeviceIDUtil.getDeviceId())
				.addParams("nick", nick)
				.addParams("gender",String.valueOf(gender))
				.addParams("birthday",birthday)
				.addParams("avatar_fid",avatar_fid)
				.addParams("invite_code",invite_code)
				.url(getUrl("phone/login"))
				.errorListener(new HttpErrorEvent() {
							@Override
							public void onError(String data, String msg, int needRetry) {
							}
				})
				.successListener(new HttpSuccessEvent<String>() {
					@Override
					public void onSuccess(String data,String msg, int status) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							try{
								// getString throws when msg is absent; the inner catch keeps that
								// from skipping the status check below.
								if(jsonObject.getString("msg") != null && !jsonObject.getString("msg").equals("")){
									ToastHelper.toastBottom(activity,jsonObject.getString("msg"));
								}
							}catch (JSONException e){
								e.printStackTrace();
							}
							int resultStatus = jsonObject.optInt("status");
							// Both status 1 and a parsed LoginResult are required; anything else,
							// including a parse failure caught by the outer catch, ends the
							// callback without further action.
							LoginResult result = JsonUtils.JsonToObject(jsonObject.optString("result"), LoginResult.class);
							if(resultStatus ==1&& result!=null) {

								if (result.getIsfirst()==0) {
									Logger.info(TAG, "LoginLogic::checkAutoLogin setSession");
									// The raw result JSON is saved under the session preference
									// and in SessionManager before the socket and IM logins use
									// its key, user ID and IM password, and observers are told
									// last.
									PreferencesUtils.putString(getContext(), "session",jsonObject.optString("result"));
									SessionManager.getInstance().setSession(result);
									SocketServiceManager.getInstance().login(result.get_key());

									OpenImHelper.login(String.valueOf(result.getUser().getUserID()), result.getImpwd());

									loginres = LoginLogic.LOGINRES.LOGIN_SUCCESS;
									NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
											.onLoginSuccess();

								} else if (result.getIsfirst()==1){
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).build();

	}

	/**
	 * Verification-code variant: it sends checknum instead of profile fields, and sends a new user
	 * (isfirst 1) to LoginSetActivity with the phone number.
	 */
	public void userPhoneLogin(final Activity activity,final String mobile_num,String checknum){

		new RequestBuilder<String>()
				.addParams("mobile_num", mobile_num)
				.addParams("device_id",DeviceIDUtil.getDeviceId())
				.addParams("checknum",checknum)
				.url(getUrl("phone/login"))
				.errorListener(new HttpErrorEvent() {
					@Override
					public void onError(String data, String msg, int needRetry) {
					}
				})
				.successListener(new HttpSuccessEvent<String>() {
					@Override
					public void onSuccess(String data,String msg, int status) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							try{
								if(jsonObject.getString("msg") != null && !jsonObject.getString("msg").equals("")){
									ToastHelper.toastBottom(activity,jsonObject.getString("msg"));
								}
							}catch (JSONException e){
								e.printStackTrace();
							}

							int resultStatus = jsonObject.optInt("status");
							LoginResult result = JsonUtils.JsonToObject(jsonObject.optString("result"), LoginResult.class);
							if(resultStatus ==1&& result!=null) {

								if (result.getIsfirst()==0) {

									Logger.info(TAG, "LoginLogic::checkAutoLogin setSession");
									PreferencesUtils.putString(getContext(), "session",jsonObject.optString("result"));
									SessionManager.getInstance().setSession(result);
									SocketServiceManager.getInstance().login(result.get_key());

									OpenImHelper.login(String.valueOf(result.getUser().getUserID()), result.getImpwd());

									loginres = LoginLogic.LOGINRES.LOGIN_SUCCESS;
									NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class)
											.onLoginSuccess();

								} else if (result.getIsfirst()==1){
									// The number travels as the phone extra; no session is stored
									// on this branch.
									Intent intent = new Intent(activity, LoginSetActivity.class);
									intent.putExtra("phone",mobile_num);
									activity.startActivity(intent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).build();

	}

	/**
	 * 登录接口，参加QQ授权
	 * @param activity
	 * @param listener 登录后的提示事件
	 */
	public void login(Activity activity, PhoneLoginListener listener) {
		Logger.info(TAG, "phoneLogin::login");
		
		this.phoneLoginListener = listener;
        // Scope "all" is requested; the result reaches loginListener either directly or through
        // onActivityResultData.
        mTencent.login(activity, "all", loginListener);
    }
	
	/**
	 * 退出登录，并保存Token
	 */
    public void logout() {
		Logger.info(TAG, "phoneLogin::logout");
        // The token is read after the SDK logout and saved under login_token with the same three
        // keys that initOpenidAndToken expects.
        mTencent.logout(getContext());
        try {
			JSONObject values = new JSONObject();
			values.put("access_token", mTencent.getAccessToken());
			values.put("expires_in", Long.toString(mTencent.getExpiresIn()));
			values.put("openid", mTencent.getOpenId());
			PreferencesUtils.putString(getContext(), "login_token", values.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 回调事件
     * @param requestCode 请求码
     * @param resultCode 响应码
     * @param data 响应数据
     */
	public void onActivityResultData(int requestCode, int resultCode, Intent data) {
		// 11101: QQ登录的请求码
		if (requestCode == 11101) {
			 // resultCode is not checked; the SDK decodes the intent and calls loginListener,
			 // continuing the login chain.
			 Tencent.handleResultData(data, loginListener);
	    }
	}
    
	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		Logger.info(TAG, "phoneLogin::getUserInfo");
		// When the session is not valid, no request is made and no listener is called.
		if (mTencent.isSessionValid()) {
			Logger.info(TAG, "getUserSpaceInfo mTencent.isSessionValid()");
			UserInfo info = new UserInfo(getContext(), mTencent.getQQToken());
			info.getUserInfo(userInfoListener);
		}
	}

	/**
	 * 保存Token。
	 * @param values QQ登录信息
	 * @param initType 初始类型：登录或者检查
	 */
	public void initOpenidAndToken(JSONObject values, int initType) {
		try {
			// getString throws on a missing key and Long.valueOf on a non-numeric value; the catch
			// then leaves the SDK token unchanged, as does any empty field.
			String accessToken = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			String openID = values.getString("openid");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)
					&& !TextUtils.isEmpty(openID)) {
				String expiresTime = expiresIn;
				if (initType == INIT_TYPE_CHECK) {
					// Example: expires_in equal to now plus 90000 ms gives an interval of 90000
					// and an expiresTime of "90"; a time already passed yields a negative value.
					long expiresTimestamp = Long.valueOf(expiresIn);
					long currentTimestamp = System.currentTimeMillis();
					long intervalTimestamp = expiresTimestamp - currentTimestamp;
					expiresTime = String.valueOf(intervalTimestamp/1000);
				}
				mTencent.setAccessToken(accessToken, expiresTime);
				mTencent.setOpenId(openID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface PhoneLoginListener {
		void onComplete(JSONObject values);
        
        void onCancel();
        
        void onError();
	}
	
	/**
	 * 基本回调类
	 */
	private abstract class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			doCancel();
			Logs.d(TAG, "BaseUiListener:onCancel");
			if (phoneLoginListener != null) {
				phoneLoginListener.onCancel();
				phoneLoginListener = null;
			}
		}
		
		@Override
		public void onComplete(Object response) {
			// Only ret 0 counts as success; any other code is turned into onError(null), so
			// callers see it as an error rather than a completion.
			JSONObject result = (JSONObject)response;
			int ret = result.optInt("ret");
			if (ret == 0) {
				doComplete(result);
			} else {
				onError(null);
			}
		}

		@Override
		public void onError(UiError e) {
			// doCancel is an empty hook that neither listener overrides.
			doCancel();
			if (phoneLoginListener != null) {
				phoneLoginListener.onError();
				phoneLoginListener = null;
			}
		}
		public void doCancel() {
		}

		public abstract void doComplete(JSONObject values);

	}
}
