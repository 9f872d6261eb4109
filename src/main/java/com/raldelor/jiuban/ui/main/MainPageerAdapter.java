/*
 * Feeds a ViewPager from a list of fragments, supplies an inflated tab view for each page, and can
 * swap out the fragment shown at one position. A caller marks a position with setFlag. The next
 * time the pager instantiates that position, the fragment it holds is removed and the one now in
 * list at that index is added under the same tag. Because getItemPosition returns POSITION_NONE,
 * the pager drops and re-instantiates its pages after a data change, which gives the flagged
 * position its chance to be replaced.
 */
package com.raldelor.jiuban.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MainPageerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.ViewTabProvider {

    Context ctx;
    FragmentManager fm;
    /**
     * -1 means no position is flagged for replacement.
     */
    int fragmentIndex = -1;

    ArrayList<Fragment> list;

    public MainPageerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.fm = fm;
        this.ctx = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getTabView(int position) {

        // Inflated with no parent, so each call returns a fresh view whose layout params are not
        // taken from any container.
        return LayoutInflater.from(ctx).inflate(R.layout.view_tab_menu, null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (fragmentIndex != -1 && position == fragmentIndex) {
            // The superclass returns the fragment it already added for this position, found by
            // tag, or else creates one through getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, fragmentIndex);

            // The old tag is reused so the superclass finds the new fragment under the same name
            // on later calls.
            String name = fragment.getTag();

            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);

            Fragment newFragment = list.get(fragmentIndex);

            ft.add(container.getId(), newFragment, name);
            ft.attach(newFragment);
            ft.commit();

            // Reset so the flagged position is replaced only once.
            fragmentIndex = -1;
            if (newFragment != null) {
                return newFragment;
            }
        }
        return super.instantiateItem(container, position);
    }

    //we set flag with the index, which we want to replace
    public void setFlag(int position) {
        this.fragmentIndex = position;
    }

    @Override
    public int getItemPosition(Object object) {
        // always treat pages as changed so they are recreated
        return POSITION_NONE;
    }
}
