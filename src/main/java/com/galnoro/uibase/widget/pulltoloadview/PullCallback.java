package com.galnoro.uibase.widget.pulltoloadview;

/**
 * Callbacks of PullToLoadView: a pull-down refresh, and the list scrolled near its end while more
 * pages exist.
 */
public interface PullCallback {
    void onLoadMore();

    void onRefresh();
}
