/*
 * Gathers app-wide constant values in one class with no methods: request codes, string keys for
 * intents and saved settings, share URL templates with format placeholders, package and activity
 * names, and small integer codes. Three nested static classes group further keys: stored
 * preference flags, one game's own keys, and common switch states and delays. Values that index or
 * match each other, such as the gender and relation arrays and their int codes, must be changed
 * together.
 */
package com.raldelor.jiuban.logic.data;

import android.os.Environment;

import com.raldelor.jiuban.R;

import java.io.File;

public class Constant {
    //授权返回码
    public static final int ALERTWINDOW_CODE = 121;
    /**
     * The four codes 120 to 123 differ from one another, so any code comparing them can tell the
     * grants apart.
     */
    public static final int BACKSTAGE_CODE = 123;
    public static final int USAGESTATS_CODE = 122;
    public static final int POWERKEEPER_GUARD_CODE = 120;

    /**
     * A key is identified by its string value, not its field name, so editing a value breaks any
     * lookup written with the old string.
     */
    public static final String VAPP_KEYEI_ACTIVITY = "EI_activity";
    public static final String VAPP_KEYEI_NAME = "EI_name";
    public static final String VAPP_KEYEI_PKGNAME = "EI_pkgname";
    public static final String VAPP_KEYEI_INTENT_OBJCET = "EI_intent";
    public static final String VAPP_KEYEI_INTENT_DATA = "EI_intent_data";
    public static final String VAPP_KEYEI_DOWNLOAD_URL = "EI_dl_url";


    public static final String APK_DOWNLOAD_URL = "url";
    public static final String APK_DOWNLOAD_NAME = "name";
    public static final String APK_DOWNLOAD_ICON = "icon";
    public static final String APK_UPDATE_CONTENT = "updateMessage";


    /**
     * MALE and FEMALE double as indexes into GENDER_LIST: 0 gives the first entry and 1 the
     * second.
     */
    public static final int MALE = 0;
    public static final int FEMALE = 1;
    public static final int HTTP_ERROR_CODE_NONE = -1;

    public static final String[] GENDER_LIST = new String[]{"男", "女"};
    /**
     * RELATION_LIST holds four entries in the order RELATION_NONE to RELATION_FRIEND, so
     * RELATION_FANS, which is 2, picks the third entry.
     */
    public static final String[] RELATION_LIST = new String[]{"陌生人", "关注", "粉丝", "朋友"};
    public static final int RELATION_NONE = 0;
    public static final int RELATION_FOLLOW = 1;
    public static final int RELATION_FANS = 2;
    public static final int RELATION_FRIEND = 3;

    /**
     * The three image suffixes differ only in the size part, 500, 180 or 80 square, and all end in
     * .jpeg.
     */
    public static final String LARGE_IMG = "_500x500.jpeg";
    public static final String NORMAL_IMG = "_180x180.jpeg";
    public static final String MINI_IMG = "_80x80.jpeg";

    public static final String YUEYU = "cantonese";//粤语
    public static final String SICHUANHUA = "lmz";//四川话
    public static final String PUTONGHUA = "mandarin";//普通话
    public static final String TASK_ID = "TID";
    public static final String BONUS_ID = "BID";

    public static final String FAMILY_ROOMIDS = "FRIDS";
    public static final String FAMILY_COUNT = "FCOUNT";
    public static final String FAMILY_ID = "FID";
    public static final String FAMILY_TASK_TYPE = "FTTYPE";
    public static final String FAMILY_TASK_SCORE = "FTSCORE";
    public static final String FAMILY_NOTICE_TYPE = "FAMILY_NOTICE_TYPE";
    public static final String NOTICE_CONTENT = "NOTICE_CONTENT";

    //三个系统语音
    public static final String SPEECH_ACCENT = "speech_accent";

    public static final String INVITE_FAMILY_INFO = "INVITE_FAMILY_INFO";

    public static final String FAMILY_USER_TITLE = "fuser_titleid";
    public static final String NEW_FAMILY = "new_family";
    public static final String OFFICE = "offical";
    public static final String FLOOR_MEDAL = "floor_medal";

    public static final String INVITE_POSITON = "INVITE_POSITON";

    //SSO授权回调地址
    public static final String WEIBO_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    public static final String WEIBO_SCOPE = "email";
    public static final String WEICHAT_SCOPE = "snsapi_userinfo";

    /**
     * Each share URL is a format string: this one takes one integer for t, so String.format with 5
     * fills t=5.
     */
    public static final String SHARE_ROOM_URL = "http://invite.example/invite2.html?t=%d";
    /**
     * Takes three integers in the order userid, familyid, t; passing fewer to String.format throws
     * MissingFormatArgumentException.
     */
    public static final String SHARE_FAMILY_URL = "http://invite.example/invite2.html?userid=%d&familyid=%d&t=%d";

    /**
     * The three templates here are identical strings with userid, roomid and t placeholders, so
     * they differ only by field name.
     */
    public static final String SHARE_QQ_TARGET_URL = "http://invite.example/invite2.html?userid=%d&roomid=%d&t=%d";
    public static final String SHARE_WX_WEBURL = "http://invite.example/invite2.html?userid=%d&roomid=%d&t=%d";
    public static final String SHARE_WB_ACTION_URL = "http://invite.example/invite2.html?userid=%d&roomid=%d&t=%d";

    public static final String SHARE_WB_IMAGE = "http://img.example/share_image.jpg";
    /**
     * These are resource ids from the generated R class, not literal numbers, so they follow the
     * resources in the build.
     */
    public static final int SHARE_WB_IMAGE_ID = R.drawable.bg_login_main_1;
    public static final int SHARE_WB_THUMB = R.drawable.ic_launcher;
    /**
     * Share types run from 1 to 6 with no zero value, so 0 matches none of them.
     */
    public static final int SHARE_TYPE_QQ = 0x1;
    public static final int SHARE_TYPE_WECHAT = 0x2;
    public static final int SHARE_TYPE_QZONE = 0x3;
    public static final int SHARE_TYPE_CIRCLE = 0x4;
    public static final int SHARE_TYPE_WEIBO = 0x5;
    public static final int SHARE_TYPE_PROFILE = 0x6;

    public static final String CF_GAME_PACKAGE = "com.tencent.tmgp.cf";
    /**
     * Each COMPONENT string in this group starts with its package string, for example
     * BOB_GAME_COMPONENT extends BOB_GAME_PACKAGE with an activity class name.
     */
    public static final String BOB_GAME_PACKAGE = "com.ztgame.bob";
    public static final String BOB_GAME_COMPONENT = "com.ztgame.bob.UnityPlayerNativeActivity";
    /**
     * Holds the same string as SGAME.SGAME_APP_PKG_NAME and COMMON.SGAME_PKG_NAME; the three are
     * separate fields, so any change to one must be repeated in the others.
     */
    public static final String WZ_GAME_PACKAGE = "com.tencent.tmgp.sgame";
    public static final String WZ_GAME_COMPONENT = "com.tencent.tmgp.sgame.SGameActivity";

    public static final String GAMESPACE_PAKAGE = "com.gamespace.jiuban";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WX_PACKAGE = "com.tencent.mm";


    public static final String FLAG_CALL_STATE = "FLAG_CALL_STATE";
    /**
     * Some stored key strings carry suffixes beyond the field name, such as _NEW here and _03 in
     * GAME_ASSIST_GUARD_FIRST, so lookups must use the values rather than the names.
     */
    public static final String BOB_GUARD_FIRST = "BOB_GUARD_FIRST_NEW";
    public static final String TRIBE_ID = "tribeId";
    public static final String TRIBE_INFO_MODEL = "tribe_model";
    public static final String TRIBE_MSG_REC_FLAG = "tribe_msg_rec_flag";
    public static final String TRIBE_CHECK_MODE = "tribe_check_mode";
    public static final String TRIBE_NICK = "tribe_nick";
    public static final String TRIBE_HOST = "tribe_host";
    /**
     * 10001 stays clear of the 120 to 123 grant codes at the top of the class.
     */
    public static final int EDIT_MY_TRIBE_NICK_REQUEST_CODE = 10001;

    public static final String JSON_KEYNAME_PACKAGENAME = "packagename";
    public static final String MESSAGE_VOICE_STATE = "voice_state";
    public static final String MESSAE_SHOW_TIME = "msg_time";
    public static final int VOICE_PLAYING = 0x0;
    public static final int VOICE_STOP    = 0x1;
    public static final String OPENIM_MESSAGE = "message";

    public static final String UMENG_QUDAO = "UMENG_QUDAO";
    public static final String GAME_ASSIST_GUARD_FIRST = "GAME_ASSIST_GUARD_FIRST_03";

    public static final String GAME_TOOL_PAKAGE = "com.gametool.jiuban";
    /**
     * The value names a class under the GAMESPACE_PAKAGE prefix, not under GAME_TOOL_PAKAGE above
     * it.
     */
    public static final String GAME_TOOL_COMPONET = "com.gamespace.jiuban.MainActivity";

    /**
     * Location message codes 0, 1 and 2 overlap numerically with MALE, FEMALE and the gift codes,
     * so they carry meaning only together with their message kind.
     */
    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP = 2;

    public static final int GIFT_GOLD = 0;
    public static final int GIFT_DIAMOND = 1;

    /**
     * Each value is the snake_case form of its field name, except for
     * IS_SHOW_GAME_GUIDE_NOTIFICATION_PERMISSION and IS_SHOW_GAME_GUIDE_ASSIST_PERMISSION, whose
     * values move the word guide to the end.
     */
    public static class PREFERENCE {
        public static final String IS_FIRST_START_APP = "is_first_start_app";
        public static final String IS_SHOW_GAME_GUIDE_NOVICE = "is_show_game_guide_novice";
        public static final String IS_SHOW_GAME_GUIDE_SGAME_FIRST = "is_show_game_guide_sgame_first";
        public static final String IS_SHOW_GAME_GUIDE_MYGAME_FIRST = "is_show_game_guide_mygame_first";
        public static final String IS_SHOW_GAME_GUIDE_NOTIFICATION_PERMISSION = "is_show_game_notification_permission_guide";
        public static final String IS_SHOW_GAME_GUIDE_SCREENSHOT_PERMISSION = "is_show_game_guide_screenshot_permission";
        public static final String IS_SHOW_GAME_GUIDE_ASSIST_PERMISSION = "is_show_game_assist_permission_guide";
        public static final String GAME_RUNNING_STATE = "game_running_state";
        public static final String RUNNING_TOP_PKG = "running_top_pkg";
        public static final String START_GAME_PKG_NAME = "start_game_pkg_name";
        public static final String ASSIST_RUNNING_STATE = "assist_running_state";
        public static final String SCREEN_SHOT_PERMISSION_STATE = "screen_shot_permission_state";
        public static final String IS_SPLASH_ANMI_FINISH = "is_splash_anmi_finish";
        public static final String IS_SCAN_FINISH = "is_scan_finish";

    }

    public static class SGAME {
        public static final String SGAME_APP_PKG_NAME = "com.tencent.tmgp.sgame";
        public static final String IS_LAUNCHER_SGAME_FROM_SELF = "is_launcher_sgame_from_self";
        /**
         * The values of this key and the next drop the big_view part of their names and differ
         * only by none_, giving two distinct keys.
         */
        public static final String IS_FIRST_NONE_SUPER_SCRIPT_BIG_VIEW_GUIDE_IN_GAME = "is_first_none_super_script_guide_in_game";
        public static final String IS_FIRST_SUPER_SCRIPT_GUIDE_BIG_VIEW_IN_GAME = "is_first_super_script_guide_in_game";
        public static final String IS_SGAME_RUNNING = "is_sgame_running";
        public static final String FIRST_EXIT_GAME_MASTER_TIME = "first_exit_game_master_time";
        public static final String NEXT_NOON_NOTIFICATION_COUNT = "next_noon_notification_count";
        public static final String NOTIFICATION_AND_USAGE_PERMISSION_GROUP_GUIDE = "notification_and_usage_permission_group_guide";
        public static final String SCREENSHOT_AND_FLOAT_WINDOW_PERMISSION_GROUP_GUIDE = "screenshot_and_float_window_permission_group_guide";

    }

    public static class COMMON {
        public static final long GAME_GUIDE_SHOW_DELAY = 7000l;

        public static final String SGAME_SHIELD_NOTIFICATION_KEY = "shield_notification_key";
        public static final String SUPER_SCRIPT_SWITCH_STATE_IS_NOT = "super_script_switch_state_is_not";
        public static final String GAME_LAUNCHER_NOT_DISTURB_SWITCH_STATE = "game_launcher_not_disturb_switch_state";
        public static final String GAME_LAUNCHER_ACC_SWITCH_STATE = "game_launcher_acc_switch_state";
        public static final String GAME_LAUNCHER_SCRIPT_SWITCH_STATE = "game_launcher_script_switch_state";
        public static final String GAME_LAUNCHER_POWER_SAVING_SWITCH_STATE = "game_launcher_power_saving_switch_state";

        /**
         * Evaluated once when COMMON is first initialized: the external storage root path, a
         * separator and the file name are joined into a fixed absolute path, so a later change of
         * storage root is not reflected.
         */
        public static final String GAME_LAUNCHER_BOTTOM_SCREENSHOT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "game_launcher_bottom_scrrenshot.png";
        /**
         * Four distinct shield modes, 0 through 3, named none, all, MMS and except.
         */
        public static final int SGAME_NOT_SHIELD_NOTIFICATION = 0;
        public static final int SGAME_SHIELD_ALL_NOTIFICATION = 0x1;
        public static final int SGAME_SHIELD_MMS_NOTIFICATION = 0x2;
        public static final int SGAME_SHIELD_EXCEPT_NOTIFICATION = 0x3;

        public static final String SGAME_PKG_NAME = "com.tencent.tmgp.sgame";
        public static final String SGAME_MMS_PKG = "com.android.mms";

        public static final long GAME_LAUNCHER_BOTTOM_SCREENSHOT_DELAY = 500l;

	}
}
