/*
 * Shows the fragment_gift layout with no logic of its own.
 */
package com.raldelor.jiuban.ui.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;

/**
 * 礼物Fragment
 */
public class GiftFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's own root layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_gift,null);
    }
}
