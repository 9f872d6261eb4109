package com.raldelor.jiuban.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.raldelor.jiuban.actionbar.ActionBarFragment;

/**
 * Base of the list screens: its content view is a single {@link PullToLoadView} filling the
 * fragment. Subclasses call super.onCreateView, then set the layout manager, adapter and
 * PullCallback on {@link #pullToLoadView}.
 */
public abstract class BaseFragmentRecyclerView extends ActionBarFragment {

    protected PullToLoadView pullToLoadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pullToLoadView = new PullToLoadView(inflater.getContext());
        pullToLoadView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pullToLoadView;
    }
}
