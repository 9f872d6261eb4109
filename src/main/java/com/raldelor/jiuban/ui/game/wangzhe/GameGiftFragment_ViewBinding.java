/*
 * Looks up every view GameGiftFragment uses and assigns each one to the matching fragment field,
 * failing fast if a required id is missing or has the wrong type. Both game-center buttons call
 * onGameCenterClick and both share rows call onShareBtnClick; each handler tells its views apart
 * by id. Clickable views are kept in fields so unbind can detach their listeners. Unbind also
 * nulls every fragment field so the fragment no longer holds the views.
 */
package com.raldelor.jiuban.ui.game.wangzhe;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.GameGiftList;
import com.raldelor.jiuban.widget.GiftPackQQGrid;

public class GameGiftFragment_ViewBinding implements Unbinder {
    private GameGiftFragment target;
    private View view2131231010;
    private View view2131231029;
    private View view2131232352;
    private View view2131232353;

    /**
     * source is the view tree that every lookup below searches.
     */
    public GameGiftFragment_ViewBinding(final GameGiftFragment target, View source) {
        this.target = target;

        View view;
        target.tvGameCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_center_title, "field 'tvGameCenterTitle'", TextView.class);
        target.gridGameCenter = Utils.findRequiredViewAsType(source, R.id.grid_game_center, "field 'gridGameCenter'", GiftPackQQGrid.class);
        // One lookup serves both the field and the click binding; castView then checks that the
        // view really is a Button, and throws if it is not.
        view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQq' and method 'onGameCenterClick'");
        target.btnQq = Utils.castView(view, R.id.btn_qq, "field 'btnQq'", Button.class);
        view2131231010 = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap runs onGameCenterClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so onGameCenterClick can switch on its id.
                target.onGameCenterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wx, "field 'btnWX' and method 'onGameCenterClick'");
        target.btnWX = Utils.castView(view, R.id.btn_wx, "field 'btnWX'", Button.class);
        view2131231029 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameCenterClick(p0);
            }
        });
        target.llGameCenter = Utils.findRequiredViewAsType(source, R.id.ll_game_center, "field 'llGameCenter'", LinearLayout.class);
        target.glGiftList = Utils.findRequiredViewAsType(source, R.id.gl_gift_list, "field 'glGiftList'", GameGiftList.class);
        target.tvGiftTips = Utils.findRequiredViewAsType(source, R.id.tv_gift_tips, "field 'tvGiftTips'", TextView.class);
        // The share rows are RelativeLayouts rather than buttons, so the whole row is the tap
        // target.
        view = Utils.findRequiredView(source, R.id.rl_share_qq, "field 'rlShareQq' and method 'onShareBtnClick'");
        target.rlShareQq = Utils.castView(view, R.id.rl_share_qq, "field 'rlShareQq'", RelativeLayout.class);
        view2131232352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareBtnClick(p0);
            }
        });
        target.shareQQOverlay = Utils.findRequiredViewAsType(source, R.id.share_qq_overlay, "field 'shareQQOverlay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_share_wx, "field 'rlShareWx' and method 'onShareBtnClick'");
        target.rlShareWx = Utils.castView(view, R.id.rl_share_wx, "field 'rlShareWx'", RelativeLayout.class);
        view2131232353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareBtnClick(p0);
            }
        });
        target.shareWXOverlay = Utils.findRequiredViewAsType(source, R.id.share_wx_overlay, "field 'shareWXOverlay'", TextView.class);
        target.llGameShare = Utils.findRequiredViewAsType(source, R.id.ll_game_share, "field 'llGameShare'", LinearLayout.class);
        target.tvGameShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_share_title, "field 'tvGameShareTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local so its fields can still be cleared after this.target is
        // nulled.
        GameGiftFragment target = this.target;
        // A second call throws rather than clearing an already released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvGameCenterTitle = null;
        target.gridGameCenter = null;
        target.btnQq = null;
        target.btnWX = null;
        target.llGameCenter = null;
        target.glGiftList = null;
        target.tvGiftTips = null;
        target.rlShareQq = null;
        target.shareQQOverlay = null;
        target.rlShareWx = null;
        target.shareWXOverlay = null;
        target.llGameShare = null;
        target.tvGameShareTitle = null;

        // Removing the listeners drops their hold on the fragment through the captured target.
        view2131231010.setOnClickListener(null);
        view2131231010 = null;
        view2131231029.setOnClickListener(null);
        view2131231029 = null;
        view2131232352.setOnClickListener(null);
        view2131232352 = null;
        view2131232353.setOnClickListener(null);
        view2131232353 = null;
    }
}
