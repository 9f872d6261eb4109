/*
 * Runs the game gift page. It restyles the host activity's title area, asks GameGiftPackLogic for
 * gift pack data, and fills the game-center grid, gift list and notice when onGameGiftPackInfo
 * delivers that data. Shares go through ShareLogic; a successful share is saved with
 * giftPackLogic, and updateShareStatus then rebuilds the share panel and overlays from that saved
 * state. Game-center and gift clicks hand off to giftPackLogic behind a non-cancelable loading
 * dialog, which closes on the next onResume or after 20 seconds. The game-center buttons do
 * nothing until the first successful query sets gameGiftPackInfo.
 */
package com.raldelor.jiuban.ui.game.wangzhe;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.GameGiftPackInfo;
import com.raldelor.jiuban.logic.GameGiftPackLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.callback.GameGiftPackCallback;
import com.raldelor.jiuban.logic.callback.ShareCallback;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.widget.GameGiftList;
import com.raldelor.jiuban.widget.GiftPackQQGrid;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

public class GameGiftFragment extends ActionBarFragment implements GameGiftPackCallback.GameGiftInfoResult,
                                                                   GameGiftPackCallback.GameGiftPackClick,
                                                                   ShareCallback.ShareResult {
    private static final String TAG = "GameGiftFragment";

    TextView tvGameCenterTitle;
    GiftPackQQGrid gridGameCenter;
    Button btnQq;
    Button btnWX;
    LinearLayout llGameCenter;
    GameGiftList glGiftList;
    TextView tvGiftTips;
    RelativeLayout rlShareQq;
    TextView shareQQOverlay;
    RelativeLayout rlShareWx;
    TextView shareWXOverlay;
    LinearLayout llGameShare;
    TextView tvGameShareTitle;
    private ShareLogic shareLogic;
    private GameGiftPackLogic giftPackLogic;
    private LoadingDialog loadingDialog;
    /**
     * Created with the fragment, so its timeouts run on the thread that constructed it; one
     * handler serves every loading dialog.
     */
    private Handler loadingHandler = new Handler();
    /**
     * Built on first use and then reused; when it fires, it dismisses whichever dialog
     * loadingDialog holds at that moment, which is the most recent one.
     */
    private Runnable loadingRunnable;
    /**
     * Last pack info received. It stays null until the first successful query and is read by the
     * share title, the share toast and the game-center buttons.
     */
    private GameGiftPackInfo gameGiftPackInfo;

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_wz, container, false);
        inject(this, view);
        // Changes views of the host activity, so the fragment must be attached to an activity that
        // has window_background and img_backgound.
        updateTitleBackground();
        setHasOptionsMenu(true);
        setTitle(R.string.game_gift_wz_title);
        shareLogic = getLogic(ShareLogic.class);
        giftPackLogic = getLogic(GameGiftPackLogic.class);

        // Default notice, shown until onGameGiftPackInfo replaces it with the server's notice.
        tvGiftTips.setText(Html.fromHtml(getString(R.string.game_gift_ez_notice)));
        // Runs before any pack info exists, so only the panel and overlays are set here; the
        // remaining-gift title waits for onGameGiftPackInfo.
        updateShareStatus();
        // The result is handled by onGameGiftPackInfo or onGameGiftPackInfoFailed.
        giftPackLogic.queryGameGiftPackInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this page ends any wait started by a click, so the loading dialog and its
        // pending timeout are cleared.
        dissmissLoadingDialog();
        // The QQ game-center button is usable only while the com.tencent.mobileqq package is
        // installed. The check repeats on each resume, so an install made in the meantime is
        // picked up.
        if (BasicUiUtils.isAppAvailable(getContext(), "com.tencent.mobileqq")) {
            btnQq.setEnabled(true);
        } else {
            btnQq.setEnabled(false);
        }

        // The WeChat game-center button is disabled on every resume, whatever apps are installed.
        btnWX.setEnabled(false);
    }

    /**
     * Rebuilds the share panel from giftPackLogic's saved share state and refreshes the gift list.
     * If pack info has not arrived yet, the share title is left unchanged.
     */
    private void updateShareStatus() {
        if (giftPackLogic.isShareComplete()) {
            llGameShare.setVisibility(View.GONE);
        } else {
            llGameShare.setVisibility(View.VISIBLE);
            // Share type 3 drives the QQ overlay and type 4 the WeChat overlay; each overlay shows
            // while checkShareType returns true for its type.
            if (giftPackLogic.checkShareType(3)) {
                shareQQOverlay.setVisibility(View.VISIBLE);
            } else {
                shareQQOverlay.setVisibility(View.GONE);
            }
            if (giftPackLogic.checkShareType(4)) {
                shareWXOverlay.setVisibility(View.VISIBLE);
            } else {
                shareWXOverlay.setVisibility(View.GONE);
            }

            int shownCount = giftPackLogic.getShownCount();

            // The title counts the gifts beyond shownCount: with 5 gifts and shownCount 3 it
            // reports 2. When no gifts lie beyond shownCount, the previous title text stays.
            if (gameGiftPackInfo != null && gameGiftPackInfo.getGifts().size() > shownCount) {
                int remain = gameGiftPackInfo.getGifts().size() - shownCount;
                String title = getString(R.string.game_gift_wz_share_title_ex, remain);
                Logger.info(TAG, "GameGiftFragment::onGameGiftPackInfo share title: %s", title);
                tvGameShareTitle.setText(Html.fromHtml(title));
            }
        }

        // Runs in both branches so the gift list redraws against the updated share state.
        glGiftList.notifyDataSetChanged();
    }

    private void updateTitleBackground() {
        View window = getActivity().findViewById(R.id.window_background);
        ImageView imgBackground = (ImageView) getActivity().findViewById(R.id.img_backgound);
        getSupportActionBar().setBackgroundResource(R.color.transparent);
        window.setBackgroundResource(R.color.transparent);
        imgBackground.setImageResource(R.drawable.bg_gift_wz);
        imgBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGameGiftPackInfo(GameGiftPackInfo packInfo) {
        Logger.info(TAG, "GameGiftFragment::onGameGiftPackInfo success");
        // A null result leaves the previous data and views untouched.
        if (packInfo == null) {
            return;
        }

        // Stored before updateShareStatus runs, so the remaining-gift title uses this new list.
        gameGiftPackInfo = packInfo;

        // The game-center section is optional; without it, the title and grid keep their current
        // contents.
        if (packInfo.getGameCenter() != null) {
            tvGameCenterTitle.setText(packInfo.getGameCenter().getTitle());
            gridGameCenter.setItems(packInfo.getGameCenter().getList());
        }

        glGiftList.setItems(packInfo.getGifts());
        updateShareStatus();
        // The server's notice replaces the default tips text set in onCreateView.
        tvGiftTips.setText(Html.fromHtml(packInfo.getNotice()));
    }

    @Override
    public void onGameGiftPackInfoFailed() {
        Logger.info(TAG, "GameGiftFragment::onGameGiftPackInfoFailed");
    }

    @Override
    public void onShareResultSuccess(int typeId) {
        // Saved first, so updateShareStatus and isShareComplete below already see this share.
        giftPackLogic.saveShareInfo(typeId);
        updateShareStatus();
        if (typeId == 3 || typeId == 4) {
            // While sharing is still incomplete, the toast names the third gift (index 2). If the
            // list has fewer than three entries, get throws and the exception is only printed, so
            // no toast appears.
            if (!giftPackLogic.isShareComplete() && gameGiftPackInfo != null) {
                try {
                    GameGiftPackInfo.AppGiftInfo giftInfo = gameGiftPackInfo.getGifts().get(2);
                    ToastHelper.toastBottom(getContext(), getString(R.string.game_gift_wz_unlock_pack, giftInfo.getTitle()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onShareResultFailed(int typeId) {

    }

    public void onGameCenterClick(View v) {
        // Ignored until pack info has loaded, because the game-center data comes from it.
        if (gameGiftPackInfo == null) {
            return;
        }

        // Shown before the game center starts; onResume or the 20-second timeout clears it.
        showLoadingDialog(getString(R.string.game_gift_wz_loading));
        switch (v.getId()) {
            case R.id.btn_qq:
                giftPackLogic.startGameCenter(gameGiftPackInfo.getGameCenter(), GameGiftPackLogic.GameCenterType.QQ);
                ReportHelp.onEvent(getContext(), "game_gift_game_center_qq");
                break;
            case R.id.btn_wx:
                giftPackLogic.startGameCenter(gameGiftPackInfo.getGameCenter(), GameGiftPackLogic.GameCenterType.WX);
                ReportHelp.onEvent(getContext(), "game_gift_game_center_wx");
                break;
        }
    }

    public void onShareBtnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share_qq:
                shareLogic.shareToQzone(getActivity());
                ReportHelp.onEvent(getContext(), "game_gift_share_qq");
                break;
            case R.id.rl_share_wx:
                shareLogic.shareToCircle();
                ReportHelp.onEvent(getContext(), "game_gift_share_wx");
                break;
        }
    }

    @Override
    public void onGetGiftPackClicked(GameGiftPackInfo.AppGiftInfo giftInfo) {
        showLoadingDialog(getString(R.string.game_gift_wz_loading));
        giftPackLogic.startEconomic(giftInfo);
        String name = giftInfo.getPkgname();
        // The event name is the package name with every dot replaced by an underscore, so a.b.c
        // becomes a_b_c. replaceAll takes a regex, which is why the dot is escaped.
        ReportHelp.onEvent(getContext(), name.replaceAll("\\.", "_"));
    }

    private void showLoadingDialog(String title) {
        // Each call builds a new non-cancelable dialog. The user cannot dismiss it, so the timeout
        // below ends a wait that never returns through onResume.
        loadingDialog = new LoadingDialog.Builder().setShowIcon(false).setTitle(title).setCancelable(false).build();
        showDialog(loadingDialog);
        if (loadingRunnable == null) {
            loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Skips the dismissal once the fragment is detached from its activity.
                    if (getActivity() != null) {
                        dismissDialog(loadingDialog);
                    }
                }
            };
        }

        // 20 * 1000 ms is 20 seconds. Repeated calls post the same runnable again, and
        // removeCallbacks in dissmissLoadingDialog clears every pending post of it.
        loadingHandler.postDelayed(loadingRunnable, 20 * 1000);
    }

    private void dissmissLoadingDialog() {
        loadingHandler.removeCallbacks(loadingRunnable);
        dismissDialog(loadingDialog);
    }
}
