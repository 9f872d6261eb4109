/*
 * A singleton full-screen panel, shown in BaseMiniMain's toast window, that fills itself with tabs
 * for the current foreground game when shown and tears them down when hidden. Per-package control
 * centers in mControlCenterMap build the game-specific content in initView and add tabs back
 * through createMiniTab. initCommonView then selects the first tab and fills in the user's avatar
 * and nickname. An ACTION_DOWN outside the popup area hides the panel, and onHide removes every
 * tab view and destroys each tab's pages.
 */
package com.raldelor.jiuban.ui.miniRoom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniMain;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.base.MiniBaseControlCenter;
import com.raldelor.jiuban.ui.miniRoom.base.MiniTab;
import com.raldelor.jiuban.ui.miniRoom.bob.MiniBobContorlCenter;
import com.raldelor.jiuban.ui.miniRoom.common.dialog.BaseMiniDialog;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tab控制
 * 1.更新数据，重绘
 * 2.设置默认选项卡
 */
public class MiniChatRoom extends BaseMiniMain implements View.OnTouchListener {
    private static MiniChatRoom instance;
    private final static String TAG = "MiniChatRoom";
    private LayoutInflater mInflater;
    private RadioGroup mTabPanel;
    private View mPopWnd;
    /**
     * Tabs created through createMiniTab for the current content. The list is cleared before a
     * control center rebuilds it, and every tab in it hears every checked-id change of the radio
     * group.
     */
    private ArrayList<MiniTab> miniTabs = new ArrayList<>();
    private FrameLayout mContainer;
    private CircleImageView mAvatar;
    private TextView mNickName;
    /**
     * Keyed by game package. One package is registered, so the panel gets content only while that
     * package is in front and appears in the game list.
     */
    private Map<String, MiniBaseControlCenter> mControlCenterMap = new HashMap<>();


    public static MiniChatRoom getInstance() {
        if (instance == null) {
            synchronized (MiniChatRoom.class) {
                if (instance == null) {
                    instance = new MiniChatRoom();
                }
            }
        }
        return instance;
    }

    private MiniChatRoom() {
        super(CRApplication.getAppContext());
        mControlCenterMap.put("com.ztgame.bob", new MiniBobContorlCenter());
    }

    @Override
    protected void onShow() {
        resetGameView();
    }

    @Override
    protected void onHide() {
        destroyAllView();
    }

    @Override
    protected View onCreateView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.layout_mini_jiuban, null);
        mPopWnd = view.findViewById(R.id.ll_popwnd);
        mTabPanel = (RadioGroup) view.findViewById(R.id.tabs);
        mContainer = (FrameLayout) view.findViewById(R.id.container);
        // BaseMiniView and BaseMiniDialog get the popup and container views here, when the view is
        // first created.
        BaseMiniView.init(mPopWnd, mContainer);
        BaseMiniDialog.init(mPopWnd);
        mTabPanel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab receives each checked id and decides for itself whether it is the one
                // selected.
                for(MiniTab tab : miniTabs){
                    tab.onSelect(checkedId);
                }
            }
        });
        view.setOnTouchListener(this);

        // Full display width and height, so the transparent area around the popup receives outside
        // touches. BaseMiniMain.initTN applies these sizes after this method returns.
        super.setWidth(mWindowManager.getDefaultDisplay().getWidth());
        super.setHeight(mWindowManager.getDefaultDisplay().getHeight());
        // Unlike the button, there is no NOT_FOCUSABLE flag here, so the panel window can take
        // focus.
        super.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        super.setGravity(Gravity.TOP | Gravity.LEFT, 0, -ToolUtil.getStatusBarHeight
                (mContext));
        return view;
    }

    private void resetGameView() {
        String packageName = MiniCenter.getInstance().getForegroundApp();
        // isGameListExist also notifies the visibility listeners and updates MiniCenter's last
        // package, even when no content is built.
        if (MiniCenter.getInstance().isGameListExist(packageName)) {
            if (mControlCenterMap.containsKey(packageName)) {
                // Clearing first keeps tabs from an earlier show from receiving selection events
                // alongside the new ones.
                miniTabs.clear();
                mControlCenterMap.get(packageName).initView(mContext, mPopWnd);
                initCommonView(mPopWnd);
            }
        }

    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only an ACTION_DOWN outside mPopWnd hides the panel. false is returned in every case, so
        // the event is never consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!ToolUtil.isClickInView(mPopWnd, event)) {
                super.hide();
                return false;
            }
        }
        return false;
    }

    /**
     * Control centers call this during initView, after onCreateView has set mInflater and
     * mTabPanel. Called before that, the tab would get null for both.
     */
    public MiniTab createMiniTab(String title, BaseMiniView container, int imgRes) {
        MiniTab mMiniTab = new MiniTab(mInflater, mTabPanel, title, container, imgRes);
        miniTabs.add(mMiniTab);
        return mMiniTab;
    }

    private void initCommonView(View view) {
        // The first tab is selected only when a control center added at least one.
        if(miniTabs.size() > 0){
            miniTabs.get(0).select();
        }
        mAvatar = (CircleImageView) view.findViewById(R.id.img_avatar);
        mNickName = (TextView) view.findViewById(R.id.tv_nick);
        UserInfo user = AppLogic.INSTANCE.getLogic(UserLogic.class).getMyUserInfo();
        if (user != null) {
            ImageCache.getInstance().displayImage(user.getAvatar(), mAvatar, R.drawable.default_face);
            mNickName.setText(user.getNick());
        }
    }

    private void destroyAllView() {
        // Removes the tab buttons from the radio group, then has each tab destroy its pages. The
        // miniTabs list itself is kept until the next rebuild.
        mTabPanel.removeAllViews();
        for(MiniTab miniTab : miniTabs){
            miniTab.destoryAllPage();
        }
    }

}
