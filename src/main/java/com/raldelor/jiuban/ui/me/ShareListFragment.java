/*
 * Shows share tasks with their reward labels and starts a share on whichever channel is tapped.
 * onCreateView binds the views, fills the HTML tip and asks ShareLogic for the share settings;
 * onShareInfoSuccess stores them, and updateBonusInfo hides each label whose flag is 1.
 * onShareResultSuccess sets one flag per finished share and redraws the labels. onClick and the
 * menu handler share a 500 ms static click guard that runs before any activity or share is
 * started.
 */
package com.raldelor.jiuban.ui.me;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.ShareSetting;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.callback.ShareCallback;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import java.util.HashMap;

public class ShareListFragment extends ActionBarFragment implements ShareCallback.ShareInfo, ShareCallback.ShareResult {
    private static final String TAG = "ShareListFragment";
    private ShareLogic shareLogic;
    /**
     * Minimum gap in milliseconds between accepted clicks.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the last accepted click time is shared by the menu handler, onClick and every
     * instance of this fragment. Example: a click at 1000 ms is taken, one at 1300 ms is dropped
     * (300 < 500), and one at 1600 ms is taken.
     */
    private static long lastClickTime;
    TextView html_tv_tip2;
    TextView tvCompleteNum;

    TextView tv_qzone_num;
    TextView tv_circle_num;
    TextView tv_weibo_num;
    TextView tv_weixin_num;

    TextView tv_qq_num;
    /**
     * Starts as an empty settings object so onShareResultSuccess can set flags before the first
     * query answers; onShareInfoSuccess replaces it.
     */
    private ShareSetting mShareSetting = new ShareSetting();
    View bindDividerTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_quest, container, false);
        getSupportActionBar().setTitle(R.string.invitation_friend);
        setHasOptionsMenu(true);
        // Binding must come before the tip text is set below, because html_tv_tip2 is null until
        // then.
        inject(this, rootView);
        shareLogic = getLogic(ShareLogic.class);
        // The string resource is parsed as HTML so that its markup shows as styled text.
        html_tv_tip2.setText(Html.fromHtml(getString(R.string.dialback_call_suggest_charge_suggest_03)));
        // The answer arrives through onShareInfoSuccess or onShareInfoFailed.
        shareLogic.queryShareInfo();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_buy_diamond, menu);
    }

    /**
     * A menu tap inside the 500 ms window skips the buy-diamond branch and goes to the superclass.
     * Any tap outside the window moves lastClickTime forward, whatever the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            if (item.getItemId() == R.id.action_buy_diamond) {
                UIHelper.startChargeInfoActivity(getActivity());
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        // The event is reported after the switch on every call; when the click comes too soon or
        // its id has no case, the map is sent without a "type" entry.
        HashMap<String, String> hashMap = new HashMap<>();
        long nowTimeMillis = System.currentTimeMillis();
        if (nowTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = nowTimeMillis;
            // Each case records the channel name for the report and starts the matching share or
            // the profile editor; QQ, Qzone and Weibo shares take the activity, while WeChat and
            // circle shares do not.
            switch (v.getId()) {
                case R.id.tv_info_complete_rate_reward:
                    hashMap.put("type", "profile");
                    UIHelper.startEditProfileActivity(getActivity());
                    break;
                case R.id.tv_share_qzone:
                    hashMap.put("type", "qzone");
                    shareLogic.shareToQzone(getActivity());
                    break;
                case R.id.tv_share_weixin:
                    hashMap.put("type", "wechat");
                    shareLogic.shareToWeChat();
                    break;
                case R.id.tv_share_weibo:
                    hashMap.put("type", "weibo");
                    shareLogic.shareToWeibo(getActivity());
                    break;
                case R.id.tv_share_circle:
                    hashMap.put("type", "circle");
                    shareLogic.shareToCircle();
                    break;
                case R.id.tv_share_qq:
                    hashMap.put("type", "qq");
                    shareLogic.shareToQQ(getActivity());
                    break;
                default:
                    break;
            }

        }
        ReportHelp.onEvent(getContext(), "share", hashMap);
    }

    @Override
    public void onShareInfoSuccess(ShareSetting setting) {
        this.mShareSetting = setting;
        updateBonusInfo();
    }

    @Override
    public void onShareInfoFailed() {

    }

    /**
     * For each task, a flag of 1 hides its count label with GONE so it takes no space, and any
     * other value shows it.
     */
    private void updateBonusInfo() {
        if (mShareSetting.getShareProfile() == 1) {
            tvCompleteNum.setVisibility(View.GONE);
        } else {
            tvCompleteNum.setVisibility(View.VISIBLE);
        }

        if (mShareSetting.getShareCircle() == 1) {
            tv_circle_num.setVisibility(View.GONE);
        } else {
            tv_circle_num.setVisibility(View.VISIBLE);
        }

        if (mShareSetting.getShareQQ() == 1) {
            tv_qq_num.setVisibility(View.GONE);
        } else {
            tv_qq_num.setVisibility(View.VISIBLE);
        }

        if (mShareSetting.getShareQzone() == 1) {
            tv_qzone_num.setVisibility(View.GONE);
        } else {
            tv_qzone_num.setVisibility(View.VISIBLE);
        }
        if (mShareSetting.getShareWeibo() == 1) {
            tv_weibo_num.setVisibility(View.GONE);
        } else {
            tv_weibo_num.setVisibility(View.VISIBLE);
        }

        if (mShareSetting.getShareWeixin() == 1) {
            tv_weixin_num.setVisibility(View.GONE);
        } else {
            tv_weixin_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes 1 to 6 map to QQ, WeChat, Qzone, circle, Weibo and profile. The matching flag is set
     * to 1 and the labels are redrawn, so that label hides without a new query. Unknown codes
     * change nothing.
     */
    @Override
    public void onShareResultSuccess(int type) {
        switch (type) {
            case 1:
                mShareSetting.setShareQQ(1);
                updateBonusInfo();
                break;
            case 2:
                mShareSetting.setShareWeixin(1);
                updateBonusInfo();
                break;
            case 3:
                mShareSetting.setShareQzone(1);
                updateBonusInfo();
                break;
            case 4:
                mShareSetting.setShareCircle(1);
                updateBonusInfo();
                break;
            case 5:
                mShareSetting.setShareWeibo(1);
                updateBonusInfo();
                break;
            case 6:
                mShareSetting.setShareProfile(1);
                updateBonusInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Every failure shows the same toast, whatever the channel type.
     */
    @Override
    public void onShareResultFailed(int type) {
        ToastHelper.toastBottom(getActivity(), R.string.share_fail);
    }
}
