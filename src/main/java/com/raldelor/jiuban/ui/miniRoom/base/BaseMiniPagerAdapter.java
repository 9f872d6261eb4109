/*
 * A PagerAdapter over a fixed list of BaseMiniView pages that keeps every page alive and switches
 * pages by showing and hiding them. instantiateItem creates a page on its first use and returns
 * the page itself as the key. setPrimaryItem shows the new current page and hides the previous
 * one, while destroyItem only hides. Titles come from a parallel list indexed like the pages.
 */
package com.raldelor.jiuban.ui.miniRoom.base;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;

public class BaseMiniPagerAdapter extends PagerAdapter {
    private static final String TAG = "BaseMiniPagerAdapter";
    /**
     * The page currently shown, which stays null until the first setPrimaryItem.
     */
    private BaseMiniView mCurrentPrimaryItem = null;

    private ArrayList<BaseMiniView> list;
    private ArrayList<String> titles;

    public BaseMiniPagerAdapter(ArrayList<BaseMiniView> list, ArrayList<String> titles) {
        this.list = list;
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    public BaseMiniView getItem(int position){
        return list.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Logger.info(TAG, "BaseMiniPagerAdapter::instantiateItem");
        BaseMiniView page = getItem(position);
        // create runs once per page. This adapter does not recreate a page after destroyItem.
        if(!page.isCreate()){
            page.create();
        }
        // A new page starts hidden unless it is already the current one, so only the primary page
        // is visible.
        if(page != mCurrentPrimaryItem){
            page.hide();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.info(TAG, "BaseMiniPagerAdapter::destroyItem");
        // Only hides the page. Its view and state stay in place for the next instantiateItem.
        getItem(position).hide();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Logger.info(TAG, "BaseMiniPagerAdapter::setPrimaryItem");
        BaseMiniView page = getItem(position);
        if (page != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.hide();
            }
            if (page != null) {
                page.show();
            }
            mCurrentPrimaryItem = page;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        Logger.info(TAG, "BaseMiniPagerAdapter::startUpdate");
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        Logger.info(TAG, "BaseMiniPagerAdapter::finishUpdate");
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Logger.info(TAG, "BaseMiniPagerAdapter::isViewFromObject");
        // The page object is the key, and it is matched through its mView.
        return ((BaseMiniView) object).mView == view;
    }

    @Override
    public Parcelable saveState() {
        Logger.info(TAG, "BaseMiniPagerAdapter::saveState");
        // No state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Logger.info(TAG, "BaseMiniPagerAdapter::restoreState");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as the page list, or this throws for the later
        // positions.
        return titles.get(position);
    }
}
