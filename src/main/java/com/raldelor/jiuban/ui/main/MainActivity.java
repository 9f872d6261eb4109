/*
 * The app's main screen. It requests runtime permissions, builds a four-page pager (main, family,
 * messages, me), connects to the IM service, and starts the shared data loads: gifts, bags,
 * constants, room tags, emotions, the game list and the daily diamond claim. The activity
 * registers itself with NotificationCenter and implements the logic callback interfaces, so query
 * results come back through methods such as onUserInfo, onGetNoticeInfo and
 * onReceiveDiamondSuccess. Unread state has two sources, server notice counts from noticeLogic and
 * the IM unread count held in unReadIMMsg, and onGetUnreadInfo merges them into two tab dots.
 * onResume registers the IM unread observer and the day-rollover timer, onPause removes the
 * observer, and onDestroy cancels the timer.
 */
package com.raldelor.jiuban.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toolbar;

import com.garrolix.updater.AppUpdater;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.DiamondResult;
import com.raldelor.jiuban.api.bean.FollowLive;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.GiftList;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.base.UriSchemes;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BlessingBagLogic;
import com.raldelor.jiuban.logic.ConstantLogic;
import com.raldelor.jiuban.logic.EmotionLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.EmotionCallback;
import com.raldelor.jiuban.logic.callback.FollowLiveCardCallback;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.UpdateCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.logic.gamespace.GameSpaceInstall;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.ui.family.family.FamilyMainFragment;
import com.raldelor.jiuban.ui.family.family.FamilyRecommendFragment;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.openim.widget.JBTinyWebView;
import com.raldelor.jiuban.ui.rongim.ConvergentMsgFragment;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raltelor.phonebinding.Constant;
import com.raltelor.phonebinding.PhoneBindingManager;
import com.raltelor.phonebinding.callback.PhoneBindingListener;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.dbUtils.SharedPreferenceUtil;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity
        implements UpdateCallback.homeCheckResult, UserCallback.UserInfoResult, GiftCallback.GiftListInfo, EmotionCallback, NoticeCallback.NoticeInfo, NoticeCallback.NoticeBindMobile, GameGroupCallback.GameBindInfoResult, UserCallback.ReceiveDiamondResult, FollowLiveCardCallback.FollowLiveCardItem, PhoneBindingListener.InviteResultListener, IUnReadMessageObserver,
        ViewPager.OnPageChangeListener {

    private static final String TAG = "MainActivity";
    /**
     * Observers of this type are looked up through NotificationCenter when the family page
     * (position 1) is selected. They receive the toolbar so the family page can set its own title
     * and menu.
     */
    public interface NoticeMenuChanger {
        void onToolBarMenuChange(Toolbar tb);
    }


    Toolbar mToolbar;
    private NoticeLogic noticeLogic;
    private UserLogic userLogic;
    private FamilyLogic familyLogic;
    private GameGroupLogic gameGroupLogic;
    private String orig_avatar;
    public GameSpaceInstall gameSpaceInstall;
    public SimpleJoinRoomImp joinRoomImp;
    /**
     * Holds the latest private-conversation unread count from onCountChanged. onGetUnreadInfo
     * reads it so the message dot can still show when the server notice counts are absent or zero.
     */
    private int unReadIMMsg = 0;
    /**
     * Starts false, so until the user's own info has arrived changeFamilyPage can only swap toward
     * the recommendation page, never toward a FamilyMainFragment.
     */
    private boolean isInFamily = false;

    ViewPager vp_viewpager;
    View msg_notice_point;
    View gift_notice_point;


    PagerSlidingTabStrip tab;
    private MainFragment mainFragment;
    private LeftFragment mainLeftFragment;
    private MainPageerAdapter mainPageerAdapter;
    private ArrayList<View> viewTags = new ArrayList<>();
    /**
     * Ordered page list handed to MainPageerAdapter. Index 1 is the family slot, which
     * changeFamilyPage replaces in place.
     */
    private ArrayList<Fragment> viewContainer = new ArrayList<>();

    /**
     * Formats as year-month-day. The result is stored and compared by initView to show the
     * teenager dialog at most once per calendar day.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Captured once when the activity is constructed, so an activity kept alive past midnight
     * still compares against its creation day.
     */
    Date date = new Date(System.currentTimeMillis());
    String name;
    private UserInfo userInfo;
    /**
     * Non-null while a day-rollover callback is pending. postDelayedNextDay uses it as a guard, so
     * repeated onResume calls schedule at most one callback.
     */
    private Handler nextDayHandler;

    /**
     * Set when a "my family" notice arrives before membership is known. onUserInfo consumes it
     * once, when the user's own info arrives.
     */
    private boolean isPendingFamily = false;

    /**
     * Counts diamond-claim retries; it is reset each day by the timer in postDelayedNextDay.
     */
    private int rdRetry = 0;

    // 存储权限的列表
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    //请求码
    private static int REQUEST_PERMISSION_CODE = 0x00000001; //请求状态码
    static boolean reqPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置服务器环境
        Constant.setServerUrl(AppConfig.getHttpUri() + "/");
        // Registers this activity with NotificationCenter before any logic request below is sent.
        NotificationCenter.INSTANCE.addObserver(this);
        // Runtime checks run only above API 21. Each of the three checks requests the full array,
        // so if all three are missing, requestPermissions is called three times in a row.
        if (Build.VERSION.SDK_INT > 21) {
            //检查当前SDK版本
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，对权限申请
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE);
            }
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，对权限申请
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE);
            }
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，对权限申请
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE);
            }
        }
        // super.onCreate runs only after the permission requests and the NotificationCenter
        // registration.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.main_tool_bar);
        setActionBar(mToolbar);
        mToolbar.setTitle("西瓜星球");
        // The menu is inflated here; initPager later hides every item from index 3 on.
        mToolbar.inflateMenu(R.menu.main);
        // initView and initPager use tab, vp_viewpager and the two notice dots, which this class
        // never assigns directly. This call must therefore come before initView.
        this.inject(this);
        gameSpaceInstall = new GameSpaceInstall(this);
        joinRoomImp = new SimpleJoinRoomImp(this);
        gameGroupLogic = this.getLogic(GameGroupLogic.class);
        noticeLogic = this.getLogic(NoticeLogic.class);
        userLogic = this.getLogic(UserLogic.class);
        familyLogic = this.getLogic(FamilyLogic.class);
        initView();
        joinRoomImp.onStart();
        // The game binding query runs only if at least one of the two named game packages is
        // installed.
        if (BasicUiUtils.isAppAvailable(this, "com.ztgame.bob") || BasicUiUtils.isAppAvailable(this, "com.tencent.tmgp.sgame")) {
            gameGroupLogic.queryGameBindingInfo();
        }
        // These window flags keep the screen on and dismiss the keyguard for as long as this
        // window exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Base-data loading and intent routing run only on a fresh creation, not on a recreation
        // from saved state. The deep-link block below runs either way.
        if (savedInstanceState == null) {
            initBaseData();
            handleIntent(this.getIntent());
        }

        //app scheme
        Intent intent = getIntent();
        String action = intent.getAction();

        // Only the roomid query parameter of the launch URI affects behavior.
        Uri uri = intent.getData();
        if (uri != null) {
            String url = uri.toString();
            String scheme = uri.getScheme();
            String host = uri.getHost();

            int port = uri.getPort();
            String path = uri.getPath();
            String encodedPath = uri.getEncodedPath();
            String query = uri.getQuery();
            final String roomid = uri.getQueryParameter("roomid");
            try {
                final MainActivity activity = this;
                Timer timer = new Timer();
                // The join is delayed one second and then posted to the UI thread. The one-shot
                // Timer cancels itself so its thread ends. For example, roomid=123 joins room 123,
                // while a missing or non-numeric roomid makes parseInt throw
                // NumberFormatException, which is swallowed, so nothing is joined.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int parsedRoomId = Integer.parseInt(roomid);
                                    RoomLogic.getInstance().joinRoom(parsedRoomId);
                                } catch (NumberFormatException e) {
                                }
                            }
                        });
                    }
                }, 1000);//延迟1秒钟
            } catch (Exception e) {

            }

        }
        //im
        final LoginResult session = SessionManager.getInstance().getSession();
        RongIM.connect(SessionManager.getInstance().getSession().getRongToken(), 10, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Logger.info(TAG, "MainActivity::IM connect success");
                //  刷新用户缓存数据。
                io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(String.valueOf(session.getUser().getUserID()), session.getUser().getNick(), Uri.parse(session.getUser().getAvatar()));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                Logger.info(TAG, "MainActivity::IM connect failed");
                // A connection failure is reported only as a toast carrying the error code; no
                // reconnect is attempted here.
                ToastHelper.toastBottom(MainActivity.this.getBaseContext(), "IM error " + connectionErrorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }
        });
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                // The provider always answers null straight away. The real data comes later
                // through onUserInfo, which refreshes the IM cache. userId must be numeric or
                // Long.parseLong throws.
                userLogic.queryUserInfo(Long.parseLong(userId));
                return null;
            }
        }, true);

        //检查版本更新
        AppUpdater.getInstance().checkForUpdate(this, "http://cdn.updates.example/apk/app_updater_version.json");
    }


    /**
     * Reads the raw children_mode resource as UTF-8, line by line. The line separator is appended
     * after every line, including the last, so the dialog keeps the line breaks. On an IOException
     * it returns whatever was read before the failure, possibly an empty string.
     */
    private String read() {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(getResources().openRawResource(R.raw.children_mode), "utf-8"))) {
            stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void initView() {
        //当天首次进入时弹出青少年模式提示
        SharedPreferenceUtil.getString(name, this, "teenagersdate");
        if (!SharedPreferenceUtil.getString(name, this, "teenagersdate").equals(simpleDateFormat.format(date))) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_teenagers_style, null);
            TextView titleView = (TextView) inflate.findViewById(R.id.tv_title);
            TextView tv_iknow = (TextView) inflate.findViewById(R.id.tv_iknow);
            TextView contentView = (TextView) inflate.findViewById(R.id.tv_content);
            titleView.setText("西瓜星球青少年模式");
            contentView.setText(read());
            Dialog dialog = new AlertDialog.Builder(this)
                    .setView(inflate)
                    .show();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // The size is a fixed 700 by 700 pixels, not density-independent units, so its
            // physical size varies between screens.
            attributes.width = 700;
            attributes.height = 700;
            dialog.getWindow().setAttributes(attributes);
            // The transparent background lets only the inflated layout's own drawing show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            tv_iknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPreferenceUtil.putString(name, MainActivity.this, "teenagersdate", simpleDateFormat.format(date));
                }
            });
        }
        // If fragment creation or initPager throws, the exception is only printed, and the pager
        // may be left without pages.
        try {
            mainLeftFragment = LeftFragment.newInstance();

            mainFragment = MainFragment.newInstance();
            // A static reference to the main fragment; onDestroy clears it.
            JBTinyWebView.setMainFragment(mainFragment);
            initPager();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {

                String userid = message.getSenderUserId();
                // Falls back to the app title when the IM cache has no entry for the sender. The
                // provider in onCreate fills that cache asynchronously, so a first message from an
                // unknown sender uses the fallback.
                String userName = "西瓜星球";
                if (RongUserInfoManager.getInstance().getUserInfo(userid) != null) {
                    userName = RongUserInfoManager.getInstance().getUserInfo(userid).getName();
                }

                // Every received IM message posts a local notification, whether or not this screen
                // is in front.
                ToolUtil.showMessageNotification(MainActivity.this, userName, "给你发来一条消息，点击查看");

                return false;
            }
        });


    }


    private void initPager() {
        tab.setIconAndText(1);
        tab.setBackgroundResource(R.color.white);
        tab.setDividerColor(Color.WHITE);
        // A height of 0 dp means no indicator line is drawn, and selection is shown only by the
        // icon and text colors.
        int indicatorHeight = BasicUiUtils.dip2px(this, 0);
        tab.setIndicatorHeight(indicatorHeight);
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(this, 17));

        // Page order is main, then the own family, else the invited family, else the
        // recommendation, then messages, then the main left fragment. The text and icon arrays
        // below hold four entries in the order main, family, message, me. onPageSelected also
        // switches on positions 0 to 3.
        viewContainer.add(mainFragment);

        // Reads the pending family invitation; the default 0 means none.
        long inviteFamilyId = PreferencesUtils.getLong(getApplicationContext(), "invitFamilyID", 0L);

        userInfo = userLogic.getMyUserInfo();
        // The user's own family wins over an invitation, and an invitation wins over the
        // recommendation. The invitation id is a long cast to int.
        if (familyLogic.isUserInFamily(userInfo)) {
            FamilyMainFragment familyMainFragment = FamilyMainFragment.newInstance(userInfo.getFamily().getId());
            viewContainer.add(familyMainFragment);
        } else if (inviteFamilyId > 0) {
            FamilyMainFragment iFamilyMainFragment = FamilyMainFragment.newInstance((int) inviteFamilyId);
            viewContainer.add(iFamilyMainFragment);
        } else {
            FamilyRecommendFragment familyRecommendFragment = new FamilyRecommendFragment();
            viewContainer.add(familyRecommendFragment);
        }
        ConvergentMsgFragment convergentMsgFragment = new ConvergentMsgFragment();
        viewContainer.add(convergentMsgFragment);

        viewContainer.add(mainLeftFragment);

        // Four labels and icon pairs, matched by position to the four pages added above.
        tab.setTabTexts(new String[]{getResources().getString(R.string.tab_main), getResources().getString(R.string.tab_family), getResources().getString(R.string.tab_msg), getResources().getString(R.string.tab_me)});
        tab.setLightIconRes(new int[]{R.drawable.ic_main_select, R.drawable.ic_family_select, R.drawable.ic_msg_select, R.drawable.ic_main_me_select});
        tab.setNormalIconRes(new int[]{R.drawable.ic_main_unselect, R.drawable.ic_family_unselect, R.drawable.ic_msg_unselect, R.drawable.ic_main_me_unselect});
        tab.setTextColor(R.color.main_tag_unselect);
        tab.setSelectedTextColor(R.color.main_tag_select);

        mainPageerAdapter = new MainPageerAdapter(this, getSupportFragmentManager(), viewContainer);
        vp_viewpager.setAdapter(mainPageerAdapter);
        tab.setViewPager(vp_viewpager);
        vp_viewpager.setCurrentItem(0);
        // This hides menu items from index 3 on, leaving the first three visible for the main
        // page. onPageSelected repeats the same loop for position 0.
        for (int index = 3; index < mToolbar.getMenu().size(); index++) {
            mToolbar.getMenu().getItem(index).setVisible(false);
        }
        // The listener is added after setCurrentItem(0), so onPageSelected does not fire for the
        // initial page. The toolbar state for page 0 is therefore set directly above.
        vp_viewpager.addOnPageChangeListener(this);
    }


    /**
     * Fires asynchronous loads; their results come back through this activity's callback methods,
     * for example OnGiftListInfo and onEmotionInfoSuccess.
     */
    private void initBaseData() {
        //获取base data
        GiftLogic giftLogic = this.getLogic(GiftLogic.class);
        giftLogic.getGiftList();
        giftLogic.getGiftCountList();

        BlessingBagLogic blessingBagLogic = this.getLogic(BlessingBagLogic.class);
        blessingBagLogic.getBagList();
        blessingBagLogic.getBagCountList();

        ConstantLogic constantLogic = this.getLogic(ConstantLogic.class);
        constantLogic.getAllConstants();
        RoomManageLogic roomManageLogic = this.getLogic(RoomManageLogic.class);
        roomManageLogic.queryRoomTags();

        // Starts the daily diamond claim. Its outcome reaches onReceiveDiamondSuccess or
        // onReceiveDiamondFail, which drive the retry logic.
        userLogic.receiveDiamond();
        EmotionLogic emotionLogic = this.getLogic(EmotionLogic.class);
        emotionLogic.getEmotions();
        LoginResult session = SessionManager.getInstance()
                .getSession();
        // The first-login bonus toast shows once, because the flag is cleared in the session
        // object right after.
        if (session != null && session.getIsfirst() == 1) {
            ToastHelper.toastBottom(this, getString(R.string.first_login_bonus));
            session.setIsfirst(0);
        }

        // For a new registration with a phone already bound, the invite room is joined and the
        // flag cleared right away. Otherwise the binding dialog opens, and onInviteResult later
        // does the join and clears the flag.
        if (session != null && session.getIsregister() == 1) {
            if (session.getIsBindPhone() == 1) {
                this.joinRoom(session.getInviteRoomId(), 0, true);
                session.setIsregister(0);
            } else {
                PhoneBindingManager.getInstance().showBindingDialog(this, false, SessionManager
                        .getInstance().getSession().get_key(), 1);
            }
        }
        GameGroupLogic gameGroupLogic = this.getLogic(GameGroupLogic.class);
        gameGroupLogic.getGameList();
        // Seeds the message dot from the total IM unread count, before the unread observer is
        // registered in onResume.
        getRongImUnreadMsg();
    }

    @Override
    protected void onResume() {
        Logger.info(TAG, "MainActivity::onResume");
        super.onResume();
        // Refreshes the cached user info that changeFamilyPage reads for the family id.
        this.userInfo = userLogic.getMyUserInfo();
        // Counts private conversations only. The observer is removed again in onPause.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.PRIVATE);
        noticeLogic.queryNoticeInfo();
        gameSpaceInstall.init();
        LoginResult session = SessionManager.getInstance().getSession();
        // A null session yields a null avatar, which then becomes the tracked value.
        String oriUri = session == null ? null : session.getUser().getAvatar();
        if (!TextUtils.equals(orig_avatar, oriUri)) {
            orig_avatar = oriUri;
        }

        gameGroupLogic.queryBobUserList();
        // Schedules the day-rollover claim only if none is pending.
        postDelayedNextDay();
        // Redraws the dots at once from the cached notice counts and unReadIMMsg, before the fresh
        // notice query answers.
        onGetUnreadInfo();
    }


    private void postDelayedNextDay() {
        if (nextDayHandler != null) {
            return;
        }
        // Created on the main thread, so the rollover runnable also runs there.
        nextDayHandler = new Handler();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        //离24小时还有多久
        int hours = 23 - date.getHours();
        int mins = 59 - date.getMinutes();
        int mills = 10 * 60 * 1000;
        long postTimeMs = hours * 60 * 60 * 1000 + mins * 60 * 1000 + mills;
        // Handler delays are measured in uptime, which does not advance during deep sleep, so the
        // callback can fire later than the computed wall-clock time.
        nextDayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The retry budget is reset for the new day. nextDayHandler is cleared before the
                // call below so that the guard in postDelayedNextDay lets the next day be
                // scheduled.
                rdRetry = 0;
                nextDayHandler = null;
                userLogic.receiveDiamond();
                postDelayedNextDay();
            }
        }, postTimeMs);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(TAG, "MainActivity::onNewIntent");
        handleIntent(intent);
    }

    /**
     * The routing payload is an Intent nested under UIHelper.INTENT_VALUE, not the outer intent.
     * Its "message" extra selects the destination, and the default -1 matches no case.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Intent jumpIntent = intent.getParcelableExtra(UIHelper.INTENT_VALUE);

        if (jumpIntent != null) {
            int jumpType = jumpIntent.getIntExtra("message", -1);

            switch (jumpType) {
                case NoticeLogic.NOTICE_SYSTEM:
                // These plain numeric types share the notification screen with NOTICE_SYSTEM.
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 20:
                case 21:
                case 22:
                    UIHelper.startNotifyActivity(this);
                    break;
                case NoticeLogic.NOTICE_INCOME:
                    UIHelper.startIncomeActivity(this);
                    break;
                case NoticeLogic.NOTICE_GIFT:
                    UIHelper.startMyGiftActivity(this);
                    Logger.info(TAG, "handle intent type: NOTICE_GIFT");
                    break;
                case NoticeLogic.NOTICE_FOLLOW:
                    UIHelper.startFansActivity(this);
                    Logger.info(TAG, "handle intent type: NOTICE_FOLLOW");
                    break;
                case NoticeLogic.NOTICE_MY_FAMILY:
                    UserInfo userInfo = userLogic.getMyUserInfo();
                    if (familyLogic.isUserInFamily(userInfo)) {
                        UIHelper.startFamilyMainActivity(this, userInfo.getFamily().getId());
                    } else {
                        // Membership is not yet known, so opening the family is deferred until
                        // onUserInfo delivers the user's own info.
                        isPendingFamily = true;
                    }
                    break;
                case NoticeLogic.NOTICE_IM:
                    UIHelper.startOpenImConversationActivity(this);
                    break;
                case NoticeLogic.NOTICE_FAMILY:
                case NoticeLogic.NOTICE_FAMILY_OTHER: {
                    // The family id comes from the "data" extra. A missing or zero id is ignored,
                    // and a positive id is cast to int.
                    long id = jumpIntent.getLongExtra("data", 0);
                    if (id > 0) {
                        UIHelper.startFamilyMainActivity(this, (int) id);
                    }
                }
                break;
                case NoticeLogic.NOTICE_ROOM_INVITE:
                case NoticeLogic.NOTICE_ROOM:
                case NoticeLogic.NOTICE_IN_ROOM: {
                    // The default is the current room id, so a room notice without "data" rejoins
                    // the current room whenever that id is positive.
                    long id = jumpIntent.getLongExtra("data", RoomLogic.getInstance().getRoomId());
                    if (id > 0) {
                        RoomLogic.getInstance().joinRoom(id);
                    }
                }
                break;
            }
            // The "jionRoom" extra is checked regardless of the message type, so one intent can
            // both open a screen and join a room.
            long joinRoomId = jumpIntent.getLongExtra("jionRoom", -1);
            if (joinRoomId > 0) {
                Room room = new Room();
                room.setRoomID(joinRoomId);
                joinRoomImp.joinRoom(room, true);
            }
        }

        // Any data URI on the nested intent is handed to UriSchemes, even after a switch case has
        // already acted.
        if (jumpIntent != null) {
            Uri uri = jumpIntent.getData();
            UriSchemes.handleUri(this, uri);
        }
    }


    /**
     * Computes two dots: the message dot above the third tab and the gift dot above the fourth.
     * With no notice info yet, only the IM count matters, and the message dot is shown but never
     * hidden.
     */
    private void onGetUnreadInfo() {
        Logger.info(TAG, "RoomListFragment::onGetUnreadInfo");
        NoticeMessage.UnreadCountEntity unreadInfo = noticeLogic.getUnreadInfo();
        if (unreadInfo == null) {
            if (unReadIMMsg > 0) {
                int screenWidth = getWindow().getDecorView().getWidth();
                // Integer division first, then a shift of 18 px. On a 1080 px wide window this is
                // 1080/8 = 135, times 5 = 675, plus 18 = 693. Before layout the width is 0, which
                // puts the dot at x = 18.
                msg_notice_point.setX(screenWidth / 8 * 5 + 18);
                msg_notice_point.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The gift dot sits above the "me" tab, at 7/8 of the width; on a 1080 px window that is
        // 135 * 7 + 18 = 963.
        if (unreadInfo.getFollow() > 0 || unreadInfo.getGift() > 0 || unreadInfo.getPlaymate() > 0 || unreadInfo.getFamily() > 0 || unreadInfo.getCash() > 0) {
            int screenWidth = getWindow().getDecorView().getWidth();
            gift_notice_point.setX(screenWidth / 8 * 7 + 18);
            gift_notice_point.setVisibility(View.VISIBLE);
        } else {
            gift_notice_point.setVisibility(View.GONE);
        }

        if (unreadInfo.getFamily() > 0 || unreadInfo.getSysMsg() > 0 || unreadInfo.getMessage() > 0 || unReadIMMsg > 0) {
            // Family and system counts are summed and forwarded as the system entry, so the
            // message page can show them.
            int systemMsg = unreadInfo.getFamily() + unreadInfo.getSysMsg();
            NotificationCenter.INSTANCE.getObserver(NoticeCallback.IMMessageNotice.class).onUnReadMessage(NoticeLogic.ConvergentMsgNotice.NOTICE_SYSTEM, systemMsg);
            int screenWidth = getWindow().getDecorView().getWidth();
            msg_notice_point.setX(screenWidth / 8 * 5 + 18);
            msg_notice_point.setVisibility(View.VISIBLE);
        } else {
            msg_notice_point.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetNoticeInfo(NoticeMessage.UnreadCountEntity unreadInfo) {
        Logger.info(TAG, "RoomListFragment::onGetNoticeInfo");
        onGetUnreadInfo();
    }

    @Override
    public void onUserInfo(long uid, final UserInfo userInfo) {
        Logger.info(TAG, "RoomListFragment::onUserInfo uid: %d", uid);

        io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(String.valueOf(userInfo.getUserID()), userInfo.getNick(), Uri.parse(userInfo.getAvatar()));
        RongIM.getInstance().refreshUserInfoCache(info);

        long myUid = this.getLogic(UserLogic.class).uid();

        if (uid == myUid) {
            // The user's own fresh info replaces the session copy, so later session reads see it.
            SessionManager.getInstance().getSession().setUser(userInfo);
            // This is set only for the user's own info. changeFamilyPage reads it when the family
            // tab is selected.
            isInFamily = userInfo.getFamily() != null;
            if (isPendingFamily) {
                if (familyLogic.isUserInFamily(userInfo)) {
                    UIHelper.startFamilyMainActivity(this, userInfo.getFamily().getId());
                }
                isPendingFamily = false;
            }
            onGetUnreadInfo();
        }
    }

    @Override
    public void onUserInfoFail(long uid) {
        Logger.error(TAG, "RoomListFragment::onUserInfoFail uid: %d", uid);
    }

    /**
     * Back sends the app to the home screen instead of finishing this activity, so the main screen
     * stays alive underneath.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_myroom) {
            // The user's own room uses their uid as the room id.
            Room room = new Room();
            room.setRoomID(userLogic.uid());
            joinRoomImp.joinRoom(room);
        } else if (id == R.id.action_rank) {
            UIHelper.startRankActivity(this);
        } else if (id == R.id.action_search) {
            UIHelper.startSearchActivity(this);
        }
        return false;
    }


    @Override
    public void onNewVersionUpdate(String version, String url) {
        Logger.info(TAG, "MainActivity::onNewVersionUpdate");
        // Passing false marks this update as optional; onForceUpdate passes true.
        UIHelper.startUpdateDialog(this, version, url, false);
    }

    @Override
    public void onForceUpdate(String version, String url) {
        Logger.info(TAG, "MainActivity::onForceUpdate");
        UIHelper.startUpdateDialog(this, version, url, true);

    }


    @Override
    public void OnGiftListInfo(final GiftList giftList) {
        // Waits two minutes, then requests every gift icon through ImageCache with a no-op
        // listener, so the only effect is warming the cache.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Gift gift : giftList.getList()) {
                    ImageCache.getInstance().loadImage(gift.getIcon(),
                            new SimpleImageLoadingListener());
                }
            }
        }, 120000);
    }

    @Override
    public void OnGiftListInfoFail() {
        Logger.error(TAG, "MainActivity::OnGiftListInfoFail");
    }

    @Override
    public void onEmotionInfoFailed() {
        Logger.error(TAG, "MainActivity::onEmotionInfoFailed");
    }

    @Override
    public void onEmotionInfoSuccess() {
        Logger.info(TAG, "MainActivity::onEmotionInfoSuccess");
        // initEmotionImg is deferred three minutes after the emotion list arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EmotionLogic emotionLogic = getLogic(EmotionLogic.class);
                emotionLogic.initEmotionImg();
            }
        }, 180000);
    }


    @Override
    public void onGameBindInfoFailed() {
        Logger.info(TAG, "MainActivity::onBobInfoFailed");
    }

    @Override
    public void onGameBindInfoSuccess() {
        Logger.info(TAG, "MainActivity::onGameBindInfoSuccess");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so GameSpaceInstall can act on results of activities it started.
        gameSpaceInstall.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases what gameSpaceInstall.init set up in onResume.
        gameSpaceInstall.release();
        joinRoomImp.onStop();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
    }

    @Override
    public void onDestroy() {
        joinRoomImp.onDestroy();
        // Cancels the pending rollover callback so it cannot run after destruction. The handler is
        // cleared so a new instance schedules afresh.
        if (nextDayHandler != null) {
            nextDayHandler.removeCallbacksAndMessages(null);
            nextDayHandler = null;
        }
        JBTinyWebView.setMainFragment(null);
        super.onDestroy();
    }

    @Override
    public void onReceiveDiamondSuccess(DiamondResult result) {
        Logger.info(TAG, "MainActivity::onReceiveDiamondSuccess success:" + result.getSuccess() + ", code:" + result.getCode());
        // A success value of 1 ends the claim. Codes 1 and 2 are final refusals, and any other
        // code goes through the retry budget.
        if (result.getSuccess() == 1) {
            result.getReward();

        } else if (result.getCode() == 1 || result.getCode() == 2) {
            // 不重试
        } else {
            receiveDiamond();
        }

    }

    @Override
    public void onReceiveDiamondFail() {
        receiveDiamond();
    }

    /**
     * The pre-increment allows two retries per day. The first failure raises rdRetry to 1 and the
     * second to 2, and both are below 3, so each schedules a retry after 5 seconds. The third
     * failure raises it to 3 and stops. Only the rollover callback resets the counter.
     */
    private void receiveDiamond() {
        if (++rdRetry < 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    userLogic.receiveDiamond();
                }
            }, 5 * 1000);
        }
    }

    @Override
    public void onFollowLiveCardClick(FollowLive followLive, View v) {
        Room room = new Room();
        room.setRoomID(followLive.getRoomId());
        // The card's locked value is copied so joinRoomImp can handle locked rooms.
        room.setLocked(followLive.getLocked());
        joinRoomImp.joinRoom(room);
    }

    @Override
    public void onNoticeBindMobile() {
        PhoneBindingManager.getInstance().showBindingDialog(this, true, SessionManager.getInstance().getSession().get_key());
    }

    /**
     * The password argument is stored through setLocked; every shown caller passes 0.
     */
    private void joinRoom(int roomId, int password, boolean checkResume) {

        Room room = new Room();
        room.setRoomID(roomId);
        room.setLocked(password);
        joinRoomImp.joinRoom(room, checkResume);
    }

    @Override
    public void onInviteResult(int inviteRoomId) {
        LoginResult loginResult = SessionManager.getInstance()
                .getSession();
        if (loginResult.getIsregister() == 1) {
            this.joinRoom(inviteRoomId, 0, true);
            loginResult.setIsregister(0);
        }
    }

    private void getRongImUnreadMsg() {
        // The total spans all conversation types. When the count is zero the dot is hidden even if
        // server notices are pending, until onGetUnreadInfo runs again. Errors leave the dot
        // unchanged.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer unReadMsgCount) {
                if (unReadMsgCount > 0) {
                    int screenWidth = getWindow().getDecorView().getWidth();
                    msg_notice_point.setX(screenWidth / 8 * 5 + 18);
                    msg_notice_point.setVisibility(View.VISIBLE);
                } else {
                    msg_notice_point.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    @Override
    public void onCountChanged(int count) {
        NotificationCenter.INSTANCE.getObserver(NoticeCallback.IMMessageNotice.class).onUnReadMessage(NoticeLogic.ConvergentMsgNotice.NOTICE_RONGIM_MSG, count);
        unReadIMMsg = count;
        if (count > 0) {
            int screenWidth = getWindow().getDecorView().getWidth();
            msg_notice_point.setX(screenWidth / 8 * 5 + 18);
            msg_notice_point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the family page when membership no longer matches the fragment type, for example a
     * recommendation page after the user has joined a family. The type is matched by simple class
     * name, so renaming either fragment class stops the swap. An invited family's page stays for
     * a user without a family.
     */
    private void changeFamilyPage(int pagingPosition, int carPosition) {
        // pagingPosition selects the fragment to inspect and carPosition the slot to replace; the
        // only caller passes 1 for both. The FamilyMainFragment branch reads the family id from
        // the userInfo field set in initPager and onResume.
        String simpleName = viewContainer.get(pagingPosition).getClass().getSimpleName();
        boolean invited = PreferencesUtils.getLong(getApplicationContext(), "invitFamilyID", 0L) > 0;
        if (isInFamily && simpleName.equals("FamilyRecommendFragment")) {
            viewContainer.remove(carPosition);
            FamilyMainFragment familyMainFragment = FamilyMainFragment.newInstance(userInfo.getFamily().getId());
            viewContainer.add(carPosition, familyMainFragment);
            mainPageerAdapter.setFlag(carPosition);
            mainPageerAdapter.notifyDataSetChanged();
        } else if (!isInFamily && !invited && simpleName.equals("FamilyMainFragment")) {
            viewContainer.remove(carPosition);
            FamilyRecommendFragment familyRecommendFragment = new FamilyRecommendFragment();
            viewContainer.add(carPosition, familyRecommendFragment);
            mainPageerAdapter.setFlag(carPosition);
            mainPageerAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 3 match the four pages. Each case sets the toolbar title and the menu
        // items that page shows.
        switch (position) {
            case 0:
                mToolbar.setTitle("西瓜星球");
                mToolbar.getMenu().findItem(R.id.action_search).setVisible(true);
                mToolbar.getMenu().findItem(R.id.action_rank).setVisible(true);
                mToolbar.getMenu().findItem(R.id.action_myroom).setVisible(true);
                for (int index = 3; index < mToolbar.getMenu().size(); index++) {
                    mToolbar.getMenu().getItem(index).setVisible(false);
                }
                break;
            case 1:
                // The family page is swapped first, if needed, and the registered
                // NoticeMenuChanger then sets the toolbar for whichever family page is current.
                changeFamilyPage(1, 1);
                NotificationCenter.INSTANCE.getObserver(NoticeMenuChanger.class).onToolBarMenuChange(mToolbar);
                break;
            case 2:
                mToolbar.setTitle("消息");
                // The message and "me" pages hide every menu item.
                for (int index = 0; index < mToolbar.getMenu().size(); index++) {
                    mToolbar.getMenu().getItem(index).setVisible(false);
                }
                break;
            case 3:
                mToolbar.setTitle("");
                for (int index = 0; index < mToolbar.getMenu().size(); index++) {
                    mToolbar.getMenu().getItem(index).setVisible(false);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
