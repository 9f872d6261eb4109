/*
 * Shows a user's score ranking in a bottom popup, with the user's name and avatar as its header.
 * The constructor configures the popup and starts a ranking query for the user. The list rows come
 * from setDatalist, which feeds a single adapter owned by this object. The content view is built
 * only inside show(), and dismissing the popup notifies an optional OnDismissListener and closes
 * the menu builder.
 */
package com.raldelor.jiuban.ui.room;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.social.ScoreRanLogic;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.raldelor.jiuban.ui.adapter.ScoreUseAdapter;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class ScoreUserPopList implements View.OnClickListener {
    private PopupBottomWindow mPopup;
    private final View mParent;
    private final Context mContext;
    private final MenuBuilder mMenu;
    private final LayoutInflater mLayoutInflater;
    private View mContentView;
    private OnDismissListener mDismissListener;

    private ScoreRanLogic rankLogic;
    /**
     * Created together with the object, so setDatalist can fill it before show() has built any
     * view; the list binds to it later.
     */
    private ScoreUseAdapter adapter = new ScoreUseAdapter(false);

    private List<ScoreDateMessage.ScoreResult> datalist;

    private TextView tv_sleep, tv_close, user_title;
    CircleAvatarImageView user_cimg;

    private String name ,img_uri;


    /**
     * A null list is stored but leaves the adapter's current rows unchanged.
     */
    public void setDatalist(List<ScoreDateMessage.ScoreResult> datalist) {
        this.datalist = datalist;
        updateView(datalist);
    }

    private void updateView(List<ScoreDateMessage.ScoreResult> datalist) {
        if (datalist != null) {
            adapter.setItems(datalist);
        }

    }

    /**
     * Starts the ranking query for userid at once; name and img_uri are only read later, when
     * show() builds the content.
     */
    public ScoreUserPopList(Context context, View parent, int userid, String name, String img_uri) {
        mContext = context;
        mParent = parent;
        mMenu = new MenuBuilder(context);
        mPopup = new PopupBottomWindow(context, parent);
        mPopup.setOutsideTouchable(false);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(false);
        mLayoutInflater = LayoutInflater.from(context);
        rankLogic = new ScoreRanLogic();
        rankLogic.queryUserScoreRankInfo(userid);
        this.name = name;
        this.img_uri = img_uri;
    }


    /**
     * Runs on every show(), inflating a fresh view each time while reusing the same adapter, so
     * rows set earlier are kept.
     */
    private void initMenuView() {
        View contentView = mLayoutInflater.inflate(R.layout.layout_score_user_item, null, false);
        PullToLoadView score_pullToLoadView = (PullToLoadView) contentView.findViewById(R.id.score_pullToLoadView);
        tv_sleep = (TextView) contentView.findViewById(R.id.tv_sleep);
        tv_close = (TextView) contentView.findViewById(R.id.tv_close);
        ImageView im_close_pop = (ImageView) contentView.findViewById(R.id.im_close_pop);
        user_cimg = (CircleAvatarImageView) contentView.findViewById(R.id.user_cimg);
        user_title = (TextView) contentView.findViewById(R.id.user_title);
        tv_sleep.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        im_close_pop.setOnClickListener(this);
        // With a null name the title reads "null" followed by the suffix, because Java string
        // concatenation turns null into that text.
        user_title.setText(name + "的排行榜");
        // Appends a 180x180 size suffix to the avatar URI unless the URI contains the host named
        // in the check. A null img_uri throws here, and show() catches it, so the popup is not
        // shown.
        ImageCache.getInstance().displayImage(img_uri + (img_uri.indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), user_cimg);
        score_pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(contentView.getContext()));

        score_pullToLoadView.setAdapter(adapter);
        score_pullToLoadView.isLoadMoreEnabled(true);
        // Both labels still carry click listeners, but they are hidden and onClick only reacts to
        // im_close_pop.
        tv_sleep.setVisibility(View.GONE);
        tv_close.setVisibility(View.GONE);
        user_cimg.setVisibility(View.VISIBLE);
        mContentView = contentView;
    }


    public void show() {
        try {
            // initMenuView must run first because it sets mContentView. An exception from any of
            // these steps is printed and not rethrown.
            initMenuView();
            mPopup.setContentView(mContentView);
            // On dismissal the optional listener is told first, then the MenuBuilder is closed;
            // the null checks allow no listener to be set.
            mPopup.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(ScoreUserPopList.this);
                    }
                    if (mMenu != null)
                        mMenu.close();
                }
            });
            mPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        // Returns false instead of throwing when no popup exists.
        return mPopup != null && mPopup.isShowing();
    }

    public interface OnDismissListener {
        public abstract void onDismiss(ScoreUserPopList view);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view that dismisses the popup from inside.
        if (v.getId() == R.id.im_close_pop) {
            mPopup.dismiss();
        }
    }

}
