/*
 * Loads four leaderboards (charm, contribution, family and room), each paged by its own start
 * token, with all of them filtered by the shared rank_type sent as "type_id". A queryFirst method
 * clears its token and requests; a queryMore method resends whatever token the last successful
 * reply of that list stored. Only success handlers write the tokens, so a failed request can be
 * retried with the same token. setRankType leaves the stored tokens in place, so a following
 * "more" query pairs the new type with a token from the old list.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.RankCallback;
import com.galnoro.common.commonUtils.log.Logger;

public class RankLogic extends BaseLogic
{
	private static final String TAG = "RankLogic";
	/**
	 * Page size sent as "count" by all four leaderboard requests.
	 */
	private final static int COUNT = 30;
	/**
	 * One token per leaderboard, so paging one list never moves another; an empty token asks for
	 * the first page.
	 */
	private String charm_start = "";
	private String contri_start = "";
	private String family_start = "";
	private String room_start = "";

	/**
	 * Values sent as "type_id"; the three constants are 0, 1 and 2.
	 */
	public interface RankType
	{
		int ZHONGBANG = 0;
		int ZHOUBANG = 1;
		int YUEBANG = 2;
	}

	/**
	 * Default filter for every leaderboard until setRankType is called.
	 */
	private int rank_type = RankType.ZHOUBANG;

	public void queryFirstCharmRankList()
	{
		charm_start = "";
		queryCharmRankInfo(charm_start);
	}

	public void queryFirstContributeRankList()
	{
		contri_start = "";
		queryContributeRankInfo(contri_start);
	}

	public void queryMoreCharmRankList()
	{
		queryCharmRankInfo(charm_start);
	}

	public void queryMoreContributeRankList()
	{
		queryContributeRankInfo(contri_start);
	}

	public void queryFirstFamilyRankList()
	{
		family_start = "";
		queryFamilyRankInfo(family_start);
	}

	public void queryMoreFamilyRankList()
	{
		queryFamilyRankInfo(family_start);
	}

	public void queryFirstRoomRankList()
	{
		room_start = "";
		queryRoomRankInfo(room_start);
	}

	public void queryMoreRoomRankList()
	{
		queryRoomRankInfo(room_start);
	}

	/**
	 * The four query methods differ only in endpoint, response type, token field and observer
	 * interface.
	 */
	private void queryCharmRankInfo(final String start)
	{
		Logger.info(TAG, "RankLogic::queryCharmRankInfo");
		GsonRequest<RankList> myReq = new GsonRequest.RequestBuilder<RankList>()//
				.clazz(RankList.class) //
				.addParams("_key", getKey()) //
				.addParams("start", start)// start 每组搜索结果之间
				.addParams("type_id", String.valueOf(rank_type))//
				.addParams("count", COUNT + "") //
				.url(getUrl("charm/rank")) //
				.errorListener(new Response.ErrorListener()
				{
					public void onErrorResponse(VolleyError pError)
					{
						Logger.error(RankLogic.this, pError);
						NotificationCenter.INSTANCE.getObserver(RankCallback.CharmRankInfo.class).onCharmRankListFail();
					}
				}).successListener(new Response.Listener<RankList>()
				{
					@Override
					public void onResponse(RankList list)
					{
						// The token is stored before observers are notified, so an observer can
						// call queryMoreCharmRankList from inside the callback and get the next
						// page.
						charm_start = list.getStart();
						NotificationCenter.INSTANCE.getObserver(RankCallback.CharmRankInfo.class).onCharmRankList(list);
					}
				}).build();
		HttpManager.request(myReq);
	}

	private void queryContributeRankInfo(final String start)
	{
		Logger.info(TAG, "RankLogic::queryContributeRankInfo");
		GsonRequest<RankList> myReq = new GsonRequest.RequestBuilder<RankList>()//
				.clazz(RankList.class) //
				.addParams("_key", getKey()) //
				.addParams("start", start)// start 每组搜索结果之间
				.addParams("type_id", String.valueOf(rank_type))//
				.addParams("count", COUNT + "")//
				.url(getUrl("contribution/rank")) //
				.errorListener(new Response.ErrorListener()
				{
					public void onErrorResponse(VolleyError pError)
					{
						Logger.error(RankLogic.this, pError);
						NotificationCenter.INSTANCE.getObserver(RankCallback.ContributeRankInfo.class).OnContributeRankListFail();
					}
				}).successListener(new Response.Listener<RankList>()
				{
					@Override
					public void onResponse(RankList list)
					{
						contri_start = list.getStart();
						NotificationCenter.INSTANCE.getObserver(RankCallback.ContributeRankInfo.class).OnContributeRankList(list);
					}
				}).build();
		HttpManager.request(myReq);
	}

	/**
	 * Family and room replies use their own nested RankList types, but each still supplies
	 * getStart for paging.
	 */
	private void queryFamilyRankInfo(final String start)
	{
		Logger.info(TAG, "RankLogic::queryFamilyRankInfo");
		GsonRequest<RankList.FamilyList> myReq = new GsonRequest.RequestBuilder<RankList.FamilyList>()//
				.clazz(RankList.FamilyList.class) //
				.addParams("_key", getKey()) //
				.addParams("start", start)// start 每组搜索结果之间
				.addParams("type_id", String.valueOf(rank_type))//
				.addParams("count", COUNT + "")//
				.url(getUrl("family/rank")) //
				.errorListener(new Response.ErrorListener()
				{
					public void onErrorResponse(VolleyError pError)
					{
						Logger.error(RankLogic.this, pError);
						NotificationCenter.INSTANCE.getObserver(RankCallback.FamilyRankInfo.class).onFamilyRankListFail();
					}
				}).successListener(new Response.Listener<RankList.FamilyList>()
				{
					@Override
					public void onResponse(RankList.FamilyList list)
					{
						family_start = list.getStart();
						NotificationCenter.INSTANCE.getObserver(RankCallback.FamilyRankInfo.class).onFamilyRankList(list);
					}
				}).build();
		HttpManager.request(myReq);
	}

	private void queryRoomRankInfo(final String start)
	{
		Logger.info(TAG, "RankLogic::queryRoomRankInfo");
		GsonRequest<RankList.RoomRankList> myReq = new GsonRequest.RequestBuilder<RankList.RoomRankList>()//
				.clazz(RankList.RoomRankList.class) //
				.addParams("_key", getKey()) //
				.addParams("start", start)// start 每组搜索结果之间
				.addParams("type_id", String.valueOf(rank_type))//
				.addParams("count", COUNT + "")//
				.url(getUrl("room/rank")) //
				.errorListener(new Response.ErrorListener()
				{
					public void onErrorResponse(VolleyError pError)
					{
						Logger.error(RankLogic.this, pError);
						NotificationCenter.INSTANCE.getObserver(RankCallback.RoomRankInfo.class).onRoomRankListFail();
					}
				}).successListener(new Response.Listener<RankList.RoomRankList>()
				{
					@Override
					public void onResponse(RankList.RoomRankList list)
					{
						// Saved before notifying, as with the other lists, so the next
						// queryMoreRoomRankList continues from this reply.
						room_start = list.getStart();
						NotificationCenter.INSTANCE.getObserver(RankCallback.RoomRankInfo.class).onRoomRankList(list);
					}
				}).build();
		HttpManager.request(myReq);
	}

	@Override
	public void init()
	{

	}

	public int getRankType()
	{
		return rank_type;
	}

	/**
	 * Any int is accepted and sent as is on the next request. Already loaded pages and stored
	 * tokens are left unchanged.
	 */
	public void setRankType(int rank_type)
	{
		this.rank_type = rank_type;
	}
}
