/*
 * A horizontal RecyclerView that shows a list of Family.UserEntity through a TribeManagerAdapter
 * that it creates itself. All three constructors call init, so it works whether it is built in
 * code or inflated from a layout.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.openim.adapter.TribeManagerAdapter;

import java.util.List;

public class TribeManagerList extends RecyclerView {

    private static final String TAG = "TribeManagerList";


    /**
     * Created together with the view and attached in init. setItems passes lists straight to it.
     */
    private TribeManagerAdapter adapter = new TribeManagerAdapter();


    public TribeManagerList(Context context) {
        super(context);
        init(context);
    }

    public TribeManagerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TribeManagerList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setItems(List<Family.UserEntity> items) {
        adapter.setItems(items);
    }

    private void init(Context context) {
        // Fixed size, no nested scrolling, not focusable and no overscroll glow, so the row sits
        // inside a parent layout without scrolling it or taking focus.
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setFocusable(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

}
