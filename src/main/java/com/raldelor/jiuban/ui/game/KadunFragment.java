/*
 * Game-assist screen that inflates fragment_kadun, runs inject on the fragment and its view,
 * enables options-menu callbacks and sets the game_assist_kadun title.
 */
package com.raldelor.jiuban.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;

public class KadunFragment extends ActionBarFragment {

    private static final String TAG = "KadunFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_kadun, container, false);
        inject(this, parent);
        // Options-menu callbacks are enabled even though this class overrides none of them.
        setHasOptionsMenu(true);
        setTitle(R.string.game_assist_kadun);

        return parent;
    }

}
