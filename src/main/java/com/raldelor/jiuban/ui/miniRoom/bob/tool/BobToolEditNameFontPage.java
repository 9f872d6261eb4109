/*
 * A grid page of name fonts from BobToolLogic, four per row, in a PullToLoadView with pull and
 * load-more turned off. onCreate asks the logic to set up its font data, and each onShow copies
 * the current list into the adapter when one exists. Tapping a font stores it as the current font,
 * redraws the whole grid and asks the EditName observer to rebuild the name preview.
 */
package com.raldelor.jiuban.ui.miniRoom.bob.tool;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.adapter.MiniEditNameFontAdapter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolCallback;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolLogic;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class BobToolEditNameFontPage extends BaseMiniView implements BobToolCallback.EditNameFont {

    private static final String TAG = "BobToolEditNameFontPage";

    private PullToLoadView pullToLoadView;
    private MiniEditNameFontAdapter adapter;

    private BobToolLogic bobToolLogic;

    public BobToolEditNameFontPage(Context context) {
        super(context);
    }

    public BobToolEditNameFontPage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View onCreate() {
        pullToLoadView = new PullToLoadView(getContext());
        pullToLoadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bobToolLogic = getLogic(BobToolLogic.class);
        // Called once per view creation. The list is taken in onShow, because it may still be null
        // at this point.
        bobToolLogic.initNameFontData();
        adapter = new MiniEditNameFontAdapter();
        pullToLoadView.getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 4));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(false);
        return pullToLoadView;
    }

    @Override
    public void onClickNameFont(View view, BobToolInfo.NameFont nameFont) {
        bobToolLogic.setCurNameFont(nameFont);
        // Redraws every cell, since the previously chosen font is not known here.
        adapter.notifyDataSetChanged();
        // Lets the edit-name page regenerate its name text with the new font choice.
        NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditName.class).onNameChanged();
    }

    @Override
    public void onNameFontList(BobToolInfo.NameFontList nameFontList) {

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
        // A null font list leaves the adapter as it was; otherwise each showing reloads the items.
        if (bobToolLogic.getNameFontList() != null) {
            adapter.setItems(bobToolLogic.getNameFontList().getList());
        }
    }
}
