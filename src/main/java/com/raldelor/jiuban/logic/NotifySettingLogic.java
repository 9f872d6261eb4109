/*
 * Fetches a paged list of notice settings from "user/notice/list" and sends on/off switches to
 * "user/notice", reporting each outcome to observers taken from NotificationCenter rather than
 * returning values. Paging state lives in mStart, which only a successful list reply overwrites
 * with the server's start token, so queryMoreNotifyInfo continues from the last page received.
 * Before any reply arrives mStart is empty, so a "more" query sends the same start as a first
 * query. bFirstLoad records which kind of list query ran last, for observers to read through
 * isFirstLoad.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.NotifySettingList;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.NotifySettingCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import org.json.JSONObject;

public class NotifySettingLogic extends BaseLogic
{
	private static final String TAG = "NotifySettingLogic";
	/**
	 * Page size sent as the "count" parameter on every list request.
	 */
	private final static int COUNT = 30;
	/**
	 * Paging token sent as "start"; empty asks for the first page. A failed request leaves it
	 * unchanged, so repeating queryMoreNotifyInfo retries the same page.
	 */
	private String mStart = "";
	/**
	 * Set when a request is issued, not when its reply arrives. With two list requests in flight,
	 * it reflects the later call for both replies.
	 */
	private boolean bFirstLoad = true;

	public void quryNotifyInfoFirst()
	{
		// Set before the request so an observer reading isFirstLoad inside OnNotifyInfo sees true.
		bFirstLoad = true;
		queryNotifyInfo("");
	}
	
	public void queryMoreNotifyInfo()
	{
		bFirstLoad = false;
		queryNotifyInfo(mStart);
	}
	
	/**
	 * Callable directly with any start token; a direct call leaves bFirstLoad at its previous
	 * value.
	 */
	public void queryNotifyInfo(final String start)
	{
		Logger.info(TAG, "NotifySettingLogic::queryNotifyInfo");
		GsonRequest<NotifySettingList> myReq = new GsonRequest.RequestBuilder<NotifySettingList>()//
				.clazz(NotifySettingList.class) //
				.addParams("_key", getKey()) //
				.addParams("start", start)//
				.addParams("count", COUNT + "")//
				.url(getUrl("user/notice/list")) //
				.errorListener(new Response.ErrorListener()
				{
					public void onErrorResponse(VolleyError pError)
					{
						Logger.error(NotifySettingLogic.this, pError);
						NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyInfo.class).OnNotifyInfoFail();
					}
				}).successListener(new Response.Listener<NotifySettingList>()
				{
					@Override
					public void onResponse(NotifySettingList settingList)
					{
						// Observers are notified before mStart is updated. A "more" query issued
						// synchronously from OnNotifyInfo would therefore still send the previous
						// token.
						NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyInfo.class).OnNotifyInfo(settingList);
						mStart = settingList.getStart();
					}
				}).build();
		// Building the request does not send it; only this hand-off to HttpManager does.
		HttpManager.request(myReq);
	}

	/**
	 * Both callbacks echo user_id and type back, so an observer can match the outcome to the
	 * switch it asked for.
	 */
	public void commitUserNotifySetting(final long user_id, final int type)
	{
		Logger.info(TAG, "NotifySettingLogic::commitUserNotifySetting");
		new RequestBuilder<HttpResult>() //
				.addParams("_key", getKey())//
				.addParams("user_id", String.valueOf(user_id))//
				.addParams("notice_switch", String.valueOf(type))//
				.url(getUrl("user/notice")) //
				.errorListener(new HttpErrorEvent()
				{
					@Override
					public void onError(String errMsg, String code, int requestId)
					{
						Logger.error(NotifySettingLogic.this, errMsg);//获取到的错误
						Logs.d(TAG, "commitNotifySetting failed. errMsg: " + errMsg);
						NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyCommitResult.class).onNotifyCommitResultFailed(user_id,type);
					}
				}).successListener(new HttpSuccessEvent<HttpResult>()
				{
					@Override
					public void onSuccess(HttpResult result, String code, int requestId)
					{
						NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyCommitResult.class).onNotifyCommitResultSuccess(user_id,type);
					}
				}).build();
	}

	/**
	 * Sends no user id, and reports -1 as the user id in every callback, which tells these results
	 * apart from commitUserNotifySetting.
	 */
	public void commitNotifySetting(final int type)
	{
		Logger.info(TAG, "NotifySettingLogic::commitNotifySetting");
		// The reply is kept as a raw string so its "status" field can be checked here instead of
		// being mapped to a bean.
		new RequestBuilder<String>() //
				.addParams("_key", getKey())//
				.addParams("notice_switch", String.valueOf(type))//
				.url(getUrl("user/notice")) //
				.errorListener(new HttpErrorEvent()
				{
					@Override
					public void onError(String errMsg, String code, int requestId)
					{
						Logger.error(NotifySettingLogic.this, errMsg);//获取到的错误
						Logs.d(TAG, "commitNotifySetting failed. errMsg: " + errMsg);
						NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyCommitResult.class).onNotifyCommitResultFailed(-1,type);
					}
				}).successListener(new HttpSuccessEvent<String>()
				{
					@Override
					public void onSuccess(String result, String code, int requestId)
					{
						Logs.d(TAG, "commitNotifySetting : " + result);
						try
						{
							JSONObject json = new JSONObject(result);
							// optInt yields 0 when "status" is absent or not a number, so only an
							// explicit 1 counts as success. For example {"status":0} or {} both
							// end in onNotifyCommitResultFailed.
							int status = json.optInt("status");
							if (status == 1)
								NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyCommitResult.class).onNotifyCommitResultSuccess(-1,type);
							else
								NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyCommitResult.class).onNotifyCommitResultFailed(-1,type);
						}
						catch (Exception e)
						{
							// A reply that is not valid JSON lands here and is reported as a
							// failure, the same as a non-1 status.
							Logger.error(NotifySettingLogic.this, "commitNotifySetting failed", e);
							NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyCommitResult.class).onNotifyCommitResultFailed(-1,type);
						}
					}
				}).build();
	}

	@Override
	public void init()
	{

	}

	public boolean isFirstLoad()
	{
		return bFirstLoad;
	}
}
