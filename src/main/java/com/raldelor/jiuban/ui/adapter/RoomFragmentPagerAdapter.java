package com.raldelor.jiuban.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.raldelor.jiuban.ui.gift.BaseViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the room screen's fixed fragment list.
 */
public class RoomFragmentPagerAdapter extends BaseViewPagerAdapter {

    public RoomFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
