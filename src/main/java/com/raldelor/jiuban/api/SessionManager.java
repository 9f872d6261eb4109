/*
 * Holds the logged-in user's LoginResult as a process-wide singleton. The first time getSession
 * finds nothing in memory, it reads the value back from app preferences as JSON under the
 * "session" key. setSession only replaces the in-memory copy. isLogin looks only at the field, so
 * it reports whatever getSession or setSession last left there.
 */
package com.raldelor.jiuban.api;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;

public class SessionManager{

	/**
	 * volatile so that the double-checked lock in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile SessionManager instance;
	private LoginResult mSession = null;

	public static SessionManager getInstance() {
		if (instance == null) {
			synchronized (SessionManager.class) {
				if (instance == null) {
					instance = new SessionManager();
				}
			}
		}
		return instance;
	}

	private SessionManager(){

	}

	/**
	 * 判断用户是否登录
	 */
	public boolean isLogin(){
		// Checks only the in-memory field, so a stored session is not seen until getSession has
		// loaded it.
		return (mSession != null);
	}


	/**
	 * 获取用户登录信息
	 */
	public LoginResult getSession(){
		if (mSession == null){
			try{
				// Any exception from reading or parsing the stored string is printed and leaves
				// mSession null.
				mSession = JsonUtils.JsonToObject(PreferencesUtils.getString(CRApplication.getAppContext(),"session"),LoginResult.class);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Reached with null both when nothing usable was stored and when parsing failed. The
		// "nosession" flag is set to true in either case and is never cleared here.
		if (mSession == null){
			PreferencesUtils.putBoolean(CRApplication.getAppContext(), "nosession", true);
		}
		
		return mSession;
	}

	/**
	 * 设置登录信息
	 * @param session
	 */
	public void setSession(LoginResult session){
		Logger.info(SessionManager.class, String.format("SessionManager::setSession: %s", session));
		// Nothing is written to preferences, so a later lazy load still reads the stored "session"
		// value. Passing null makes isLogin false until getSession reloads.
		this.mSession = session;
	}
}
