/*
 * A grid page of name colors from BobToolLogic, four per row, in a PullToLoadView with pull and
 * load-more turned off. onCreate asks the logic to set up its color data, and each onShow copies
 * the current list into the adapter when one exists. Tapping a color stores it as the current
 * color, redraws the whole grid and tells the EditName observer to rebuild the name preview.
 */
package com.raldelor.jiuban.ui.miniRoom.bob.tool;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.adapter.MiniEditNameColorAdapter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolCallback;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolLogic;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class BobToolEditNameColorPage extends BaseMiniView implements BobToolCallback.EditNameColor {

    private static final String TAG = "BobToolEditNameColorPage";

    private PullToLoadView pullToLoadView;
    private MiniEditNameColorAdapter adapter;

    private BobToolLogic bobToolLogic;

    public BobToolEditNameColorPage(Context context) {
        super(context);
    }

    public BobToolEditNameColorPage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View onCreate() {
        pullToLoadView = new PullToLoadView(getContext());
        pullToLoadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bobToolLogic = getLogic(BobToolLogic.class);
        // Called once per view creation. The list is read in onShow rather than here, and onShow
        // copies it only when it is non-null.
        bobToolLogic.initNameColorData();
        adapter = new MiniEditNameColorAdapter();
        pullToLoadView.getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 4));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(false);
        return pullToLoadView;
    }

    @Override
    public void onClickNameColor(View view, BobToolInfo.NameColor nameColor) {
        bobToolLogic.setCurNameColor(nameColor);
        // Redraws every cell, because both the new and the previously chosen cell may change their
        // look.
        adapter.notifyDataSetChanged();
        // The edit-name page implements EditName, so its onNameChanged recolors the preview.
        NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditName.class).onNameChanged();
    }

    @Override
    public void onNameColorList(BobToolInfo.NameColorList nameColorList) {

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onHide(){
        super.onHide();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Before any color list exists the adapter is left unchanged; once it exists, each showing
        // reloads it.
        if (bobToolLogic.getNameColorList() != null) {
            adapter.setItems(bobToolLogic.getNameColorList().getList());
        }
    }
}
