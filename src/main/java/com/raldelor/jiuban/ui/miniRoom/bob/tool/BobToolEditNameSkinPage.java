/*
 * A grid page of name skins from BobToolLogic, four per row, in a PullToLoadView with pull and
 * load-more turned off. onCreate asks the logic to set up its skin data, and each onShow copies
 * the current list into the adapter when one exists. Tapping a skin stores it through the logic,
 * which returns the skin chosen before; only those two cells are refreshed, and then the EditName
 * observer rebuilds the name preview.
 */
package com.raldelor.jiuban.ui.miniRoom.bob.tool;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.adapter.MiniEditNameSkinAdapter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolCallback;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolLogic;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class BobToolEditNameSkinPage extends BaseMiniView implements BobToolCallback.EditNameSkin {

    private static final String TAG = "BobToolEditNameSkinPage";

    private PullToLoadView pullToLoadView;
    private MiniEditNameSkinAdapter adapter;

    private BobToolLogic bobToolLogic;

    public BobToolEditNameSkinPage(Context context) {
        super(context);
    }

    public BobToolEditNameSkinPage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View onCreate() {
        pullToLoadView = new PullToLoadView(getContext());
        pullToLoadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bobToolLogic = getLogic(BobToolLogic.class);
        // Called once per view creation. The list is read in onShow, where a null list is skipped.
        bobToolLogic.initNameSkinData();
        adapter = new MiniEditNameSkinAdapter();
        pullToLoadView.getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 4));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(false);
        return pullToLoadView;
    }

    @Override
    public void onClickNameSkin(View view, BobToolInfo.Skin skin) {
        // setCurNameSkin hands back the skin that was current before this tap. The newly chosen
        // cell and that previous cell are refreshed instead of the whole grid.
        BobToolInfo.Skin lastSkin = bobToolLogic.setCurNameSkin(skin);
        adapter.updateItem(skin);
        adapter.updateItem(lastSkin);
        // Lets the edit-name page regenerate the preview with the new skin.
        NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditName.class).onNameChanged();
    }

    @Override
    public void onNameSkinList(BobToolInfo.SkinList skinList) {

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
        // A null skin list leaves the adapter untouched; otherwise each showing replaces its
        // items.
        if (bobToolLogic.getNameSkinList() != null) {
            adapter.setItems(bobToolLogic.getNameSkinList().getList());
        }
    }
}
