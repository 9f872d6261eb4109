/*
 * Signs in through QQ authorization with the Tencent SDK and returns the user's profile plus token
 * to a QQLoginListener kept in a field. login or checkLogin installs the token, and loginListener
 * stores it and calls getUserInfo. userInfoListener then adds login_type 2 and a login_token
 * object before calling the listener and clearing it. logout saves the token under the login_token
 * preference, and onActivityResultData feeds the SDK's activity result back into loginListener.
 * init() has to run first since it creates the Tencent instance these methods share.
 */
package com.raldelor.jiuban.logic.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.social.Social;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin extends BaseLogic {
	private static final String TAG = "QQLogin";

	private static final int INIT_TYPE_LOGIN = 0;
	private static final int INIT_TYPE_CHECK = 1;

	private Tencent mTencent;
	
	/**
	 * Replaced by login and checkLogin; set to null by the SDK callbacks once a result is
	 * reported.
	 */
	private QQLoginListener qqLoginListener;

	private BaseUiListener loginListener =  new BaseUiListener() {
		
		@Override
		public void doComplete(JSONObject values) {
			initOpenidAndToken(values, INIT_TYPE_LOGIN);
			getUserInfo();
		}
	};

	private BaseUiListener userInfoListener = new BaseUiListener() {

		@Override
		public void doComplete(JSONObject values) {
			Logger.info(TAG, "QQLogin::getUserInfo complete.");
			try {
				// The token fields added here come from mTencent, not from the SDK's user-info
				// response.
				values.put("login_type", 2);

				JSONObject loginTokenValues = new JSONObject();
				loginTokenValues.put("access_token", mTencent.getAccessToken());
				loginTokenValues.put("expires_in", Long.toString(mTencent
						.getExpiresIn()));
				loginTokenValues.put("openid", mTencent.getOpenId());

				values.put("login_token", loginTokenValues);
				Logger.info(TAG, "QQLogin::getUserInfo success.");
				if (qqLoginListener != null) {
					qqLoginListener.onComplete(values);
					qqLoginListener = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.info(TAG, "QQLogin::getUserInfo error.");
				if (qqLoginListener != null) {
					qqLoginListener.onError();
					qqLoginListener = null;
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
			QQLoginListener listener){
		Logger.info(TAG, "QQLogin::checkLogin");
		this.qqLoginListener = listener;
		
		// CHECK mode converts expires_in from an absolute millisecond time to seconds remaining;
		// for example, now plus 90000 ms becomes "90".
		initOpenidAndToken(token, INIT_TYPE_CHECK);
		
		if (mTencent.isSessionValid()) {
			// isSessionValid 返回true，表明getAccessToken()和getOpenid()都不为空
			getUserInfo();
		} else {
			// An invalid session fails at once, without any SDK request.
			if(listener != null){
				listener.onError();
			}
		}
		
	}

	/**
	 * 登录接口，参加QQ授权
	 * @param activity
	 * @param listener 登录后的提示事件
	 */
	public void login(Activity activity, QQLoginListener listener) {
		Logger.info(TAG, "QQLogin::login");
		
		this.qqLoginListener = listener;
        mTencent.login(activity, "all", loginListener);
    }
	
	/**
	 * 退出登录，并保存Token
	 */
    public void logout() {
		Logger.info(TAG, "QQLogin::logout");
        // The token is read after the SDK logout and stored as JSON with the keys that
        // initOpenidAndToken reads.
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
			 // resultCode is ignored; the SDK decodes the intent and continues the flow in
			 // loginListener.
			 Tencent.handleResultData(data, loginListener);
	    }
	}
    
	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		Logger.info(TAG, "QQLogin::getUserInfo");
		// Nothing is requested, and no listener is called, when the session is not valid.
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
			// A missing key or a non-numeric expires_in throws into the catch, and an empty field
			// skips the update; either way the SDK keeps its previous token.
			String accessToken = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			String openID = values.getString("openid");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)
					&& !TextUtils.isEmpty(openID)) {
				String expiresTime = expiresIn;
				if (initType == INIT_TYPE_CHECK) {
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
	
	public interface QQLoginListener {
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
			// doCancel is an empty hook that neither listener overrides.
			doCancel();
			Logs.d(TAG, "BaseUiListener:onCancel");
			if (qqLoginListener != null) {
				qqLoginListener.onCancel();
				qqLoginListener = null;
			}
		}
		
		@Override
		public void onComplete(Object response) {
			JSONObject result = (JSONObject)response;
			// Non-zero ret values are routed to onError(null), so the caller gets onError rather
			// than onComplete.
			int ret = result.optInt("ret");
			if (ret == 0) {
				doComplete(result);
			} else {
				onError(null);
			}
		}

		@Override
		public void onError(UiError e) {
			doCancel();
			if (qqLoginListener != null) {
				qqLoginListener.onError();
				qqLoginListener = null;
			}
		}
		public void doCancel() {
		}

		public abstract void doComplete(JSONObject values);

	}
}
