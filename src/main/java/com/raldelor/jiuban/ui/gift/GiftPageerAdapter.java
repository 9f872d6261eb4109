/*
 * Serves a list of fragments as pager pages and gives each tab strip slot an inflated custom view.
 * A null list yields no pages, and a position past the end yields null instead of throwing.
 */
package com.raldelor.jiuban.ui.gift;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.List;

public class GiftPageerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.ViewTabProvider {


    Context ctx;
    List<Fragment> list;

    public GiftPageerAdapter(Context ctx, FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Positions at or past the end return null instead of throwing; negative positions still
        // reach list.get.
        if (list == null || position >= list.size())
            return null;

        return list.get(position);

    }

    @Override
    public View getTabView(int position) {
        // A new view_tab_menu view is inflated for each call, and its content is the same whatever
        // the position.
        return LayoutInflater.from(ctx).inflate(R.layout.view_tab_menu, null);
    }
}
