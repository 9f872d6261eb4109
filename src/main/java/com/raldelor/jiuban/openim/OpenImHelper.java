/*
 * Static wrapper over the OpenIM SDK that keeps the current user id, kit and tribe service in
 * static fields and answers conversation, contact and tribe queries, mostly returning null, 0 or
 * false when no kit exists. init runs once at app start, resetting that state and starting the SDK
 * in the main process only. login calls setCurUserid to build a new kit and its contact-service
 * hooks, then logs in, attaching an unread listener and notifying observers on success. logout
 * clears the shared state only if the kit has not changed meanwhile. The SDK's profile cache is
 * reached by reflection and handed to OpenImProfileCacheUtil.
 */
package com.raldelor.jiuban.openim;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageLoader;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWSystemConversation;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.presenter.contact.IMProfileCacheUtil;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wxlib.util.SysUtil;
import com.raldelor.jiuban.api.bean.OpenImExtra;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.retry.RequestRetryStatic;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.openim.callback.IMLoginCallback;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.ui.openim.custom.SmilyCustomSample;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.basicUtils.ArrayUtils;
import com.galnoro.common.commonUtils.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OpenImHelper {
    private static final String TAG = "OpenImHelper";

    /**
     * Filled lazily by getIYWTribeService and cleared together with mIMKit in init, setCurUserid
     * and a successful logout, so it never outlives its kit.
     */
    private static IYWTribeService mTribeService;
    private static YWIMKit mIMKit;
    private static String curUserid;
    /**
     * Created once and never reset; getProfileCacheUtil re-points it at the current contact
     * service's cache on every call.
     */
    private static OpenImProfileCacheUtil mProfileCacheUtil;

    /**
     * Only this getter creates the kit on demand, when a user id is set and no kit exists.
     * getIMCore and the service getters read mIMKit directly and return null until this method or
     * setCurUserid has built it.
     */
    public static YWIMKit getYWIMKit() {
        if (mIMKit == null && !TextUtils.isEmpty(curUserid)) {
            mIMKit = YWAPI.getIMKitInstance(curUserid, AppConfig.getOpenimAppKey());
        }
        return mIMKit;
    }

    public static void notifyContactProfileUpdate() {
        IYWContactService service = getContactService();
        if (service != null) {
            service.notifyContactProfileUpdate();
        }
    }

    /**
     * Does nothing when the reflective cache wrapper is unavailable, for example before a kit
     * exists.
     */
    public static void clearContactInfoCache(String uid) {
        OpenImProfileCacheUtil util = getProfileCacheUtil();
        if (util != null) {
            util.clearCache(uid, AppConfig.getOpenimAppKey());
        }
    }

    /**
     * substring(8) drops the first eight characters, so a sender "abcdefgh10086" yields "10086". A
     * sender shorter than eight characters throws StringIndexOutOfBoundsException, and a null
     * sender gives null.
     */
    public static String getFromUserId(Message message) {
        String uid = null;
        if (message.getFrom() != null) {
            // strip the 8-character account prefix
            uid = message.getFrom().substring(8);
        }
        return uid;
    }

    public static int getSubTypeMask(YWMessage message) {
        // Keeps the low four bits of the subtype, a value from 0 to 15; for example, 0x23 gives 3
        // and 0x1f gives 15.
        return message.getSubType() & 0x0f;
    }

    /**
     * 获取群通知最新的一条消息
     *
     * @return
     */
    public static YWMessage getTribeLastestMessage() {
        YWSystemConversation systemConversation = getSystemConversation();
        if (systemConversation != null) {
            return systemConversation.getLastestMessage();
        }
        return null;
    }

    /**
     * 获取群系统对象
     *
     * @param tribeId openim群id
     * @return
     */
    public static YWTribe getTribe(long tribeId) {
        IYWTribeService service = getIYWTribeService();
        if (service == null) {
            return null;
        }
        return service.getTribe(tribeId);
    }

    public static YWIMCore getIMCore() {
        if (mIMKit != null) {
            return mIMKit.getIMCore();
        }
        return null;
    }

    public static String getLoginUserId() {
        YWIMCore core = getIMCore();
        if (core != null) {
            return core.getLoginUserId();
        }
        return null;
    }

    public static String getLoginLongUserId() {
        YWIMCore core = getIMCore();
        if (core != null) {
            return core.getLongLoginUserId();
        }
        return null;
    }

    public static boolean isSelf(YWTribeMember tribeMember) {
        // TextUtils.equals treats two nulls as equal. So with no IM core, where the login id is
        // null, a member whose user id is null still counts as self.
        return tribeMember != null && TextUtils.equals(tribeMember.getUserId(), getLoginUserId());
    }

    public static IYWContactService getContactService() {
        if (mIMKit != null) {
            return mIMKit.getContactService();
        }
        return null;
    }

    public static OpenImExtra toOpenImExtra(YWProfileInfo profile) {
        if (profile == null) {
            return null;
        }

        try {
            // The profile's email field carries the serialized extra that OpenImExtra.parse reads;
            // any exception from parsing is printed and turns into a null result.
            return OpenImExtra.parse(profile.email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Re-reads the contact service's private field "profileCacheUtil" by reflection on each call,
     * so the wrapper follows the current kit's service. getDeclaredField sees only fields declared
     * on the service's own runtime class, not inherited ones. Returns null when there is no
     * contact service or the field cannot be read, even though mProfileCacheUtil itself has been
     * created.
     */
    public static OpenImProfileCacheUtil getProfileCacheUtil() {
        if (mProfileCacheUtil == null) {
            mProfileCacheUtil = new OpenImProfileCacheUtil();
        }

        // 通过反射获取
        IYWContactService service = getContactService();
        if (service != null) {
            try {
                Field field = service.getClass().getDeclaredField("profileCacheUtil");
                field.setAccessible(true);
                IMProfileCacheUtil profileCacheUtil = (IMProfileCacheUtil) field.get(service);
                mProfileCacheUtil.setProfileCacheUtil(profileCacheUtil);
                return mProfileCacheUtil;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static IYWContact getSelfContcat() {
        // Has no null checks: with no kit or no contact service, for example before any user id is
        // set, this throws NullPointerException.
        return (getContactService().getContactProfileInfo(getYWIMKit().getIMCore()
                .getLoginUserId(), getYWIMKit().getIMCore().getAppKey()));
    }

    public static boolean isHost(YWTribeMember member) {
        // Compares the raw role code with 1. isManager(YWTribeMember) below accepts every code
        // except 4, so a member with code 1 passes both.
        return member != null && member.getTribeRole() == 1;
    }

    public static boolean isManager(YWTribeMember member) {

        if (member != null) {
            return member.getTribeRole() != 4;
        }

        return false;
    }

    /**
     * 群配置缓存
     */
    public static YWTribeSettingsModel getyWTribeSettingsModel(long tribeId) {
        // Reads only the in-memory tribe settings cache and fetches nothing; null when the
        // settings singleton is missing or the tribe id has no entry.
        YWTribeSettingsModel yWTribeSettingsModel = null;
        YWIMPersonalSettings ywPersonalSettings = YWIMPersonalSettings.getInstance();
        if (ywPersonalSettings != null) {
            Map<Long, YWTribeSettingsModel> settingsCache = ywPersonalSettings.getTribeSettingCache();
            if (settingsCache.containsKey(tribeId)) {
                yWTribeSettingsModel = settingsCache.get(tribeId);
            }
        }
        return yWTribeSettingsModel;
    }

    public static int getTribeMsgRecType(long tribeId) {
        YWTribeSettingsModel settingsModel = getyWTribeSettingsModel(tribeId);
        if (settingsModel != null) {
            return settingsModel.getFlag();
        } else {
            return 2;
        }
    }

    public static IYWConversationService getConversationService() {
        if (mIMKit != null) {
            return mIMKit.getConversationService();
        }
        return null;
    }

    public static void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        IYWConversationService service = getConversationService();
        if (service == null) {
            return;
        }
        service.addTotalUnreadChangeListener(listener);
    }

    /**
     * Called from login() after each successful login, so every login adds one listener to the
     * conversation service of the kit current at that moment.
     */
    private static void addDefaultUnreadChangeListener() {
        IYWConversationService service = getConversationService();
        if (service == null) {
            return;
        }
        service.addTotalUnreadChangeListener(new IYWConversationUnreadChangeListener() {
            @Override
            public void onUnreadChange() {
                // 修改未读数
                NoticeMessage.UnreadCountEntity entity = AppLogic.INSTANCE.getLogic(NoticeLogic.class).getUnreadInfo();
                entity.setMessage(getAllUnreadCount());
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.NoticeInfo.class).onGetNoticeInfo(entity);
            }
        });
    }

    public static int getAllUnreadCount() {
        IYWConversationService service = getConversationService();
        if (service != null) {
            return service.getAllUnreadCount();
        }
        return 0;
    }

    public static YWSystemConversation getSystemConversation() {
        IYWConversationService service = getConversationService();
        if (service != null) {
            return service.getSystemConversation();
        }
        return null;
    }

    public static void markReaded(YWConversation conversation) {
        IYWConversationService service = getConversationService();
        if (service != null) {
            service.markReaded(conversation);
        }
    }

    public static IYWTribeService getIYWTribeService() {
        if (mTribeService == null && mIMKit != null) {
            mTribeService = mIMKit.getTribeService();
        }
        return mTribeService;
    }

    public static YWConversation getConversationByConversationId(String conversationId) {
        IYWConversationService ser = getConversationService();
        if (ser != null) {
            return ser.getConversationByConversationId(conversationId);
        }

        return null;
    }

    /**
     * Keeps only P2P conversations, sorts them newest first by latest message time, and returns
     * the first one with unread messages. For A (time 300, 0 unread), B (200, 2 unread) and C
     * (100, 5 unread), it returns B. Null when there is no service, no P2P conversation, or none
     * with unread messages.
     */
    public static YWConversation getLastConversation() {
        IYWConversationService ser = getConversationService();
        if (ser != null) {
            List<YWConversation> p2pConversations = new ArrayList<>();
            for (YWConversation conversation : ser.getConversationList()) {
                if (conversation.getConversationType() == YWConversationType.P2P) {
                    p2pConversations.add(conversation);
                }
            }

            if (p2pConversations.isEmpty()) {
                return null;
            }

            Collections.sort(p2pConversations, new Comparator<YWConversation>() {
                @Override
                public int compare(YWConversation o1, YWConversation o2) {
                    // The arguments are swapped (o2 before o1) to sort in descending time order;
                    // Long.compare avoids the overflow that subtracting the times could cause.
                    return Long.compare(o2.getLatestTimeInMillisecond(), o1.getLatestTimeInMillisecond());
                }
            });

            for (YWConversation conversation : p2pConversations) {
                if (conversation.getUnreadCount() > 0) {
                    return conversation;
                }
            }
            return null;
        }

        return null;
    }

    public static String getConversationAvatar(YWConversation conversation) {
        // The cast requires a P2P conversation; a tribe or custom conversation body throws
        // ClassCastException here.
        YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
        IYWContact contact = body.getContact();
        // An empty show name marks the body's contact as incomplete, so the profile is looked up
        // through the contact service. If that lookup gives null, the body's own contact still
        // supplies the avatar.
        if (TextUtils.isEmpty(contact.getShowName())) {
            IYWContact lookedUp = getContact(contact.getUserId(), contact.getAppKey());
            if (lookedUp != null) {
                contact = lookedUp;
            }
        }
        return contact.getAvatarPath();
    }

    public static YWConversation getCustomConversationByConversationId(String conversationId) {
        IYWConversationService ser = getConversationService();
        if (ser != null) {
            return ser.getCustomConversationByConversationId(conversationId);
        }

        return null;
    }


    /**
     * 删除会话
     *
     * @param conversation
     */
    public static void deleteConversation(YWConversation conversation) {
        IYWConversationService ser = getConversationService();
        if (ser != null) {
            ser.deleteConversation(conversation);
        }
    }

    /**
     * 根据群ID获取聊天会话
     *
     * @param tribeId
     * @return
     */
    public static YWConversation getTribeConversation(long tribeId) {
        IYWConversationService ser = getConversationService();
        if (ser != null) {
            return ser.getTribeConversation(tribeId);
        }

        return null;
    }

    /**
     * 根据用户ID获取某个Contact的聊天窗口
     *
     * @param userId
     * @return
     */
    public static YWConversation getConversationByUserId(String userId) {
        IYWConversationService ser = getConversationService();
        if (ser != null) {
            return ser.getConversationByUserId(userId);
        }

        return null;
    }

    public static boolean isManager(YWTribe ywTribe) {
        // A null tribe gives role -1 and so false; a null role maps to the plain member type,
        // which is also false.
        int role = getLoginUserRole(ywTribe);
        return role == YWTribeRole.TRIBE_MANAGER.type || role == YWTribeRole.TRIBE_HOST.type;
    }

    public static boolean isTriberMember(YWTribe ywTribe) {
        // Any exception, including the NullPointerException from a null tribe, is printed and
        // reported as not a member.
        try {
            if (ywTribe.getTribeRole() != null) {
                int role = ywTribe.getTribeRole().type;
                return (role > 0);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getLoginUserRole(YWTribe ywTribe) {
        // Returns -1 for a null tribe. A tribe where the login user has no role is reported as
        // TRIBE_MEMBER.
        if (ywTribe == null) {
            return -1;
        }

        if (ywTribe.getTribeRole() == null) { // 即不是管理员也不是群主
            return YWTribeRole.TRIBE_MEMBER.type;
        }

        return ywTribe.getTribeRole().type;
    }


    /**
     * 根据群ID清空该群的消息记录
     *
     * @param tribeId
     * @return
     */
    public static boolean clearTribeMsgRecord(long tribeId) {
        // True only when the tribe conversation and its message loader both exist and
        // deleteAllMessage was called; it does not report whether that deletion succeeded.
        YWConversation conversation = getTribeConversation(tribeId);
        if (conversation != null) {
            YWMessageLoader loader = conversation.getMessageLoader();
            if (loader == null) {
                return false;
            }
            loader.deleteAllMessage();
            return true;
        }
        return false;
    }

    // 联系人

    /**
     * 获取单个联系人
     *
     * @param userId
     * @param appKey
     * @return
     */
    public static IYWContact getContact(String userId, String appKey) {
        IYWContactService ser = getContactService();
        if (ser == null) {
            return null;
        }
        return ser.getContactProfileInfo(userId, appKey);
    }

    /**
     * Resets the user, kit and tribe service before the SDK starts. SysUtil.setApplication must
     * run before the process checks that follow. The TCMS service process returns at once, and
     * only the main process runs YWAPI.init and the emoji setup. Exceptions there are logged, not
     * rethrown, so app start continues.
     */
    public static void init(Application app) {
        curUserid = null;
        mIMKit = null;
        mTribeService = null;

        SysUtil.setApplication(app);
        if (SysUtil.isTCMSServiceProcess(app)) {
            return;
        }
        try {
            if (SysUtil.isMainProcess()) {
                YWAPI.init(app, AppConfig.getOpenimAppKey());

                initEmoji();
            }
        } catch (Exception e) {
            Logger.error("yerr" + e.getMessage(), e);
        }
    }

    private static void initEmoji() {
        // 禁用默认表情，直接在这里用
        YWSmilyMgr.setSmilyInitNotify(new YWSmilyMgr.SmilyInitNotify() {
            @Override
            public void onDefaultSmilyInitOk() {
                SmilyCustomSample.hideDefaultSmiley();
                SmilyCustomSample.addEmojiSmiley();
                SmilyCustomSample.setSmileySize(1, 100);
                YWSmilyMgr.setSmilyInitNotify(null); // 只初始化一次
            }
        });
    }

    public static boolean isEmpytResult(Object... args) {
        // Any non-empty result array gives false, whatever its contents.
        if (ArrayUtils.isEmpty(args)) {
            return true;
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getArrayListByResult(Object... args) {
        // Expects args[0] to be an ArrayList and returns its first element, cast unchecked to the
        // caller's type T. Empty args or an empty list throw index exceptions, and an args[0] of
        // another type throws ClassCastException here. An element of the wrong type only fails
        // where the caller uses the result.
        ArrayList<Object> arrayList = (ArrayList<Object>) args[0];
        return (T) arrayList.get(0);
    }

    public static void setCurUserid(String curUserid) {
        // Drops the previous kit and tribe service before building a kit for the new id. No login
        // happens here; login() does that next.
        OpenImHelper.curUserid = null;
        OpenImHelper.mIMKit = null;
        OpenImHelper.mTribeService = null;

        OpenImHelper.curUserid = curUserid;
        mIMKit = YWAPI.getIMKitInstance(OpenImHelper.curUserid, AppConfig.getOpenimAppKey());

        YWAPI.enableSDKLogOutput(false);

        IYWContactService contactService = getContactService();
        // 设置自己的头像点击事件
        if (contactService == null) {
            Logger.error(TAG, "contactService is null!!!");
            return;
        }
        contactService.setContactHeadClickListener(new IYWContactHeadClickListener() {
            @Override
            public void onUserHeadClick(Fragment fragment, YWConversation conversation, String clickUserId, String appKey, boolean isLeft) {
                Logger.info(TAG, "onUserHeadClick userid:" + clickUserId);

                // Only all-digit ids open the profile screen. An empty id also passes
                // isDigitsOnly; it, or a digit string too large for a long, makes Long.valueOf
                // throw NumberFormatException.
                if (TextUtils.isDigitsOnly(clickUserId)) {
                    UIHelper.startProfileActivity(fragment.getActivity(), Long.valueOf(clickUserId));
                } else {
                    Logger.warn(TAG, "do not show userid:" + clickUserId);
                    return;
                }

            }

            @Override
            public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
                // 此处为自定义会话头像点击事件处理
            }

            @Override
            public void onTribeHeadClick(Fragment fragment, YWConversation conversation, long clickUserId) {
                // 此处为群会话头像点击事件处理
            }
        });
        // Every callback here is a stub: no contact info or profile Intent is supplied, since both
        // return null, and updates are ignored.
        contactService.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
            @Override
            public IYWContact onFetchContactInfo(String uid, String appKey) {
                return null;
            }

            @Override
            public void updateContactInfo(Contact contact) {

            }

            @Override
            public Intent onShowProfileActivity(String s, String s1) {
                return null;
            }
        });
    }

    public static void logout() {
        logout(OpenImHelper.mIMKit, null);
    }

    private static void logout(final YWIMKit imKit, final RequestRetryStatic rrs) {
        final RequestRetryStatic retryStatic = RequestRetryStatic.build(OpenImHelper.class, imKit, rrs);

        // No kit (no IM login yet): nothing to log out.
        YWIMCore core = imKit == null ? null : imKit.getIMCore();
        // A kit without a core also returns here, and retryStatic.success() is then never called.
        if (core == null) {
            return;
        }

        core.logout(new OpenImWxCallbackUtil("logout") {
            @Override
            public void onSuccessSimplify(Object... result) {
                retryStatic.success();
                // Clears the shared state only if the kit just logged out is still current, so a
                // newer kit installed meanwhile by setCurUserid keeps its state. Errors leave all
                // state untouched.
                if (OpenImHelper.mIMKit != imKit) {
                    return;
                }

                curUserid = null;
                OpenImHelper.mIMKit = null;
                OpenImHelper.mTribeService = null;
            }

            @Override
            public void onErrorSimplify(int code, String info) {

            }
        });
    }

    public static void login(String userid, String password) {
        Logger.info(OpenImHelper.TAG, "login userid:" + userid);
        // Must come first: it builds mIMKit, which the next line dereferences, and sets curUserid,
        // which goes into the login parameters.
        setCurUserid(userid);
        mIMKit.getLoginService().login(YWLoginParam.createLoginParam(curUserid, password, AppConfig.getOpenimAppKey()), new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                Logger.info(TAG, "IM登录成功");
                // The unread listener is attached only after a successful login, before observers
                // hear onLoginSuccess.
                addDefaultUnreadChangeListener();
                NotificationCenter.INSTANCE.getObserver(IMLoginCallback.LoginResult.class).onLoginSuccess();
            }

            @Override
            public void onProgress(int arg0) {
                Logger.info(TAG, "login progress:" + arg0);
            }

            @Override
            public void onError(int arg0, String msg) {
                Logger.error(TAG, "login fail, code:" + arg0 + ", msg:" + msg);
                NotificationCenter.INSTANCE.getObserver(IMLoginCallback.LoginResult.class).onLoginFailed();
            }
        });
    }


    /**
     * 取出人名，并用指定字符串替换userId
     *
     * @param message
     * @param userId
     * @param stringResId
     */
    public static String replaceMessageContent(Message message, String userId, int stringResId) {
        IYWContact contact = getContact(userId, AppConfig.getOpenimAppKey());
        if (contact != null) {
            // Every occurrence of userId in the content is swapped for the resource string filled
            // with the contact's show name. With content "123 joined", userId "123" and display
            // text "Ann", the result is "Ann joined". The match is by substring, so "1234" would
            // become "Ann4".
            String displayText = ToolUtil.getString(stringResId, contact.getShowName());
            String messageContent = new String(message.getContent());
            // Both are taken literally, so "$" or "\" in a show name stay as they are. Without a
            // contact, the content is returned unchanged.
            return messageContent.replace(userId, displayText);
        }

        return message.getContent();
    }

    public static String getMessageContentUid(Message msg) {
        String content = msg.getContent();
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Returns the first space-separated token made only of digits; for example, "user 10086
        // joined" gives "10086". Two spaces in a row yield an empty token, which isDigitsOnly
        // accepts, so "" is returned in that case.
        String[] fields = content.split(" ");
        for (String s : fields) {
            if (TextUtils.isDigitsOnly(s)) {
                return s;
            }
        }

        return null;
    }
}
