/*
 * Wraps the IM SDK's tribe service and system conversation so that callers can start tribe
 * requests and receive each outcome through NotificationCenter, on the observer registered for the
 * matching TribeInfoCallback interface. Each request method fetches the service or conversation
 * from OpenImHelper, passes an anonymous OpenImWxCallbackUtil to the SDK, and relays
 * onSuccessSimplify or onErrorSimplify to that observer. When the service is unavailable the call
 * is dropped and no observer fires, so callers never hear back. The class keeps no fields: final
 * parameters captured by the callbacks let observers match a result to the tribe, member or nick
 * that started it. addTribeListener returns an opaque listener object that must later be passed to
 * removeTribeListener to stop change events.
 */
package com.raldelor.jiuban.openim.logic;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWSystemConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.retry.RequestRetry;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.OpenImWxCallbackUtil;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, so overlapping calls share nothing here. The order in which results
 * arrive depends only on when the SDK invokes each callback.
 */
public class OpenImTribeInfoLogic extends BaseLogic {

    /**
     * Declines the given system message through the system conversation. If OpenImHelper has no
     * system conversation, nothing is sent and TribeRejectResult observers are never notified.
     */
    public void reject(final YWSystemMessage message) {
        YWSystemConversation systemConversation = OpenImHelper.getSystemConversation();
        if (systemConversation != null) {
            systemConversation.reject(message, new OpenImWxCallbackUtil("accept") {

                @Override
                public void onSuccessSimplify(Object... result) {
                    // The captured message is passed along with the raw SDK result so observers
                    // can tell which request succeeded. The failure path carries only the code and
                    // info.
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeRejectResult.class).onTribeRejectSuccess(message, result);
                }

                @Override
                public void onErrorSimplify(int code, String info) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeRejectResult.class).onTribeRejectFail(code, info);
                }
            });
        }
    }

    /**
     * Mirrors reject but calls accept on the system conversation and reports to TribeAcceptResult.
     * A missing conversation again means a silent no-op.
     */
    public void accept(final YWSystemMessage message) {
        YWSystemConversation systemConversation = OpenImHelper.getSystemConversation();
        if (systemConversation != null) {
            systemConversation.accept(message, new OpenImWxCallbackUtil("accept") {

                @Override
                public void onSuccessSimplify(Object... result) {
                    // Success hands back the original message plus the SDK's varargs result
                    // unchanged. Observers must know the shape of that result.
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeAcceptResult.class).onTribeAcceptSuccess(message, result);
                }

                @Override
                public void onErrorSimplify(int code, String info) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeAcceptResult.class).onTribeAcceptFail(code, info);
                }
            });
        }
    }

    /**
     * Requires both a service and a non-null tribe. The tribe's own check mode is forwarded, and
     * reason is sent as the request text, so the server applies that tribe's joining rule.
     */
    public void joinTribe(final YWTribe tribe, String reason) {
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService != null && tribe != null) {
            tribeService.joinTribe(new OpenImWxCallbackUtil("joinTribe") {

                @Override
                public void onSuccessSimplify(Object... result) {
                    // The id reported on success is read from the captured tribe, not from the SDK
                    // result.
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeJoinResult.class).onTribeJoinSuccess(tribe.getTribeId(), result);
                }

                @Override
                public void onErrorSimplify(int code, String  info) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeJoinResult.class).onTribeJoinFail(code, info);
                }
            }, tribe.getTribeId(), tribe.getTribeCheckMode(), reason);
        }
    }

    /**
     * Requests the tribe list from the server. The varargs result reaches GetAllTribesFromServer
     * observers untouched, and nothing is cached here.
     */
    public void getAllTribesFromServer() {
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.getAllTribesFromServer(new OpenImWxCallbackUtil("getAllTribesFromServer") {

            @Override
            public void onSuccessSimplify(Object... result) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.GetAllTribesFromServer.class).onGetAllTribesFromServerSuccess(result);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.GetAllTribesFromServer.class).onGetAllTribesFromServerError(code, info);
            }
        });
    }

    /**
     * The member is first resolved to an IYWContact by user id and app key. If that lookup returns
     * null, nothing is sent and no observer fires. member must be non-null because its getters run
     * before any check.
     */
    public void expelMember(final long tribeId, final YWTribeMember member) {
        IYWContact contact = OpenImHelper.getContact(member.getUserId(), member.getAppKey());
        if (null != contact) {
            IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
            if (tribeService == null) {
                return;
            }
            tribeService.expelMember(tribeId, contact, new OpenImWxCallbackUtil("expelMember") {

                @Override
                public void onSuccessSimplify(Object... result) {
                    // Observers receive the tribeId and member object they asked about rather than
                    // the SDK result. They can then drop that member without parsing the response.
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeExpelMember.class).onTribeExpelMemberSuccess(tribeId, member);
                }

                @Override
                public void onErrorSimplify(int code, String info) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeExpelMember.class).onTribeExpelMemberError(code, info);
                }
            });
        }
    }

    /**
     * Loads one tribe's details from the server. Both success and error carry tribeId, so an
     * observer handling several tribes can match each outcome to its request.
     */
    public void getTribeInfoFromServer(final long tribeId) {
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.getTribeFromServer(new OpenImWxCallbackUtil("getTribeFromServer") {

            @Override
            public void onSuccessSimplify(Object... result) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeInfoFromServer.class).onTribeInfoFromServerSuccess(tribeId, result);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeInfoFromServer.class).onTribeInfoFromServerError(tribeId, code, info);
            }
        }, tribeId);
    }

    /**
     * type chooses one of three SDK calls, and all three report to the same TribeMsgRecSet
     * observer. The switch has no default, so any other value makes no call and sends no
     * notification. Example: type 1 calls receiveNotAlertTribeMsg, and on success reports
     * tribe.getTribeId() with the SDK result. tribe must therefore be non-null by the time a
     * success callback runs.
     */
    public void setMsgRecType(final YWTribe tribe, int type) {
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        // 0：屏蔽群消息，1：接收但不提醒，2：取消屏蔽
        switch (type) {
            case 0:
                tribeService.blockTribe(tribe, new OpenImWxCallbackUtil("blockTribe") {

                    @Override
                    public void onSuccessSimplify(Object... result) {
                        // Success reports only the tribe id and raw result, not the chosen type,
                        // so observers must remember which mode they requested.
                        NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMsgRecSet.class).onTribeMsgRecSetSuccess(tribe.getTribeId(), result);
                    }

                    @Override
                    public void onErrorSimplify(int code, String info) {
                        NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMsgRecSet.class).onTribeMsgRecSetError(code, info);
                    }
                });
                break;
            case 1:
                tribeService.receiveNotAlertTribeMsg(tribe, new OpenImWxCallbackUtil("receiveNotAlertTribeMsg") {


                    @Override
                    public void onSuccessSimplify(Object... result) {
                        NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMsgRecSet.class).onTribeMsgRecSetSuccess(tribe.getTribeId(), result);
                    }

                    @Override
                    public void onErrorSimplify(int code, String info) {
                        NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMsgRecSet.class).onTribeMsgRecSetError(code, info);
                    }
                });
                break;
            case 2:
                tribeService.unblockTribe(tribe, new OpenImWxCallbackUtil("unblockTribe") {

                    @Override
                    public void onSuccessSimplify(Object... result) {
                        NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMsgRecSet.class).onTribeMsgRecSetSuccess(tribe.getTribeId(), result);
                    }

                    @Override
                    public void onErrorSimplify(int code, String info) {
                        NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMsgRecSet.class).onTribeMsgRecSetError(code, info);
                    }
                });
                break;
        }
    }

    /**
     * Asks the service for the logged-in user's own member record in tribeId. Both callbacks echo
     * tribeId, so replies for different tribes can be told apart.
     */
    public void getMySelfInfoInTribe(final long tribeId) {
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.getMySelfInfoInTribe(tribeId, new OpenImWxCallbackUtil("getMySelfInfoInTribe") {

            @Override
            public void onSuccessSimplify(Object... result) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeSelfInfo.class).onTribeSelfInfoSuccess(tribeId, result);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeSelfInfo.class).onTribeSelfInfoError(tribeId, code, info);
            }
        });
    }

    /**
     * getMembers and getMembersFromServer both report to the TribeMembersFromServer observer
     * through the same two methods. An observer cannot tell from the callback which of the two
     * produced a result.
     */
    public void getMembers(final long tribeId) {
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.getMembers(new OpenImWxCallbackUtil("getMembers") {

            @Override
            public void onSuccessSimplify(Object... result) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMembersFromServer.class).onTribeMembersFromServerSuccess(tribeId, result);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMembersFromServer.class).onTribeMembersFromServerError(code, info);
            }
        }, tribeId);
    }

    /**
     * Same callback wiring as getMembers, but it calls the service's getMembersFromServer variant.
     * The error callback omits tribeId, so concurrent failures for different tribes look alike to
     * observers.
     */
    public void getMembersFromServer(final long tribeId) {
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.getMembersFromServer(new OpenImWxCallbackUtil("getMembersFromServer") {

            @Override
            public void onSuccessSimplify(Object... result) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMembersFromServer.class).onTribeMembersFromServerSuccess(tribeId, result);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeMembersFromServer.class).onTribeMembersFromServerError(code, info);
            }
        }, tribeId);
    }

    /**
     * A null user is replaced by the logged-in user's own contact before the service check, so
     * passing null renames oneself within the tribe.
     */
    public void modifyTribeUserNick(final long tribeId, IYWContact user, final String newUserNick){
        if (user == null) {
            user = OpenImHelper.getSelfContcat();
        }
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.modifyTribeUserNick(tribeId, user, newUserNick, new OpenImWxCallbackUtil("modifyTribeUserNick") {

            @Override
            public void onSuccessSimplify(Object... result) {
                // Success reports the requested newUserNick rather than anything from the SDK
                // result. Observers can update their display without re-reading the member.
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.ModifyTribeNick.class).onModifyTribeNickSuccess(tribeId, newUserNick);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.ModifyTribeNick.class).onModifyTribeNickError(code, info);
            }
        });
    }

    /**
     * Leaves the tribe for the current user. Success tells ExitFromTribe observers only the
     * tribeId, and failure only code and info.
     */
    public void exitFromTribe(final long tribeId){
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.exitFromTribe(new OpenImWxCallbackUtil("disbandTribe") {

            @Override
            public void onSuccessSimplify(Object... result) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.ExitFromTribe.class).onExitFromTribeSuccess(tribeId);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.ExitFromTribe.class).onExitFromTribeError(code, info);
            }
        },  tribeId);

    }

    /**
     * Name and notice are sent in one request, so both values are always submitted together.
     */
    public void modifyTribeInfo(final long tribeId,final String tribeName,final String notice){
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.modifyTribeInfo(new OpenImWxCallbackUtil("modifyTribeInfo") {

            @Override
            public void onSuccessSimplify(Object... result) {
                // The raw SDK result is forwarded with tribeId. This logic does not check whether
                // either field actually changed.
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.ModifyTribeInfo.class).onModifyTribeInfoSuccess(tribeId,result);
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.ModifyTribeInfo.class).onModifyTribeInfoError(code,info);
            }
        },tribeId,tribeName,notice);

    }

    /**
     * RequestRetry.build receives this logic, the three request arguments and the caller's earlier
     * retry. It runs before the service check. checkMode is converted to YWTribeCheckMode through
     * getEnumType when the request is issued.
     */
    public void modifyTribeCheckMode(final long tribeId, int checkMode, String chechContent, final RequestRetry retry){
        final RequestRetry requestRetry = RequestRetry.build(this, tribeId, checkMode, chechContent, retry);
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        try {
            tribeService.modifyTribeCheckMode(new OpenImWxCallbackUtil("modifyTribeCheckMode") {

                @Override
                public void onSuccessSimplify(Object... result) {
                    // requestRetry.success() runs before the observer is told, so retry
                    // bookkeeping is settled by the time UI code reacts.
                    requestRetry.success();
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeCheckMode.class).onTribeCheckModeSuccess(tribeId, result);
                }

                @Override
                public void onErrorSimplify(int code, String info) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeCheckMode.class).onTribeCheckModeError(code, info);
                }
            },tribeId, YWTribeCheckMode.getEnumType(checkMode),chechContent);
        } catch (Throwable e) {
            // Anything thrown while issuing the request, including from the check-mode conversion,
            // ends here. Only the stack trace is printed, and the error observer is not called for
            // it.
            e.printStackTrace();
        }
    }

    /**
     * tribeId must be positive, otherwise null is returned and nothing is registered. Beyond that
     * check, the id is not passed to the service and not used inside the listener.
     */
    public Object addTribeListener(final long tribeId){
        if(tribeId<=0){
            return null;
        }

        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService != null) {
            // Each callback only relays its arguments to the TribeChangeListener observer, so the
            // real handling of invites, joins, quits, removals, destruction and role changes lives
            // wherever that observer is registered.
            IYWTribeChangeListener listener = new IYWTribeChangeListener(){

                @Override
                public void onInvite(YWTribe tribe, YWTribeMember invited) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onInvite(tribe, invited);
                }

                @Override
                public void onUserJoin(YWTribe tribe, YWTribeMember newer) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onUserJoin(tribe, newer);
                }

                @Override
                public void onUserQuit(YWTribe tribe, YWTribeMember loser) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onUserQuit(tribe, loser);
                }

                @Override
                public void onUserRemoved(YWTribe tribe, YWTribeMember removed) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onUserRemoved(tribe, removed);
                }

                @Override
                public void onTribeDestroyed(YWTribe tribe) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onTribeDestroyed(tribe);
                }

                @Override
                public void onTribeInfoUpdated(YWTribe tribe) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onTribeInfoUpdated(tribe);
                }

                @Override
                public void onTribeManagerChanged(YWTribe tribe, YWTribeMember manager) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onTribeManagerChanged(tribe, manager);
                }

                @Override
                public void onTribeRoleChanged(YWTribe tribe, YWTribeMember member) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onTribeRoleChanged(tribe, member);
                }
            };
            // Every call creates and registers a new listener instance. Each returned object has
            // to be kept and handed to removeTribeListener on its own.
            tribeService.addTribeListener(listener);

            // Returned as Object so callers can store it without depending on the SDK listener
            // type.
            return listener;
        }

        // Reached when the service is unavailable. Callers get null, the same value as for a
        // non-positive tribeId.
        return null;
    }

    /**
     * Accepts the Object from addTribeListener. Null or any non-listener value is ignored without
     * error, as is a missing service.
     */
    public void removeTribeListener(Object listener){
        if(listener==null || !(listener instanceof IYWTribeChangeListener)){
            return ;
        }

        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        tribeService.removeTribeListener((IYWTribeChangeListener)listener);
    }

    /**
     * 设置普通成员是否可以@全体成员
     */
    public void setAtAllForNormalMembers(final long tribeId, boolean enable) {
        // enable picks either the enable or the disable SDK call, and both report to the same
        // TribeAtAllForNormalMembers observer. A success says nothing about which direction was
        // applied, beyond the SDK result and the caller's own enable value.
        IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
        if (tribeService == null) {
            return;
        }
        if(enable){

            tribeService.enableAtAllForNormalMembers(tribeId, new OpenImWxCallbackUtil("enableAtAllForNormalMembers") {
                @Override
                public void onSuccessSimplify(Object... result) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeAtAllForNormalMembers.class).onTribeAtAllForNormalMembersSuccess(tribeId, result);
                }

                @Override
                public void onErrorSimplify(int code, String info) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeAtAllForNormalMembers.class).onTribeAtAllForNormalMembersError(code, info);
                }
            });

        } else {

            tribeService.disableAtAllForNormalMembers(tribeId, new OpenImWxCallbackUtil("disableAtAllForNormalMembers") {
                @Override
                public void onSuccessSimplify(Object... result) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeAtAllForNormalMembers.class).onTribeAtAllForNormalMembersSuccess(tribeId, result);
                }

                @Override
                public void onErrorSimplify(int code, String info) {
                    NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeAtAllForNormalMembers.class).onTribeAtAllForNormalMembersError(code, info);
                }
            });
        }
    }

    /**
     * Fetches the logged-in user's nick within tribeId by asking the server for a one-element
     * contact list. If there is no self contact, nothing is requested.
     */
    public void updateLoginUserTribeNick(final long tribeId) {
        IYWContact selfContact = OpenImHelper.getSelfContcat();
        if (selfContact != null) {
            List<IYWContact> list = new ArrayList<IYWContact>();
            list.add(selfContact);
            IYWTribeService tribeService = OpenImHelper.getIYWTribeService();
            if (tribeService == null) {
                return;
            }
            // The SDK receives a fresh ArrayList built from the single-entry list.
            tribeService.getTribeMemberNickFromServer(tribeId, new ArrayList<IYWContact>(list),
                    new OpenImWxCallbackUtil("getTribeMemberNickFromServer") {

                        @Override
                        public void onSuccessSimplify(Object... result) {
                            // Observers get tribeId with the raw result and must pull the nick for
                            // the self contact out of it themselves.
                            NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeNick.class).onTribeNickSuccess(tribeId, result);
                        }

                        @Override
                        public void onErrorSimplify(int code, String info) {
                            NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeNick.class).onTribeNickError(code, info);
                        }
                    });
        }
    }
    /**
     * Required by BaseLogic. It is empty because this class holds no state to prepare before its
     * request methods are used.
     */
    @Override
    public void init() {
    }


}
