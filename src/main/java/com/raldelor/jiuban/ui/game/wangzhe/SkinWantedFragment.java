/*
 * Shows a skin grid in select mode and keeps a title line in step with how many skins are chosen.
 * onCreateView binds the views, sets the grid to SkinGrid.SkinType.SELECT, registers the selection
 * listener and then asks WZSkinLogic to load the wanted-skin data. The fragment implements
 * WZSkinCallback.WantSkinInfo, so a successful load fills the grid with all skins plus the
 * preselected ones and sets the count. Later selection changes recount through the same
 * updateSelectText path, and a rejected selection shows a toast.
 */
package com.raldelor.jiuban.ui.game.wangzhe;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.WZSkin;
import com.raldelor.jiuban.logic.WZSkinLogic;
import com.raldelor.jiuban.logic.callback.WZSkinCallback;
import com.raldelor.jiuban.widget.SkinGrid;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.List;

public class SkinWantedFragment extends ActionBarFragment implements WZSkinCallback.WantSkinInfo {
    private static final String TAG = "SkinWantedFragment";

    LinearLayout llTitle;
    SkinGrid wantSkinGrid;
    TextView tvWantSkinTitle;
    Button btnOkay;

    private WZSkinLogic wzSkinLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wanted_skin, container, false);
        setTitle(R.string.skin_want_skin_title);
        inject(this, view);
        setHasOptionsMenu(true);
        wzSkinLogic = getLogic(WZSkinLogic.class);

        // The mode is set before the listener and before any items arrive, so the first items are
        // shown as selectable.
        wantSkinGrid.setSkinType(SkinGrid.SkinType.SELECT);
        registerGridListener();
        // Called last, after the grid and its listener are ready to receive the result.
        wzSkinLogic.initWantSkinInfo();
        return view;
    }

    // Bound to btn_okay by the view binding.
    public void onOkayClick() {

    }

    private void registerGridListener() {
        wantSkinGrid.setOnItemSelectChanged(new SkinGrid.SkinItemSelectChanged() {
            @Override
            public void onChanged(List<Integer> selects) {
                // Only the number of selected entries is used, not which ones.
                updateSelectText(selects.size());
            }

            @Override
            public void onChangError() {
                ToastHelper.toastBottom(getContext(), R.string.skin_want_select_error);
            }
        });
    }

    @Override
    public void onWantSkinInfoSuccess(WZSkin.WantSkinResult result) {
        // A null result leaves the grid and title as they are.
        if (result != null) {
            wantSkinGrid.setItems(result.getSkins(), result.getSelectSkins());
            // The title is seeded from the preselected list so it matches the grid before the user
            // changes anything.
            updateSelectText(result.getSelectSkins().size());

        }

    }

    private void updateSelectText(int num) {
        // The count is formatted into the string resource first and the result is parsed as HTML,
        // so the resource may hold markup around the number.
        tvWantSkinTitle.setText(Html.fromHtml(
                getString(R.string.skin_want_select_text, num)));
    }

    @Override
    public void onWantSkinInfoFailed() {

    }
}
