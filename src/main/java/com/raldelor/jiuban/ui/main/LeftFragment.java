package com.raldelor.jiuban.ui.main;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.RelationCount;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import pl.droidsonroids.gif.GifTextView;

public class LeftFragment extends ActionBarFragment implements UserCallback.RelationNum , NoticeCallback.NoticeInfo,UserCallback.UserInfoResult {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static final String TAG = "LeftFragment";
    private static long lastClickTime;
    private static LeftFragment instance;

    CircleImageView iv_avatar;

    TextView tv_friend;
    TextView tv_fans;
    TextView tv_follow;
    TextView tv_badge_gift;
    TextView tv_badge_fans;
    TextView tvMessageBadage;
    TextView tvSysNoticeBadage;

    TextView tv_nick;
    TextView tv_id_number;
    GifTextView tvLevel;

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ActionBarDrawerToggle mDrawerToggle;

    private UserLogic userLogic;

    private String orig_avatar;
     View notice_point;

     private NoticeLogic noticeLogic;


    public static LeftFragment newInstance() {
        if (instance == null) {
            instance = new LeftFragment();
        }

        return instance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "LeftFragment::onCreateView");
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        inject(this, view);
        userLogic = getLogic(UserLogic.class);
        noticeLogic = getLogic(NoticeLogic.class);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) getActivity().findViewById(R.id.tab);
        notice_point = getActivity().findViewById(R.id.gift_notice_point);
        return view;
    }

     @Override
     public void onResume() {
         Logger.info(TAG, "LeftFragment::onResume");
         super.onResume();

         initData();
         userLogic.queryRelationNum();
         onGetUnreadInfo();
     }



    private void setUpDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                userLogic.queryRelationNum();
                onGetUnreadInfo();
            }
        };
    }
    private void onGetUnreadInfo() {
        Logger.info(TAG, "LeftFragment::onGetUnreadInfo");
        NoticeMessage.UnreadCountEntity unreadCountEntity = noticeLogic.getUnreadInfo();
        if(unreadCountEntity == null){
            tv_badge_fans.setVisibility(View.GONE);
            tv_badge_gift.setVisibility(View.GONE);
        }
        else{
            int screenWidth = getActivity().getWindow().getDecorView().getWidth() ;
            notice_point.setX(screenWidth/8*7 + 18);
            if(unreadCountEntity.getFollow() > 0){
                String follow = unreadCountEntity.getFollow() > 99 ?  "99+" : String.valueOf(unreadCountEntity.getFollow());
                tv_badge_fans.setText( follow);
                tv_badge_fans.setVisibility(View.VISIBLE);
                notice_point.setVisibility(View.VISIBLE);
            }else{
                tv_badge_fans.setVisibility(View.GONE);
            }
            if(unreadCountEntity.getGift() > 0 || unreadCountEntity.getCash() > 0 || unreadCountEntity.getPlaymate() > 0){
                int gift_all = unreadCountEntity.getGift() + unreadCountEntity.getCash() + unreadCountEntity.getPlaymate();
                String gift = gift_all > 99 ?"99+" : String.valueOf(gift_all);
                tv_badge_gift.setText(gift);
                tv_badge_gift.setVisibility(View.VISIBLE);
                notice_point.setVisibility(View.VISIBLE);
            }else{
                tv_badge_gift.setVisibility(View.GONE);
            }
            if(unreadCountEntity.getFamily() > 0 || unreadCountEntity.getSysMsg() > 0 || unreadCountEntity.getMessage() > 0){
                int sys_notice = unreadCountEntity.getFamily() + unreadCountEntity.getSysMsg() + unreadCountEntity.getMessage() ;
                String sys_notice_text = sys_notice > 99 ?"99+" : String.valueOf(sys_notice);
                tvSysNoticeBadage.setText(sys_notice_text);
                tvSysNoticeBadage.setVisibility(View.VISIBLE);
            }else{
                tvSysNoticeBadage.setVisibility(View.GONE);
            }
        }



    }

    private void initData() {
        UserInfo userInfo = userLogic.getMyUserInfo();
        if(userInfo != null){
            ImageCache.getInstance().displayImage(userInfo.getAvatar() + (userInfo.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_500x500.jpeg"), iv_avatar);
            tvLevel.setText(getString(R.string.level_pattern, userInfo.getLevel()));
            tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(userInfo.getLevel()));
            tv_id_number.setText(String.format("ID: %d",userInfo.getUserNo()));
            if(ToolUtil.isVIP(userInfo.getRealvip())){
                String vipNick = getString(R.string.vip_user_name,userInfo.getNick());
                Spannable builder = ToolUtil.parseVipChatMessage(tv_nick,vipNick,userInfo.getRealvip() );
                tv_nick.setText(builder);

                // 设置VIP默认昵称颜色
                tv_nick.setTextColor(ToolUtil.getColor(R.color.vip_user_name_room_color));

            }else {
                tv_nick.setText(userInfo.getNick());
                if(TextUtils.isEmpty(userInfo.getNickColor())){
                    tv_nick.setTextColor(Color.WHITE);
                }else {
                    // 普通用户根据上传颜色取值
                    try {
                        tv_nick.setTextColor(Color.parseColor(userInfo.getNickColor()));
                    } catch (IllegalArgumentException e) {
                        tv_nick.setTextColor(Color.WHITE);
                        e.printStackTrace();
                    }
                }
            }
        }



    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawerMenu() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawerMenu() {
        mDrawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawers();
            }
        }, 200);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        setUpDrawerToggle();
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onRelationNum(RelationCount relation) {
        Logger.info(TAG, "LeftFragment::onRelationNum");
        tv_friend.setText(String.valueOf(relation.getFriendcount().getFriendcount()));
        tv_fans.setText(String.valueOf(relation.getFriendcount().getFanscount()));
        tv_follow.setText(String.valueOf(relation.getFriendcount().getFollowcount()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mDrawerLayout != null)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void navigation(View view) {
        long currentTime = System.currentTimeMillis();
        long dur = currentTime - lastClickTime;
        if (dur < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;

        UserInfo userInfo = userLogic.getMyUserInfo();
        if (userInfo == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_message:               // 消息
                UIHelper.startImConversationListActivity(getContext());
                break;
            case R.id.ll_profile:               // 用户信息
            case R.id.iv_avatar:
                UIHelper.startProfileActivity(getContext(), userInfo.getUserID());
                break;
            case R.id.rl_my_gift:               // 收益
                UIHelper.startIncomeActivity(getContext());
                break;
            case R.id.rl_my_account:            // 充值
                UIHelper.startChargeInfoActivity(getContext());
                break;
            case R.id.rl_friend:
                UIHelper.startFriendActivity(getContext()) ;
                break;
            case R.id.rl_fans:                  // 粉丝
                UIHelper.startFansActivity(getContext());
                break;
            case R.id.rl_follower:
                UIHelper.startFollowerActivity(getContext());
                break;
            case R.id.rl_sys_notice:            // 系统通知
                UIHelper.startNotifyActivity(getContext());
                break;
            case R.id.rl_settings:              // 设置
                UIHelper.startSettingActivity(getContext());
                break;
            case R.id.rl_invitation_friend :
                UIHelper.startShareActivity(getContext());
                break;
            default:
                ToastHelper.toastBottom(getContext(), "navigation");
                break;
        }

    }

    @Override
    public void onGetNoticeInfo(NoticeMessage.UnreadCountEntity unreadCountEntity) {
        Logs.d(TAG,"LeftFragment::onGetNoticeInfo");
        onGetUnreadInfo();
    }

    @Override
    public void onUserInfo(long uid, UserInfo userInfo) {
        Logger.info(TAG, "LeftFragment::onUserInfo uid:" + uid);
        if (uid != userLogic.uid())
            return;

        initData();
    }

    @Override
    public void onUserInfoFail(long uid) {
        Logger.error(TAG, "LeftFragment::onUserInfoFail uid:" + uid);
    }
}
