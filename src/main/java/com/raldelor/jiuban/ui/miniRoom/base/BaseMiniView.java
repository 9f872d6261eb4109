package com.raldelor.jiuban.ui.miniRoom.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;

import java.util.ArrayList;
import java.util.Objects;

public abstract class BaseMiniView {

    protected static ViewGroup mDefaultParent;

    private static View mRoot;
    protected static View mMenuOverlay;

    private boolean isShown = false;
    private boolean isCreate = false;

    LayoutInflater inflate;
    protected ViewGroup mParent;
    private Context mContext;
    private BaseMiniTab miniTab;
    public View mView;

    private ArrayList<BaseMiniView> subControllers = new ArrayList<>();
    private ArrayList<BaseMiniView> subCtrlVisibles = new ArrayList<>();

    public BaseMiniView(Context context) {
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParent = mDefaultParent;
        mContext = context;
    }

    public BaseMiniView(Context context, ViewGroup parent) {
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mParent = parent;
        mContext = context;
    }

    public static void init(final View root, ViewGroup parent) {
        mRoot = root;
        mDefaultParent = parent;
        mMenuOverlay = root.findViewById(R.id.menu_overlay);
    }

    final public View create() {

        mView = onCreate();
        ViewGroup.LayoutParams lp = Objects.requireNonNull(mView).getLayoutParams();
        mParent.addView(mView, lp);
        isCreate = true;

        this.show();
        return mView;
    }

    public final View inflate(int layoutId, int viewId) {
        View listRoot = inflate.inflate(layoutId, mParent, false);
        return listRoot.findViewById(viewId);
    }

    final boolean isCreate() {
        return isCreate;
    }

    final boolean isShown() {
        return isShown;
    }

    public final Context getContext() {
        return mContext;
    }

    final public void show() {
        if (!isCreate || isShown) {
            return;
        }

        showSubControllers();

        mMenuOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuBackClick();
            }
        });

        mView.setVisibility(View.VISIBLE);
        onShow();
        isShown = true;
    }

    final public void hide() {
        if (!isCreate || !isShown)
            return;

        hideSubControllers();

        mView.setVisibility(View.GONE);
        onHide();
        isShown = false;
    }

    final public void destroy() {
        hide();
        destroySubControllers();

        mParent.removeView(mView);
        isCreate = false;
        onDestroy();
    }

    final public void setMiniTab(BaseMiniTab tab) {
        this.miniTab = tab;
    }

    /**
     * register sub controller, sub controller should not add into tab(page).
     */
    final public void addSubController(BaseMiniView sub) {
        sub.setMiniTab(miniTab);
        subControllers.add(sub);
    }

    public final ArrayList<BaseMiniView> getSubControllers() {
        return subControllers;
    }

    final public void showPage(BaseMiniView target) {
        miniTab.showPage(target);
    }

    final public void back() {
        miniTab.back();
    }

    final public String getString(int id) {
        return getContext().getString(id);
    }

    private void showSubControllers() {
        for (BaseMiniView m : subCtrlVisibles) {
            m.show();
        }
    }

    private void hideSubControllers() {
        subCtrlVisibles.clear();
        for (BaseMiniView m : subControllers) {
            if (m.isShown) {
                subCtrlVisibles.add(m);
            }
            m.hide();
        }
    }

    private void destroySubControllers() {
        for (BaseMiniView m : subControllers) {
            m.destroy();
        }
        subControllers.clear();
    }

    public final void alphaWindow(boolean bAlpha) {
        if (bAlpha) {
            mMenuOverlay.setVisibility(View.VISIBLE);
        }
        else {
            mMenuOverlay.setVisibility(View.GONE);
        }
    }

    protected <T> T getLogic(Class<T> type) {
        return AppLogic.INSTANCE.getLogic(type);
    }

    protected void onShow() {
        NotificationCenter.INSTANCE.addObserver(this);
    }

    protected void onHide() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    protected void onMenuBackClick() {
    }

    protected View onCreate() {
        return null;
    }

    protected void onDestroy() {

    }

}
