/*
 * Builds Android Intents and starts screens, dialogs and other apps from static helpers. Most
 * launchers open RootActivity and name the fragment it should host in the FRAGMENT_CLASS extra,
 * along with per-screen extras. Others target dedicated activities, IM SDK chat intents, system
 * settings pages or other apps' launcher intents. example_map carries a ready-built fragment to a
 * started screen: addExample stores it under a key, the intent carries that key in
 * FRAGMENT_EXAMPLE, and getExample removes the entry when it is read, so each stored instance is
 * handed out at most once. startGame decides how a game starts from a first-run preference and,
 * for one fixed package, from overlay and usage-access checks, ending in the permissions guard, a
 * confirm dialog, GameStartActivity or a plain launch.
 */
package com.raldelor.jiuban.ui.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.feedback.FeedBackHelper;
import com.raldelor.jiuban.logic.data.Constant;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.logic.gamespace.GameSpaceCallback;
import com.raldelor.jiuban.logic.gamespace.GameSpaceInstall;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.service.DownloadService;
import com.raldelor.jiuban.ui.LoginActivity;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.SearchActivity;
import com.raldelor.jiuban.ui.SelectCharactorActivity;
import com.raldelor.jiuban.ui.SplashActivity;
import com.raldelor.jiuban.ui.WebBrowserFragment;
import com.raldelor.jiuban.ui.chat.NoticeFragment;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.NewVersionDialog;
import com.raldelor.jiuban.ui.dialog.PasswordDialog;
import com.raldelor.jiuban.ui.family.family.CreateFamilyFragment;
import com.raldelor.jiuban.ui.family.family.FamilyBonusFragment;
import com.raldelor.jiuban.ui.family.family.FamilyBonusInfoFragment;
import com.raldelor.jiuban.ui.family.family.FamilyBonusRecordFragment;
import com.raldelor.jiuban.ui.family.family.FamilyCreateFragment;
import com.raldelor.jiuban.ui.family.family.FamilyFragment;
import com.raldelor.jiuban.ui.family.family.FamilyMainFragment;
import com.raldelor.jiuban.ui.family.family.FamilyMemberListFragment;
import com.raldelor.jiuban.ui.family.family.FamilyRankInfoFragment;
import com.raldelor.jiuban.ui.family.family.FamilyRecommendFragment;
import com.raldelor.jiuban.ui.family.family.FamilyRoomAddFragment;
import com.raldelor.jiuban.ui.family.family.FamilySearchActivity;
import com.raldelor.jiuban.ui.family.family.FamilySendNoticeFragment;
import com.raldelor.jiuban.ui.family.family.FamilySettingFragment;
import com.raldelor.jiuban.ui.family.family.FamilySettingNewFragment;
import com.raldelor.jiuban.ui.family.family.FamilyTaskInfoFragment;
import com.raldelor.jiuban.ui.family.family.FamilyUserRankFragment;
import com.raldelor.jiuban.ui.family.family.FamilyUserTitleFragment;
import com.raldelor.jiuban.ui.family.family.RecommendFamilyFragment;
import com.raldelor.jiuban.ui.family.order.OrderLobbyFragment;
import com.raldelor.jiuban.ui.game.LanteVikSettingFragment;
import com.raldelor.jiuban.ui.game.KadunFragment;
import com.raldelor.jiuban.ui.game.guard.AlertWindowActivity;
import com.raldelor.jiuban.ui.game.guard.AmigoPermissionsActivity;
import com.raldelor.jiuban.ui.game.guard.HuaWeiPermissionsActivity;
import com.raldelor.jiuban.ui.game.guard.HuaweiAlertWindowActivity;
import com.raldelor.jiuban.ui.game.guard.MeizuBackstagePermissionsActivity;
import com.raldelor.jiuban.ui.game.guard.MeizuMxBackstagePermissionsActivity;
import com.raldelor.jiuban.ui.game.guard.OppoAlertWindowActivity;
import com.raldelor.jiuban.ui.game.guard.OppoBackstagePermissionsActivity;
import com.raldelor.jiuban.ui.game.guard.PermissionsGuardFragment;
import com.raldelor.jiuban.ui.game.guard.PowerkeeperGuardActivity;
import com.raldelor.jiuban.ui.game.guard.UsageStatsActivity;
import com.raldelor.jiuban.ui.game.guard.VivoBackstagePermissionsActivity;
import com.raldelor.jiuban.ui.game.guard.VivoHousekeeperActivity;
import com.raldelor.jiuban.ui.game.guard.VivoSixBackstagePermissionsActivity;
import com.raldelor.jiuban.ui.game.guard.VivoSixHousekeeperActivity;
import com.raldelor.jiuban.ui.game.wangzhe.GameGiftFragment;
import com.raldelor.jiuban.ui.game.wangzhe.SkinExchangeFragment;
import com.raldelor.jiuban.ui.game.wangzhe.SkinWantedFragment;
import com.raldelor.jiuban.ui.game.wangzhe.SuipianStoreFragment;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.ui.me.RankFragment;
import com.raldelor.jiuban.ui.me.RelationFragment;
import com.raldelor.jiuban.ui.me.RelationListFragment;
import com.raldelor.jiuban.ui.me.ShareListFragment;
import com.raldelor.jiuban.ui.me.charge.ChargeInfoFragment;
import com.raldelor.jiuban.ui.me.charge.ChargeRecordFragment;
import com.raldelor.jiuban.ui.me.income.DiamondRecordFragment;
import com.raldelor.jiuban.ui.me.income.EarningsRecordFragment;
import com.raldelor.jiuban.ui.me.income.IncomeBindAccountFragment;
import com.raldelor.jiuban.ui.me.income.IncomeExchangeDiamondFragment;
import com.raldelor.jiuban.ui.me.income.IncomeFragment;
import com.raldelor.jiuban.ui.me.income.IncomeWithdrawFragment;
import com.raldelor.jiuban.ui.me.income.IncomeWithdrawRecordFragment;
import com.raldelor.jiuban.ui.me.income.MaintainPlaymateFragment;
import com.raldelor.jiuban.ui.me.income.MyGiftFragment;
import com.raldelor.jiuban.ui.me.income.PlaymateFragment;
import com.raldelor.jiuban.ui.me.setting.AboutFragment;
import com.raldelor.jiuban.ui.me.setting.FeedbackFragment;
import com.raldelor.jiuban.ui.me.setting.NotificationFragment;
import com.raldelor.jiuban.ui.me.setting.PasswordSettingFragment;
import com.raldelor.jiuban.ui.me.setting.RuleFragment;
import com.raldelor.jiuban.ui.me.setting.SettingFragment;
import com.raldelor.jiuban.ui.openim.tribe.TribeApplyFragment;
import com.raldelor.jiuban.ui.openim.tribe.TribeCreateFragment;
import com.raldelor.jiuban.ui.openim.tribe.TribeInfoFragment;
import com.raldelor.jiuban.ui.openim.tribe.TribeMembersFragment;
import com.raldelor.jiuban.ui.openim.tribe.TribeSystemMessageFragment;
import com.raldelor.jiuban.ui.profile.EditProfileFragment;
import com.raldelor.jiuban.ui.profile.LevelActivity;
import com.raldelor.jiuban.ui.profile.ProfileFragment;
import com.raldelor.jiuban.ui.profile.VipInfoFragment;
import com.raldelor.jiuban.ui.room.InviteFriendsFragment;
import com.raldelor.jiuban.ui.room.InviteSeatFragment;
import com.raldelor.jiuban.ui.room.RoomActivity;
import com.raldelor.jiuban.ui.room.ScoreRoomFriendsFragment;
import com.raldelor.jiuban.ui.room.SendDiamondFragment;
import com.raldelor.jiuban.ui.room.data.DiamondSender;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.room.music.AddMusicFragment;
import com.raldelor.jiuban.ui.room.music.PlayMusicFragment;
import com.raldelor.jiuban.ui.utils.FloatWindow.FloatWindowManager;
import com.raldelor.jiuban.widget.gridpasswordview.PasswordType;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.lantevik.view.ui.GameStartActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIHelper {
    private final static String TAG = "UIHelper";
    /**
     * Holds fragment instances handed from a launcher to the screen it starts, keyed by string.
     * addExample and getExample both lock on this map, but the field is public, so direct access
     * elsewhere does not take that lock.
     */
    public final static Map<String, Fragment> example_map = new HashMap<>();

    /**
     * Extra key whose value is an example_map key, not a class name.
     * startOpenImConversationActivity pairs it with addExample so the started screen can host a
     * fragment that already exists.
     */
    public final static String FRAGMENT_EXAMPLE = "fragment_example";
    /**
     * Extra key holding the fully qualified class name of the fragment RootActivity should host.
     * Each class-based launcher fills it from Class.getName(), so a fragment that is renamed or
     * moved keeps a matching value without further edits here.
     */
    public final static String FRAGMENT_CLASS = "fragment";
    /**
     * Extra key for a nested Intent that is carried forward. The login, character-selection and
     * main-activity launchers store the caller's intent under it.
     */
    public final static String INTENT_VALUE = "intent";
    public final static String INTENT_JOIN_ROOM = "jionRoom";
    /**
     * Extra keys for the page address and title; startWebBrowser writes both under these names.
     */
    public static final String URL = "rul";
    public static final String URL_TITLE = "url_title";

    /**
     * Stores fragment under key. HashMap.put replaces any fragment already stored under the same
     * key, so two adds before a read keep only the second. The lock is shared with getExample.
     */
    public static void addExample(String key, Fragment fragment) {
        synchronized (example_map) {
            example_map.put(key, fragment);
        }
    }

    /**
     * Returns and removes the fragment stored under key, so a second call with the same key
     * returns null. A key that was never added, or was already taken, also gives null, so callers
     * must handle null.
     */
    public static Fragment getExample(String key) {
        synchronized (example_map) {
            // The lookup, read and remove all happen inside one synchronized block, so two threads
            // can never both receive the same stored fragment.
            if (example_map.containsKey(key)) {
                Fragment fragment = example_map.get(key);
                example_map.remove(key);
                return fragment;
            } else {
                return null;
            }
        }
    }

    /**
     * Starts RoomActivity with no extras and no task flags, so the context passed in should be an
     * Activity.
     */
    public static void startRoomActivity(Context context) {
        Intent intent = new Intent(context, RoomActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hosts NoticeFragment in RootActivity. It builds the same intent as startNoticeListActivity
     * at the end of the class, so both methods open the same screen.
     */
    public static void startNotifyActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, NoticeFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Passes joinRoomIntent on as a Parcelable extra under INTENT_VALUE; a null value just stores
     * a null extra. setFlags applies FLAG_ACTIVITY_NEW_TASK, which lets this launcher run from an
     * application context as well as an Activity.
     */
    public static void startLoginActivity(Context context, Intent joinRoomIntent) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(INTENT_VALUE, joinRoomIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses the same pattern as startLoginActivity for the character-selection screen: the pending
     * intent goes under INTENT_VALUE and a new-task flag allows non-Activity callers.
     */
    public static void startSelectCharactorActivity(Context context, Intent joinRoomIntent) {
        Intent intent = new Intent(context, SelectCharactorActivity.class);
        intent.putExtra(INTENT_VALUE, joinRoomIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Starts SplashActivity directly with no extras or flags, so the context should be an
     * Activity.
     */
    public static void startSplashActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the login and character launchers, this one sets no new-task flag, so the context
     * should be an Activity. The given intent travels under INTENT_VALUE.
     */
    public static void startMainActivity(Context context, Intent intent) {
        Intent toIntent = new Intent(context, MainActivity.class);
        toIntent.putExtra(INTENT_VALUE, intent);
        context.startActivity(toIntent);
    }

    /**
     * Stores the user id as a long under "uid". startFamilyUserTitleActivity writes the same key
     * as an int, so each reader must use the getter that matches the launcher that served it.
     */
    public static void startProfileActivity(Context context, long userId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ProfileFragment.class.getName());
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    /**
     * Sends id as an int under "uid" and titleId under "fuser_titleid" to FamilyUserTitleFragment.
     */
    public static void startFamilyUserTitleActivity(Context context, int id, int titleId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyUserTitleFragment.class.getName());
        intent.putExtra("uid", id);
        intent.putExtra("fuser_titleid", titleId);
        context.startActivity(intent);
    }

    /**
     * Launchers of this shape put only FRAGMENT_CLASS into the intent. The hosted fragment decides
     * on its own what to load, and the caller's context should be an Activity because no task flag
     * is set.
     */
    public static void startChargeInfoActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ChargeInfoFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startSuipianStoreActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SuipianStoreFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startInviteFriendsActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, InviteFriendsFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startScoreInviteFriendsActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ScoreRoomFriendsFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * This is another RootActivity launcher that passes only a fragment class name.
     */
    public static void startGameGiftActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, GameGiftFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startChargeRecordActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ChargeRecordFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startIncomeActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, IncomeFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startMyGiftActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MyGiftFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startWithdrawActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, IncomeWithdrawFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startPlaymateActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PlaymateFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startEarningsRecordActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, EarningsRecordFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startMaintainPlaymateActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MaintainPlaymateFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startIncomeBindAccountActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, IncomeBindAccountFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startIncomeExchangeDiamondActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, IncomeExchangeDiamondFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startIncomeWithdrawRecordActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, IncomeWithdrawRecordFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startRankActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, RankFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startChatContactActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, RelationListFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startSkinExchangeActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SkinExchangeFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startSkinWantedActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SkinWantedFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * RelationFragment shows one of three lists, chosen by the int "type" extra: 0 here, 1 in
     * startFansActivity and 2 in startFollowerActivity.
     */
    public static void startFriendActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, RelationFragment.class.getName());
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * Opens the same fragment as startFriendActivity, with "type" set to 1.
     */
    public static void startFansActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, RelationFragment.class.getName());
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Opens the same fragment as startFriendActivity, with "type" set to 2.
     */
    public static void startFollowerActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, RelationFragment.class.getName());
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    public static void startShareActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ShareListFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startSettingActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SettingFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startEditProfileActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, EditProfileFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startRulectivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, RuleFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startNotificationActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, NotificationFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, AboutFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FeedbackFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startPlayMusicActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PlayMusicFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startAddMusicActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, AddMusicFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startRecommendFamilyActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, RecommendFamilyFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startCreateFamilyActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, CreateFamilyFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Family screens read the family id under "FID". This launcher and the two family-setting
     * launchers write it as a long. The main, rank, member, bonus, bonus-record, rank-info, task
     * and room-add launchers write an int, so each fragment must read the type its own launcher
     * writes.
     */
    public static void startFamilyActivity(Context context, long familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    public static void startFamilySettingActivity(Context context, long familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilySettingFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    /**
     * Starts LevelActivity directly rather than hosting a fragment in RootActivity.
     */
    public static void startLevelActivity(Context context) {
        Intent intent = new Intent(context, LevelActivity.class);
        context.startActivity(intent);
    }

    public static void startVipInfoActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, VipInfoFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Stores the seat index under the key "INVITE_POSITON"; the reader must use that exact
     * spelling.
     */
    public static void startInviteSeatActivity(Context context, int id) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, InviteSeatFragment.class.getName());
        intent.putExtra("INVITE_POSITON", id);
        context.startActivity(intent);
    }

    /**
     * Builds the chat intent from the IM kit for uid with the configured app key. When a
     * conversation with that user already exists, its id is added under "conversationId". With no
     * kit, the method only logs an error and nothing opens.
     */
    public static void startOpenImChatActivity(Context context, String uid) {
        YWIMKit imKit = OpenImHelper.getYWIMKit();
        if (imKit != null) {
            Intent intent = imKit.getChattingActivityIntent(uid, AppConfig.getOpenimAppKey());
            YWConversation ywConversation = OpenImHelper.getConversationByUserId(uid);
            if (ywConversation != null) {
                intent.putExtra("conversationId", ywConversation.getConversationId());
            }
            context.startActivity(intent);
        } else {
            Logger.error(TAG, "");
        }
    }

    public static void startLanteVikSettingActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, LanteVikSettingFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Hosts PermissionsGuardFragment. startGame sends the user here on first run, and the
     * permissions dialog sends the user here from its settings button.
     */
    public static void startPermissionsGuardActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PermissionsGuardFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Request code ALERTWINDOW_CODE is shared with the Vivo housekeeper launchers and both float-window tips
     * launchers. The fragment's onActivityResult cannot tell these apart by code alone.
     */
    public static void startAlertWindowActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), AlertWindowActivity.class);
        fragment.startActivityForResult(intent, Constant.ALERTWINDOW_CODE);
    }

    /**
     * The for-result launchers call the fragment's own startActivityForResult. Each result
     * therefore comes back to that fragment's onActivityResult under the code used here, which is
     * USAGESTATS_CODE for this one.
     */
    public static void startUsageStatsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), UsageStatsActivity.class);
        fragment.startActivityForResult(intent, Constant.USAGESTATS_CODE);
    }

    /**
     * Launches PowerkeeperGuardActivity and is the only launcher that uses POWERKEEPER_GUARD_CODE.
     */
    public static void startPowerkeeperGuardActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), PowerkeeperGuardActivity.class);
        fragment.startActivityForResult(intent, Constant.POWERKEEPER_GUARD_CODE);
    }

    public static void startVivoHousekeeperActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), VivoHousekeeperActivity.class);
        fragment.startActivityForResult(intent, Constant.ALERTWINDOW_CODE);
    }

    public static void startVivoSixHousekeeperActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), VivoSixHousekeeperActivity.class);
        fragment.startActivityForResult(intent, Constant.ALERTWINDOW_CODE);
    }

    public static void startOppoFloatWindowTipsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), OppoAlertWindowActivity.class);
        fragment.startActivityForResult(intent, Constant.ALERTWINDOW_CODE);
    }

    public static void startHuaweiFloatWindowTipsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), HuaweiAlertWindowActivity.class);
        fragment.startActivityForResult(intent, Constant.ALERTWINDOW_CODE);
    }

    /**
     * Every backstage-permission launcher from here on uses request code BACKSTAGE_CODE.
     */
    public static void startHuaWeiPermissionsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), HuaWeiPermissionsActivity.class);
        fragment.startActivityForResult(intent, Constant.BACKSTAGE_CODE);
    }

    public static void startAmigoPermissionsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), AmigoPermissionsActivity.class);
        fragment.startActivityForResult(intent, Constant.BACKSTAGE_CODE);
    }

    public static void startOppoBackstagePermissionsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), OppoBackstagePermissionsActivity.class);
        fragment.startActivityForResult(intent, Constant.BACKSTAGE_CODE);
    }

    public static void startMeizuBackstagePermissionsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), MeizuBackstagePermissionsActivity.class);
        fragment.startActivityForResult(intent, Constant.BACKSTAGE_CODE);
    }

    public static void startMeizuMxBackstagePermissionsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), MeizuMxBackstagePermissionsActivity.class);
        fragment.startActivityForResult(intent, Constant.BACKSTAGE_CODE);
    }

    public static void startVivoBackstagePermissionsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), VivoBackstagePermissionsActivity.class);
        fragment.startActivityForResult(intent, Constant.BACKSTAGE_CODE);
    }

    public static void startVivoSixBackstagePermissionsActivity(ActionBarFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), VivoSixBackstagePermissionsActivity.class);
        fragment.startActivityForResult(intent, Constant.BACKSTAGE_CODE);
    }

    /**
     * Hosts KadunFragment with no extra arguments.
     */
    public static void startKadunActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, KadunFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startFamilyCreateActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyCreateFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startFamilySettingNewActivity(Context context, long familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilySettingNewFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    /**
     * Writes the family id as an int under "FID", unlike startFamilySettingNewActivity just above,
     * which writes a long.
     */
    public static void startFamilyMainActivity(Context context, int familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyMainFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    public static void startFamilyUserRankActivity(Context context, int familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyUserRankFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes the platform close the activities above a RootActivity that is
     * already in the task before this intent is handled, so the back stack does not keep growing.
     * It is the only RootActivity launcher here that sets this flag.
     */
    public static void startFamilyRecommendActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(FRAGMENT_CLASS, FamilyRecommendFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startFamilyMemberActivity(Context context, int familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyMemberListFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    /**
     * Starts FamilySearchActivity directly; no family id is passed.
     */
    public static void startFamilySearchActivity(Context context) {
        Intent intent = new Intent(context, FamilySearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends fId as an int under "FID" and fCount as an int under "FCOUNT".
     */
    public static void startFamilyBonusActivity(Context context, int fId, int fCount) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyBonusFragment.class.getName());
        intent.putExtra("FID", fId);
        intent.putExtra("FCOUNT", fCount);
        context.startActivity(intent);
    }

    /**
     * Writes the bonus id under "BID". No family id is sent, so the fragment works from the bonus
     * id alone.
     */
    public static void startFamilyBonusInfoActivity(Context context, int bId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyBonusInfoFragment.class.getName());
        intent.putExtra("BID", bId);
        context.startActivity(intent);
    }

    public static void startFamilyRankInfoActivity(Context context, int familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyRankInfoFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    /**
     * Only noticeType.value() goes into the intent, so the receiver must rebuild the type from
     * that value. noticeType must not be null, because value() is called on it.
     */
    public static void startSendFamilyNoticeActivity(Context context, FamilyEnum.NoticeType noticeType) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilySendNoticeFragment.class.getName());
        intent.putExtra("FAMILY_NOTICE_TYPE", noticeType.value());
        context.startActivity(intent);
    }

    /**
     * Passes the IM message object itself under "message"; startTribeInfoActivity uses the same
     * key.
     */
    public static void startTribeApplyActivity(Context context, YWMessage message) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, TribeApplyFragment.class.getName());
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    public static void startFamilyTribeCreateActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, TribeCreateFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Sends the family id as an int under "FID" and friendIds as one String under "FRIDS".
     */
    public static void startFamilyRoomAddActivity(Context context, int fId, String friendIds) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyRoomAddFragment.class.getName());
        intent.putExtra("FID", fId);
        intent.putExtra("FRIDS", friendIds);
        context.startActivity(intent);
    }

    /**
     * Calls FeedBackHelper.setAppExtInfo before FeedbackAPI.openFeedbackActivity, so whatever it
     * sets is already in place when the screen opens. It needs no Context argument.
     */
    public static void startFeedBackActivity() {
        FeedBackHelper.setAppExtInfo();
        FeedbackAPI.openFeedbackActivity();
    }

    /**
     * The conversation list arrives from the IM kit as a live fragment, which cannot be put into
     * an intent. It is parked in example_map under "conversation_openim", and only that key
     * travels under FRAGMENT_EXAMPLE. Calling this twice before the screen reads the key replaces
     * the first fragment. With no kit, the method only logs.
     */
    public static void startOpenImConversationActivity(Context context) {
        YWIMKit imKit = OpenImHelper.getYWIMKit();
        if (imKit != null) {
            Intent intent = new Intent(context, RootActivity.class);
            addExample("conversation_openim", imKit.getConversationFragment());
            intent.putExtra(FRAGMENT_EXAMPLE, "conversation_openim");
            context.startActivity(intent);
        } else {
            Logger.error(TAG, "");
        }
    }

    /**
     * Passes four RongIM conversation types, keyed by their type names and each mapped to the same
     * false flag held in b, to RongIM's conversation list. A type left out of the map is not
     * passed at all.
     */
    public static void startImConversationListActivity(Context context) {
        Map<String, Boolean> map = new HashMap<>();
        boolean b = false;
        map.put(Conversation.ConversationType.PRIVATE.getName(), b);
        map.put(Conversation.ConversationType.SYSTEM.getName(), b);
        map.put(Conversation.ConversationType.PUBLIC_SERVICE.getName(), b);
        map.put(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), b);

        RongIM.getInstance().startConversationList(context, map);
    }

    public static void startTribeSystemMessageActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, TribeSystemMessageFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Does the same as startOpenImChatActivity for a tribe id. The intent comes from
     * getTribeChattingActivityIntent, and the id of any existing tribe conversation is added under
     * "conversationId".
     */
    public static void startFamilyTribeActivity(Context context, long tId) {
        YWIMKit imKit = OpenImHelper.getYWIMKit();
        if (imKit != null) {
            Intent intent = imKit.getTribeChattingActivityIntent(tId);
            YWConversation ywConversation = OpenImHelper.getTribeConversation(tId);
            if (ywConversation != null) {
                intent.putExtra("conversationId", ywConversation.getConversationId());
            }
            context.startActivity(intent);
        } else {
            Logger.error(TAG, "");
        }
    }

    /**
     * Sends the task id under "TID" and the family id under "FID", both as ints.
     */
    public static void startFamilyTaskInfoActivity(Context context, int familyId, int tId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyTaskInfoFragment.class.getName());
        intent.putExtra("TID", tId);
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    /**
     * Sends tribeId as a long under "tribeId", the same key startTribeInfoActivity uses. host goes
     * as an int under "tribe_host".
     */
    public static void startTribeMembersActivity(Context context, long tribeId, int host) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, TribeMembersFragment.class.getName());
        intent.putExtra("tribeId", tribeId);
        intent.putExtra("tribe_host", host);
        context.startActivity(intent);
    }

    /**
     * model goes under "tribe_model", and ywMessage, which may be null, goes under "message".
     */
    public static void startTribeInfoActivity(Context context, long tId, int model, YWMessage ywMessage) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, TribeInfoFragment.class.getName());
        intent.putExtra("tribeId", tId);
        intent.putExtra("tribe_model", model);
        intent.putExtra("message", ywMessage);
        context.startActivity(intent);
    }

    public static void startFamilyBonusRecordActivity(Context context, int familyId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, FamilyBonusRecordFragment.class.getName());
        intent.putExtra("FID", familyId);
        context.startActivity(intent);
    }

    public static void startOrderLobbyActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, OrderLobbyFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Any exception thrown while building or starting the intent is caught and only printed. A
     * failure leaves the user on the current screen with no message.
     */
    public static void startWebBrowser(Context context, String url, String title) {
        try {
            Intent intent = new Intent(context, RootActivity.class);
            intent.putExtra(FRAGMENT_CLASS, WebBrowserFragment.class.getName());
            intent.putExtra(URL, url);
            intent.putExtra(URL_TITLE, title);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands url to any app that handles ACTION_VIEW for it. If no app matches, startActivity
     * throws ActivityNotFoundException, which the catch absorbs. Uri.parse does not check the
     * text, so a malformed url only fails at start.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable update dialog. The cancel button is added only when mustUpdate is
     * false, so a forced update shows only the download button.
     */
    public static void startUpdateDialog(final FragmentActivity activity, final String updateUrl, String message, boolean mustUpdate) {
        NewVersionDialog.Builder builder = new NewVersionDialog.Builder()
                .setTitle(ToolUtil.getString(R.string.update_dialog_title))
                .setMessage(message)
                .setUrl(updateUrl)
                .setCancelable(false)
                .setPositiveText(ToolUtil.getString(R.string.update_dialog_ok))
                .setDialogListener(new NewVersionDialog.NewVersionDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(NewVersionDialog dialog, int buttonViewId) {
                        // Starts DownloadService with the update url under "url", using an intent
                        // built from the application context. It then shows a toast and switches
                        // the open dialog into progress mode instead of dismissing it.
                        Intent intent = new Intent(CRApplication.getAppContext(), DownloadService.class);
                        intent.putExtra("url", updateUrl);
                        activity.startService(intent);
                        ToastHelper.toastBottom(activity, ToolUtil.getString(R.string.update_download_begin));
                        dialog.changProgressMode();
                    }

                    @Override
                    public void onNegativeButtonClicked(NewVersionDialog dialog, int buttonViewId) {
                    }
                });
        if (!mustUpdate) {
            builder.setNegativeText(ToolUtil.getString(R.string.cancel));
        }

        NewVersionDialog dialog = builder.build();
        dialog.show(activity);
    }

    /**
     * Restricts input to digits with PasswordType.NUMBER and turns the password into an int with
     * NumberUtils.toInt before joinRoom. room is read only when the user confirms. The
     * ActionBarActivity overload below shows the same dialog through activity.showDialog.
     */
    public static void startEnterRoomPasswordDialog(FragmentActivity activity, Room room) {
        PasswordDialog.Builder builder = new PasswordDialog.Builder()
                .setTitle(ToolUtil.getString(R.string.room_enter_password))
                .setNegativeButton(ToolUtil.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPasswordType(PasswordType.NUMBER)
                .setPositiveButton(ToolUtil.getString(R.string.okay), new PasswordDialog.NameInfoListener() {
                    @Override
                    public void onClick(String password) {
                        Logger.info(TAG, "UIHelper::startEnterRoomPasswordDialog password entered");
                        RoomLogic.getInstance().joinRoom(room.getRoomID(), NumberUtils.toInt(password));
                    }
                });
        PasswordDialog dialog = builder.build();
        dialog.show(activity);
    }

    /**
     * Hands a team code to the game in one of two ways. On Lollipop and later it goes through
     * GameStartActivity, with the package and code as extras. Earlier versions start the game's
     * launcher activity directly by component name and put the code in a bundle. Both branches run
     * from the application context, so both add NEW_TASK.
     */
    public static void startWZShareTeamActivity(String teamCode) {
        Context context = CRApplication.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Intent intent = new Intent(context, GameStartActivity.class);
                intent.putExtra("GAME_PACKAGE", "com.tencent.tmgp.sgame");
                intent.putExtra("SGAME_TEAM", teamCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // The report is sent only after startActivity returns, so a start that throws
                // skips it.
                ReportHelp.onEvent(context, "game_assist_start_wz");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On this branch the team code goes under "gamedata", next to three fixed values
                // and the current wall-clock time in milliseconds under "preAct_time".
                Bundle extras = new Bundle();
                extras.putString("gamedata", teamCode);
                extras.putString("preAct", "QQBrowserActivity");
                extras.putString("platform", "qq_m");
                extras.putLong("preAct_time", System.currentTimeMillis());
                intent.putExtras(extras);
                ComponentName cn = new ComponentName("com.tencent.tmgp.sgame", "com.tencent.tmgp.sgame.SGameActivity");
                intent.setComponent(cn);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the same password dialog as the FragmentActivity overload; only the display call
     * differs.
     */
    public static void startEnterRoomPasswordDialog(ActionBarActivity activity, Room room) {
        PasswordDialog.Builder builder = new PasswordDialog.Builder()
                .setTitle(ToolUtil.getString(R.string.room_enter_password))
                .setNegativeButton(ToolUtil.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPasswordType(PasswordType.NUMBER)
                .setPositiveButton(ToolUtil.getString(R.string.okay), new PasswordDialog.NameInfoListener() {
                    @Override
                    public void onClick(String password) {
                        Logger.info(TAG, "UIHelper::startEnterRoomPasswordDialog password entered");
                        RoomLogic.getInstance().joinRoom(room.getRoomID(), NumberUtils.toInt(password));
                    }
                });

        PasswordDialog dialog = builder.build();
        activity.showDialog(dialog);
    }

    /**
     * Gets this app's own launcher intent from the package manager and starts it with NEW_TASK and
     * CLEAR_TASK. CLEAR_TASK finishes every activity in the target task first, so the app reopens
     * at its entry screen. The process itself is not ended here.
     */
    public static void restartApplication() {
        Context context = CRApplication.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launchIntent);
    }


    /**
     * Sends plain text through the system chooser. title becomes the subject and is also placed
     * before text with one space between, so title "Hi" and text "join us" give the body "Hi join
     * us".
     */
    public static void showSystemShareOption(Context context, final String title, String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        intent.putExtra(Intent.EXTRA_TEXT, title + " " + text);
        context.startActivity(Intent.createChooser(intent, "选择分享"));
    }

    /**
     * Starts the app with this fixed package only when the package manager returns a launch intent
     * for it. When that app is not installed, the call does nothing.
     */
    public static void startBobGame(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ztgame.bob");
            if (null != intent) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls startGame with no install object for the fixed game package, so the call goes through
     * that package's permission checks.
     */
    public static void startWzGame(FragmentActivity activity) {
        startGame(activity, null, "com.tencent.tmgp.sgame");
    }

    /**
     * Works in order: the first-run guard, then the observer notification, then, for the fixed
     * game package only, the permission checks. The install argument is not read in this method.
     * Each path that shows the guard or a dialog returns early; every other path ends in the plain
     * launch at the bottom.
     */
    public static void startGame(FragmentActivity activity, GameSpaceInstall install, String packageName) {
        // The flag defaults to true, so a fresh install always goes to the guard screen first.
        // This method only reads the flag and never sets it.
        if (PreferencesUtils.getBoolean(activity, "GAME_ASSIST_GUARD_FIRST_03", true)) {
            startPermissionsGuardActivity(activity);
            return;
        }
        // Observers receive onStartGame on every path past the first-run guard, including the
        // paths that end in a permissions dialog.
        NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.startGame.class).onStartGame();
        if (TextUtils.equals(packageName, "com.tencent.tmgp.sgame")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Overlay permission is granted: the method records true under "last_alert_window"
                // and reports it before usage access is considered.
                if (FloatWindowManager.getInstance().checkPermissionEx(activity)) {
                    PreferencesUtils.putBoolean(activity, "last_alert_window", true);
                    ReportHelp.onEvent(activity, "start_game_has_alert_window");
                    // Usage access is checked only when ToolUtil.isNeedUsageSetting returns true;
                    // otherwise the overlay check alone decides.
                    if (ToolUtil.isNeedUsageSetting()) {
                        if (!ToolUtil.hasUsageStats(activity)) {
                            PreferencesUtils.putBoolean(activity, "last_usagestats", false);
                            // Without usage access, the dialog shows game_permissions_msg1. Its
                            // continue button still opens GameStartActivity, so this check warns
                            // rather than blocks.
                            showPermissionsDialog(activity, packageName, R.string.game_permissions_msg1);
                            ReportHelp.onEvent(activity, "start_game_not_has_usagestats");
                            return;
                        }
                        PreferencesUtils.putBoolean(activity, "last_usagestats", true);
                        ReportHelp.onEvent(activity, "start_game_has_usagestats");
                    }

                    startGameStart(activity, packageName);
                    return;
                } else {
                    // Without overlay permission, the method records false and shows the dialog
                    // with game_permissions_msg. Usage access is not checked in this case.
                    PreferencesUtils.putBoolean(activity, "last_alert_window", false);
                    showPermissionsDialog(activity, packageName, R.string.game_permissions_msg);
                    ReportHelp.onEvent(activity, "start_game_not_has_alert_windo");
                    return;
                }
            } else {
                // Before Lollipop, the method shows a toast and falls through to the plain launch
                // below instead of returning.
                ToastHelper.toastBottom(activity, "系统版本过低，不支持计时器");
            }
        }
        // Reached by any other package and by the fixed package on older versions. It opens the
        // app's own launcher intent, without GameStartActivity.
        startGame(activity, packageName);
    }

    /**
     * Offers two choices: the settings button opens the permissions guard, and the continue button
     * starts GameStartActivity anyway. If show throws, the method shows a generic error toast and
     * the game is not started.
     */
    private static void showPermissionsDialog(FragmentActivity activity, String packageName, int msgId) {
        ConfirmDialog dialog = new ConfirmDialog.Builder()
                .setTitle(R.string.game_permissions_title)
                .setMessage(msgId)
                .setPositiveText(R.string.game_permissions_goto_setting)
                .setNegativeText(R.string.game_permissions_continue)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int buttonViewId) {
                        startPermissionsGuardActivity(activity);
                    }

                    @Override
                    public void onNegativeButtonClicked(int buttonViewId) {
                        startGameStart(activity, packageName);
                    }
                }).build();
        try {
            dialog.show(activity);
        } catch (Exception e) {
            ToastHelper.toastBottom(activity, activity.getString(R.string.error_message));
            e.printStackTrace();
        }
    }

    /**
     * Opens GameStartActivity for packageName with no new-task flag, so the context should be an
     * Activity. The report event name is the same whatever the package.
     */
    private static void startGameStart(Context context, String packageName) {
        try {
            Intent intent = new Intent(context, GameStartActivity.class);
            intent.putExtra("GAME_PACKAGE", packageName);
            context.startActivity(intent);

            ReportHelp.onEvent(context, "game_assist_start_wz");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads the public startGame by parameter types. It launches the app through its launcher
     * intent and reports "bob_start_game" only when that intent exists; a missing app does
     * nothing.
     */
    private static void startGame(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != intent) {
                context.startActivity(intent);
                ReportHelp.onEvent(context, "bob_start_game");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's page in system settings through a URI of the form package:<own package
     * name>. Nothing happens when ToolUtil.hasDetailSetting returns false.
     */
    public static void openAppDetailActivity(Context context) {
        if (ToolUtil.hasDetailSetting()) {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            context.startActivity(intent);
        }
    }

    /**
     * Goes straight to the system usage-access settings and skips UsageStatsActivity; it returns
     * early when ToolUtil.isNeedUsageSetting is false. It uses startActivity rather than
     * startActivityForResult, so no result reaches the fragment.
     */
    public static void startUsageStats(ActionBarFragment fragment) {
        if (!ToolUtil.isNeedUsageSetting()) return;
        fragment.startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /**
     * Scans up to 100 running tasks and moves each task whose top activity belongs to this package
     * to the front. When several match, each is moved in turn, so the last match ends on top.
     * moveTaskToFront requires the REORDER_TASKS permission.
     */
    public static void startJiuban(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
            }
        }
    }

    /**
     * Sends the sender object as an extra under "DIAMOND_SENDER" to SendDiamondFragment.
     */
    public static void startSendDiamondFragment(Context context, DiamondSender sender) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SendDiamondFragment.class.getName());
        intent.putExtra("DIAMOND_SENDER", sender);
        context.startActivity(intent);
    }

    public static void startDiamondRecordActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, DiamondRecordFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startPasswordSettingActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PasswordSettingFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startNotifyActivity.
     */
    public static void startNoticeListActivity(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, NoticeFragment.class.getName());
        context.startActivity(intent);
    }

}
