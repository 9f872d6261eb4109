/*
 * Bottom popup that shows a list of score results with a close icon and two action labels. The
 * constructor builds the popup window, made neither focusable nor outside-touchable, plus its own
 * RoomManageLogic. setDatalist pushes a list into the adapter, which exists from construction, so
 * data can arrive before or after show. show inflates a fresh content view, attaches the shared
 * adapter, installs a dismiss listener that forwards to mDismissListener and closes mMenu, then
 * displays the window. The two labels send stop and close requests, and the close-result callbacks
 * only show a toast.
 */
package com.raldelor.jiuban.ui.room;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.raldelor.jiuban.ui.adapter.ScoreUseAdapter;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出
 */
public class ScorePopList implements View.OnClickListener, RoomCallback.CloseScoreBang {


    /**
     * Created once with the popup and reused by every content view that initMenuView inflates, so
     * items set earlier appear on the next show.
     */
    public ScoreUseAdapter adapter = new ScoreUseAdapter(true);
    TextView tv_sleep;
    TextView tv_close;
    private TextView user_title;
    TextView tv_state;
    private RoomManageLogic roomManageLogic;
    private PopupBottomWindow mPopup;
    private final MenuBuilder mMenu;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final View mParent;
    private View mContentView;
    private OnDismissListener mDismissListener;
    /**
     * Holds the last list passed to setDatalist; the reference itself is stored, not a copy.
     */
    private List<ScoreDateMessage.ScoreResult> list = new ArrayList<>();

    public ScorePopList(Context context, View parent) {
        mContext = context;
        mParent = parent;
        mMenu = new MenuBuilder(context);
        mPopup = new PopupBottomWindow(context, parent);

        mPopup.setOutsideTouchable(false);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(false);
        roomManageLogic = new RoomManageLogic();

        mLayoutInflater = LayoutInflater.from(context);


    }

    public void setDatalist(List<ScoreDateMessage.ScoreResult> list) {

        // Logs the previous list size; a null argument throws at the size log two lines down,
        // before updateView is reached.
        Log.e("setDatalist: ", this.list.size() + "==============");

        this.list = list;
        Log.e("setDatalist: ", list.size() + "---------");

        updateView(list);

    }


    /**
     * A null list leaves the adapter's current items unchanged.
     */
    private void updateView(List<ScoreDateMessage.ScoreResult> list) {
        if (list != null) {
            adapter.setItems(list);
        }

    }

    /**
     * Each call inflates a new layout with no parent, so tv_sleep, tv_close, user_title and
     * tv_state always point at the most recent content view; all three clickable views route to
     * onClick.
     */
    private void initMenuView() {

        View view = mLayoutInflater.inflate(R.layout.layout_score_user_item, null, false);
        PullToLoadView scoreview = view.findViewById(R.id.score_pullToLoadView);
        tv_sleep = view.findViewById(R.id.tv_sleep);
        tv_close = view.findViewById(R.id.tv_close);
        user_title = view.findViewById(R.id.user_title);
        tv_state = view.findViewById(R.id.tv_state);
        ImageView im_close_pop = view.findViewById(R.id.im_close_pop);
        tv_sleep.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        im_close_pop.setOnClickListener(this);

        scoreview.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(view.getContext()));
        scoreview.setAdapter(adapter);
        // Both pull actions only clear the loading indicator; list content changes only through
        // setDatalist.
        scoreview.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                scoreview.setLoading(false);
            }

            @Override
            public void onRefresh() {
                scoreview.setLoading(false);
            }
        });
        mContentView = view;
    }

    /**
     * Any exception while building or showing is caught and printed, so a failure leaves the popup
     * hidden without reaching the caller.
     */
    public void show() {

        try {
            initMenuView();
            mPopup.setContentView(mContentView);
            mPopup.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(ScorePopList.this);
                    }
                    if (mMenu != null) {
                        mMenu.close();
                    }
                }
            });
            mPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the content view and dismiss listener the same way show does before dismissing, so
     * the listener that fires belongs to this call.
     */
    public void dismiss() {
        try {
            initMenuView();
            mPopup.setContentView(mContentView);
            mPopup.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(ScorePopList.this);
                    }
                    if (mMenu != null) {
                        mMenu.close();

                    }
                }
            });

            mPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Reports false when the window is null or not on screen.
     */
    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses directly, which triggers the dismiss listener from show; the
        // two labels only send requests and leave the popup open.
        switch (v.getId()) {
            case R.id.im_close_pop:
                mPopup.dismiss();
                break;
            case R.id.tv_sleep:
                roomManageLogic.stopScoreFriend();


                break;
            case R.id.tv_close:
                roomManageLogic.closeScoreFriend();


                break;

        }
    }


    /**
     * Success and failure are reported only by toast; neither closes the popup.
     */
    @Override
    public void onCloseScoreBangSuccess() {
        ToastHelper.toastBottom(mContext, "关闭成功");
    }

    @Override
    public void onCloseScoreBangFail() {
        ToastHelper.toastBottom(mContext, "关闭失败");

    }

    /**
     * Receives this popup instance when its window is dismissed.
     */
    public interface OnDismissListener {
        void onDismiss(ScorePopList menu);
    }
}
