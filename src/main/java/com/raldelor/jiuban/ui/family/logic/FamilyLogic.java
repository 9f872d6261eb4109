/*
 * Wraps the family feature's server calls for the UI. Each public action builds a request with the
 * session key through RequestBuilder. Its listeners report the outcome to the matching
 * FamilyCallback observer from NotificationCenter instead of returning a value. Recommended
 * families and member lists are paged with a server-supplied cursor kept in two fields, so a
 * "more" call follows a successful "first" call. Creating a family, and editing one with a local
 * picture, first uploads the image and then posts the family fields with the returned url. A group
 * of predicates reads a UserInfo's family status to separate no family, member, applicant and
 * pending creator.
 */
package com.raldelor.jiuban.ui.family.logic;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.api.request.UploadImage;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import org.json.JSONObject;

public class FamilyLogic extends BaseLogic
{
	private static final String TAG = "FamilyLogic";
	/**
	 * Page size sent as the "count" parameter of both paged lists, as the string "24".
	 */
	private final static int COUNT = 24;
	/**
	 * Selects the create path and the CreateFamilyResult callbacks in updateLoadFamilyInfo; any
	 * other value selects update.
	 */
	private static final int CREATE_FAMILY_TYPE = 0;
	private static final int UPDATE_FAMILY_TYPE = 1;
	/**
	 * Sent as the type_id of the manager request; only OPERAT_MANAGER_ADD is tested in the
	 * listeners, so this value ends in the delete callbacks.
	 */
	private static final int OPTERAT_MANAGER_DEL = 0;
	private static final int OPERAT_MANAGER_ADD = 2;
	
	/**
	 * Cursor returned by the last successful recommend page; it is sent back as "start" by
	 * queryMoreRecommends, and the empty string means the first page.
	 */
	private String recommendStart = "";
	/**
	 * Member-list cursor, shared by every family id, so a "more" call continues whichever family
	 * was queried last.
	 */
	private String memberStart = "";
	
	/**
	 * The empty start string is both the request cursor and the flag that picks the First or More
	 * observer method, on success and on failure alike.
	 */
	private void queryRecommendInfo(final String start)
	{
		new RequestBuilder<FamilyInfo.RecommendResult>().addParams("_key", getKey())
				.addParams("start", start)
				.addParams("count", COUNT + "")
				.url(getUrl("family/list"))
				.errorListener(new HttpErrorEvent()
				{

					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::queryRecommendInfo::onError" + msg);
						if (start.length() == 0)
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.RecommendInfo.class).onFirstRecommendListFail();
						} else
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.RecommendInfo.class).onMoreRecommendListFail();
						}						
					}
					
				})
				.successListener(new HttpSuccessEvent<FamilyInfo.RecommendResult>()
				{

					@Override
					public void onSuccess(FamilyInfo.RecommendResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::queryRecommendInfo::onSuccess");
						// The cursor is saved before notifying, so an observer that immediately
						// asks for more gets the new position. Example: first page returns start
						// "48" and more 1; the next queryMoreRecommends sends start "48" and
						// reaches onMoreRecommendListSuccess.
						recommendStart = result.getStart();
						// Only the exact value 1 counts as more pages; any other value, including
						// 0, ends paging.
						boolean hasMore = (result.getMore() == 1);
						
						if (start.length() == 0)
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.RecommendInfo.class).onFirstRecommendListSuccess(result, hasMore);
						} else
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.RecommendInfo.class).onMoreRecommendListSuccess(result, hasMore);
						}						
					}
				})
				.build();
	}
	
	public void queryFirstRecommends()
	{
		Logger.info(TAG, "FamilyLogic::queryFirstRecommends");
		// Resetting here means a failed first request still leaves the cursor empty, so a later
		// "more" call repeats the first page rather than an old position.
		recommendStart = "";
		queryRecommendInfo("");
	}
	
	public void queryMoreRecommends()
	{
		Logger.info(TAG, "FamilyLogic::queryMoreRecommends");
		queryRecommendInfo(recommendStart);
	}
	
	/**
	 * One-shot lookup without paging; the result object goes to the observer unchanged.
	 */
	public void queryFamilyInfo(long familyId)
	{
		Logger.info(TAG, "FamilyLogic::queryFamilyInfo familyId:" + familyId);
		new RequestBuilder<FamilyInfo.FamilyResult>().addParams("_key", getKey())
				.addParams("familyId",String.valueOf(familyId))
				.url(getUrl("family/info"))
				.errorListener(new HttpErrorEvent()
				{

					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::queryFamilyInfo::onError" + msg);
						NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyInfoResult.class).onFamilyInfoFail();
					}
					
				})
				.successListener(new HttpSuccessEvent<FamilyInfo.FamilyResult>()
				{

					@Override
					public void onSuccess(FamilyInfo.FamilyResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::queryFamilyInfo::onSuccess");
						NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyInfoResult.class).onFamilyInfoSuccess(result);
					}
				})
				.build();
	}
	
	/**
	 * Same cursor and First/More routing as queryRecommendInfo, but the cursor lands in
	 * memberStart and the request also carries the family id.
	 */
	private void qureyFamilyMemberInfo(final String start, long familyId)
	{
		new RequestBuilder<FamilyInfo>().addParams("_key", getKey())
				.addParams("familyId", String.valueOf(familyId))
				.addParams("start", start)
				.addParams("count", COUNT + "")
				.url(getUrl("family/user/list"))
				.errorListener(new HttpErrorEvent()
				{
					
					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::qureyFamilyMemberInfo::onError" + msg);
						if (start.length() == 0)
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.MemberInfo.class).onFirstMemberInfoFail();
						} else
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.MemberInfo.class).onMoreMemberInfoFail();
						}
					}
				})
				.successListener(new HttpSuccessEvent<FamilyInfo>()
				{
					@Override
					public void onSuccess(FamilyInfo result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::qureyFamilyMemberInfo::onSuccess");
						// Overwrites the single shared member cursor regardless of which familyId
						// was requested.
						memberStart = result.getStart();
						boolean hasMore = (result.getMore() == 1);
						if (start.length() == 0)
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.MemberInfo.class).onFirstMemberInfoSuccess(result, hasMore);
						} else
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.MemberInfo.class).onMoreMemberInfoSuccess(result, hasMore);
						}
					}
				})
				.build();
	}

	public void queryFirstMembers(long familyId)
	{
		Logger.info(TAG, "FamilyLogic::queryFirstMembers familyId:" + familyId);
		memberStart = "";
		qureyFamilyMemberInfo("", familyId);
	}
	
	/**
	 * Pass the same familyId as the preceding queryFirstMembers, because memberStart is not tied
	 * to a family.
	 */
	public void queryMoreMembers(long familyId)
	{
		Logger.info(TAG, "FamilyLogic::queryMoreMembers familyId:" + familyId);
		qureyFamilyMemberInfo(memberStart, familyId);
	}

	/**
	 * Two requests in sequence: the image upload runs first, and only its success with status 1
	 * triggers the create post with the uploaded url. Every failure reports
	 * onCreateFamilyFail(-1).
	 */
	public void ceateFamily(String imageFile, final String name, final String notice, final long qq_group)
	{
		Logger.info(TAG, "FamilyLogic::ceateFamily");
		UploadImage uploadImg = new UploadImage();
		uploadImg.setFileName(imageFile);
		uploadImg.setRequestListener(new HttpSuccessEvent<JSONObject>()
		{

			@Override
			public void onSuccess(JSONObject result, String strCode, int _errorCode)
			{
				Logger.info(TAG, "ceateFamily::onSuccess" + result.toString());
				// optInt returns 0 when "status" is missing, so a reply without it is treated as a
				// failed upload.
				if (result.optInt("status") == 1)
				{
					String url = result.optString("url");
					updateLoadFamilyInfo(url, name, notice, qq_group, CREATE_FAMILY_TYPE);
				} else
				{
					NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(-1);
				}
			}
		}, 
		new HttpErrorEvent()
		{

			@Override
			public void onError(String msg, String strCode, int _errorCode)
			{
				Logger.info(TAG, "ceateFamily::onSuccess" + msg);
				NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(-1);
			}
		});
		// Runs after both listeners are attached, so the upload result always has somewhere to go.
		uploadImg.execute();
	}
	
	/**
	 * Posts the family fields to family/create or family/update depending on type. Every outcome
	 * is routed back to the create or update observer by the same type test. Any non-1 sucstatus,
	 * an exception while reading it, or a transport error reports failure with code -1.
	 */
	private void updateLoadFamilyInfo(final String image, final String name, final String notice, final long qq_group, final int type)
	{
		Logger.info(TAG, "FamilyLogic::updateLoadFamilyInfo type:" + type);
		// Example: CREATE_FAMILY_TYPE (0) gives "family/create"; UPDATE_FAMILY_TYPE (1) gives
		// "family/update".
		String path = (type == CREATE_FAMILY_TYPE)? "family/create" : "family/update";
		// method 1: POST
		new RequestBuilder<HttpResult>().method(1)
				.addParams("_key", getKey())
				.addParams("family_name", name)
				.addParams("family_notice", notice)
				.addParams("qq_group", String.valueOf(qq_group))
				.addParams("image", image)
				.url(getUrl(path))
				.errorListener(new HttpErrorEvent()
				{
					
					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::createFamily::onError" + msg);
						if (type == CREATE_FAMILY_TYPE)
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(-1);
						} else
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(-1);
						}
					}
				})
				.successListener(new HttpSuccessEvent<HttpResult>()
				{
					@Override
					public void onSuccess(HttpResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::createFamily::onSuccess" + result.toString());
						try
						{
							if (result.getSucstatus() == 1)
							{
								if (type == CREATE_FAMILY_TYPE)
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilySuccess();
								} else
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilySuccess();
								}								
							}else
							{
								if (type == CREATE_FAMILY_TYPE)
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(-1);
								} else
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(-1);
								}
							}
						}catch (Exception e)
						{
							e.printStackTrace();
							if (type == CREATE_FAMILY_TYPE)
							{
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(-1);
							} else
							{
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(-1);
							}
						}
					}
				})
				.build();
	}

	/**
	 * True only for a non-null user with no family object at all; a null user is neither in nor
	 * out of a family for these checks.
	 */
	public boolean isUserNotInFamily(UserInfo user)
	{
		return ((user != null) && (user.getFamily() == null));
	}
	
	/**
	 * Membership requires userstatus 1; a family object alone is not enough.
	 */
	public boolean isUserInfamily(UserInfo user)
	{
		return ((user != null) && (user.getFamily() != null) && user.getFamily().getUserstatus() == 1);
	}
	
	/**
	 * Applicant means userstatus 0 with a family that is not pending creation. Example: userstatus
	 * 0 and familystatus 1 gives true. Userstatus 0 and familystatus 0 counts as creating instead,
	 * so the two states never overlap.
	 */
	public boolean isUserInApplyFamily(UserInfo user)
	{
		return ((user != null) && (user.getFamily() != null) &&
				!isUserInfamily(user) && !isUserInCreatingFamily(user) && user.getFamily().getUserstatus() == 0);
	}
	
	public boolean isUserInCreatingFamily(UserInfo user)
	{
		// Pending creator: the user has a family but is not a confirmed member, and the family's
		// status is 0.
		return ((user != null) && (user.getFamily() != null) &&
				!isUserInfamily(user) && user.getFamily().getFamilystatus() == 0);
	}
	
	/**
	 * isUserInfamily is evaluated first and short-circuits, so getFamily() is known non-null
	 * before its level is read.
	 */
	public boolean isOWInFamily(UserInfo user)
	{
		return (isUserInfamily(user) && user.getFamily().getFamilylevel() == FamilyInfo.FAMILY_OWNER);
	}
	
	public boolean isVPInfamily(UserInfo user)
	{
		return (isUserInfamily(user) && user.getFamily().getFamilylevel() == FamilyInfo.FAMILY_VP);
	}
	
	/**
	 * Sends a join application for the given family; success means the server accepted the
	 * application (sucstatus 1). Membership itself still reads userstatus through isUserInfamily.
	 */
	public void addFamily(long familyId)
	{
		Logger.info(TAG, "FamilyLogic::addFamily familyId:" + familyId);
		new RequestBuilder<HttpResult>().addParams("_key", getKey())
				.addParams("familyId", String.valueOf(familyId))
				.url(getUrl("family/user/apply"))
				.errorListener(new HttpErrorEvent()
				{
					
					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::createFamily::onError" + msg);
						NotificationCenter.INSTANCE.getObserver(FamilyCallback.AddFamilyResult.class).onAddFamilyFail();
					}
				})
				.successListener(new HttpSuccessEvent<HttpResult>()
				{

					@Override
					public void onSuccess(HttpResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::createFamily::onSuccess" + result.toString());
						try
						{
							// Only sucstatus 1 notifies success; an exception while reading the
							// result is only logged and reaches no observer.
							if (result.getSucstatus() == 1)
							{
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.AddFamilyResult.class).onAddFamilySuccess();							
							} else 
							{
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.AddFamilyResult.class).onAddFamilyFail();	
							}
						}catch (Exception e)
						{
							Logger.error(TAG, e);
						}
					}
				})
				.build();
	}
	
	public void inviteFamily(long providerId)
	{
		
	}
	
	/**
	 * Approves an application with a fixed type_id of "1". On success, applyId and same_entry are
	 * passed back to the observer so the UI can tell which application went through.
	 */
	public void passFamilyApply(final long applyId, final String same_entry)
	{
		// The logger is given a format string with %d and %s placeholders and the two values as
		// arguments.
		Logger.info(TAG, "FamilyLogic::passFamilyApply applyId: %d same_enty: %s", applyId, same_entry);
		new RequestBuilder<HttpResult>().addParams("_key", getKey())
				.addParams("apply_id", String.valueOf(applyId))
				.addParams("type_id", "1")
				.addParams("same_entry", same_entry)
				.url(getUrl("family/user/audit"))
				.errorListener(new HttpErrorEvent()
				{

					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::passFamilyApply::onError" + msg);
						NotificationCenter.INSTANCE.getObserver(FamilyCallback.PassFamilyApply.class).onPassFamilyApplyFail();
						
					}
				})
				.successListener(new HttpSuccessEvent<HttpResult>()
				{

					@Override
					public void onSuccess(HttpResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::passFamilyApply::onSuccess" + result.toString());
						try
						{
							if (result.getSucstatus() == 1)
							{
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.PassFamilyApply.class).onPassFamilyApplySuccess(applyId, same_entry);
							} else
							{
								Logger.error(TAG, "FamilyLogic::passFamilyApply::onError" + result.toString());
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.PassFamilyApply.class).onPassFamilyApplyFail();
							}
						}catch (Exception e)
						{
							Logger.error(TAG, e);
						}
					}
				})
				.build();
	}
	
	/**
	 * Leaves the current family; no family id is sent, so the server works from the session key
	 * alone.
	 */
	public void quitFamily()
	{
		Logger.info(TAG, "FamilyLogic::quitFamily");
		new RequestBuilder<HttpResult>().addParams("_key", getKey())
				.url(getUrl("family/exit"))
				.errorListener(new HttpErrorEvent()
				{

					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::quitFamily::onError" + msg);
						// The failure code comes from getErrorCode, given the transport message
						// here and the result's string form when sucstatus is not 1.
						NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyOperation.class).onQuitFamilyFail(getErrorCode(msg));
					}
				})
				.successListener(new HttpSuccessEvent<HttpResult>()
				{

					@Override
					public void onSuccess(HttpResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::quitFamily::onSuccess" + result.toString());
						try
						{
							if (result.getSucstatus() == 1)
							{
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyOperation.class).onQuitFamilySuccess();							
							} else 
							{
								Logger.error(TAG, "FamilyLogic::quitFamily::onError" + result.toString());
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyOperation.class).onQuitFamilyFail(getErrorCode(result.toString()));	
							}
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				})
				.build();
	}
	
	/**
	 * Uses the same exit request and the same FamilyOperation quit callbacks as quitFamily, so
	 * observers cannot tell the two apart.
	 */
	public void dismissFamily()
	{
		Logger.info(TAG, "FamilyLogic::dismissFamily");
		quitFamily();
	}
	
	/**
	 * With a local path the picture is uploaded first and its returned url is posted. With a value
	 * starting with "http", the update is posted at once with that url. Every failure reports
	 * onUpdateFamilyFail(-1).
	 */
	public void editFamilyInfo(final String imageFile, final String name, final String notice, final long qq_group)
	{
		Logger.info(TAG, "FamilyLogic::editFamilyInfo");
		// a local file is uploaded first; an existing http url is sent as is
		if (imageFile.indexOf("http", 0) != 0)
		{
			UploadImage uploadImg = new UploadImage();
			uploadImg.setFileName(imageFile);
			uploadImg.setRequestListener(new HttpSuccessEvent<JSONObject>()
			{

				@Override
				public void onSuccess(JSONObject result, String strCode, int _errorCode)
				{
					Logger.info(TAG, "editFamilyInfo::onSuccess" + result.toString());
					if (result.optInt("status") == 1)
					{
						String url = result.optString("url");
						updateLoadFamilyInfo(url, name, notice, qq_group, UPDATE_FAMILY_TYPE);
					} else
					{
						Logger.info(TAG, "editFamilyInfo::onError staus=0");
						NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(-1);
					}
				}
			}, 
			new HttpErrorEvent()
			{

				@Override
				public void onError(String msg, String strCode, int _errorCode)
				{
					Logger.error(TAG, "editFamilyInfo::onError" + msg);
					NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(-1);
				}
			});
			uploadImg.execute();
		} else
		{
			updateLoadFamilyInfo(imageFile, name, notice, qq_group, UPDATE_FAMILY_TYPE);
		}
	}
	
	/**
	 * Shared body for setManager and delManager. The type is sent as type_id and also chooses the
	 * Set or Del callbacks. Transport errors carry getErrorCode and getErrorMessage from the
	 * message; a non-1 sucstatus reports -1 with a null message.
	 */
	private void operatMannger(final int uid, final int type)
	{
		Logger.info(TAG, "FamilyLogic::operatMannger");
		new RequestBuilder<HttpResult>().addParams("_key", getKey())
				.addParams("user_id", String.valueOf(uid))
				.addParams("type_id", String.valueOf(type))
				.url(getUrl("family/add/manger"))
				.errorListener(new HttpErrorEvent()
				{

					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::setManager::onError" + msg);
						// Only OPERAT_MANAGER_ADD (2) selects the set callbacks; every other type,
						// including OPTERAT_MANAGER_DEL (0), goes to the delete callbacks.
						if (type == OPERAT_MANAGER_ADD)
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class)
								.onSetManagerFail(uid,getErrorCode(msg), getErrorMessage(msg));
						} else 
						{
							NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class)
							.onDelManagerFail(uid,getErrorCode(msg), getErrorMessage(msg));
						}
					}
				})
				.successListener(new HttpSuccessEvent<HttpResult>()
				{

					@Override
					public void onSuccess(HttpResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::createFamily::onSuccess" + result.toString());
						try
						{
							if (result.getSucstatus() == 1)
							{
								if (type == OPERAT_MANAGER_ADD)
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onSetManagerSuccess(uid);
								} else
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onDelManagerSuccess(uid);
								}							
							} else 
							{
								Logger.error(TAG, "FamilyLogic::createFamily::onError" + result.toString());
								if (type == OPERAT_MANAGER_ADD)
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onSetManagerFail(uid,-1, null);
								} else 
								{
									NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onDelManagerFail(uid,-1, null);
								}	
							}					
						} catch (Exception e)
						{
							Logger.error(TAG, e);
						}	
					}
				})
				.build();
	}
	
	/**
	 * Example: setManager(7) sends user_id "7" and type_id "2", and success calls
	 * onSetManagerSuccess(7).
	 */
	public void setManager(int uid)
	{
		Logger.info(TAG, "FamilyLogic::setManager uid:" + uid);
		operatMannger(uid, OPERAT_MANAGER_ADD);
	}
	
	public void delManager(int uid)
	{
		Logger.info(TAG, "FamilyLogic::delManager uid:" + uid);
		operatMannger(uid, OPTERAT_MANAGER_DEL);
	}

	/**
	 * Removes a member by user id. Transport errors carry the parsed code and message; a non-1
	 * sucstatus reports -1 with a null message; both echo the uid so the list can update the right
	 * row.
	 */
	public void kickoutFamily(final int uid)
	{
		Logger.info(TAG, "FamilyLogic::kickoutFamily");
		new RequestBuilder<HttpResult>().addParams("_key", getKey())
				.addParams("user_id", String.valueOf(uid))
				.url(getUrl("family/boot"))
				.errorListener(new HttpErrorEvent()
				{

					@Override
					public void onError(String msg, String strCode, int _errorCode)
					{
						Logger.error(TAG, "FamilyLogic::kickoutFamily::onError" + msg);
						NotificationCenter.INSTANCE.getObserver(FamilyCallback.KickOutMember.class).onKickOutMemberFail(uid,getErrorCode(msg), getErrorMessage(msg));
					}
				})
				.successListener(new HttpSuccessEvent<HttpResult>()
				{

					@Override
					public void onSuccess(HttpResult result, String strCode, int _errorCode)
					{
						Logger.info(TAG, "FamilyLogic::kickoutFamily::onSuccess" + result.toString());
						try
						{
							if (result.getSucstatus() == 1)
							{
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.KickOutMember.class).onKickOutMemberSuccess(uid);							
							}else 
							{
								Logger.error(TAG, "FamilyLogic::kickoutFamily::onError" + result.toString());
								NotificationCenter.INSTANCE.getObserver(FamilyCallback.KickOutMember.class).onKickOutMemberFail(uid,-1, null);	
							}
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				})
				.build();
	}
	
	/**
	 * Prefers the family number when it is non-zero and falls back to the internal id. Example:
	 * fno 0 and id 57 gives 57; fno 1203 gives 1203. A null family gives 0.
	 */
	public int getFamilyDisplayId(Family.FamilyEntity family)
	{

		if (family != null)
		{
			if (family.getFno() != 0)
			{
				return family.getFno();
			} else
			{
				return family.getId();
			}
		}
		return 0;
	}

	@Override
	public void init()
	{
	}
}
