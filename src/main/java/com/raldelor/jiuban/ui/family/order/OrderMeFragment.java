/*
 * "Me" order screen that inflates fragment_create_family, runs inject on the fragment and its
 * view, enables options-menu callbacks and sets the family_create title; nothing else happens
 * here.
 */
package com.raldelor.jiuban.ui.family.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;

/**
 * 订单 - 我（保镖使用）
 */
public class OrderMeFragment extends ActionBarFragment {

    private static final String TAG = "OrderSettingFragment";

      @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares this layout and the title resource with the other order screens in this package.
        View parent = inflater.inflate(R.layout.fragment_create_family, container, false);
        inject(this, parent);
        setHasOptionsMenu(true);
        setTitle(R.string.family_create);

        return parent;
    }

}
