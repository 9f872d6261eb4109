/*
 * Draws a flow of group-type tags with cancel and OK views and allows at most one tag to be
 * selected. Selections arrive as tag positions, which are turned into type entities through the
 * adapter and passed to one listener. The owning popup reads tvCancel and tvOkay directly to
 * attach its own handlers.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.openim.adapter.TribeTypeAdapter;
import com.raldelor.jiuban.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TribeBottomTypeMenuPanel extends LinearLayout {
    public TextView tvCancel;
    public TextView tvOkay;
    TagFlowLayout tagFlowLayout;
    Unbinder unbinder;

    private TribeTypeAdapter adapter;
    private boolean isInject = false;

    public TribeBottomTypeMenuPanel(Context context, List<Family.TribeTypeEntity> list, Family.TribeTypeEntity type) {
        super(context);
        init(context, list, type);
    }

    private void init(Context context, List<Family.TribeTypeEntity> list, Family.TribeTypeEntity type) {
        inflate(context, R.layout.layout_family_tribe_type_menu, this);
        // Binding has to happen right after inflation, because tagFlowLayout is used on the next
        // lines. isInject records that binding happened, so onDestroy can unbind.
        unbinder = ButterKnife.bind(this);
        isInject = true;
        tagFlowLayout.setMaxSelectCount(1);
        setDatas(list, type);
    }

    /**
     * Each call replaces the adapter. The default type is marked only after setAdapter, so the
     * adapter is already in place when the selection is set.
     */
    public void setDatas(List<Family.TribeTypeEntity> list, Family.TribeTypeEntity type) {
        adapter = new TribeTypeAdapter(list);
        tagFlowLayout.setAdapter(adapter);
        adapter.setDefaultSelctItem(type);
    }

    public void setOnItemSelectedlistener(final OnItemSelectedListener listener) {
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                ArrayList<Family.TribeTypeEntity> selectedTypes = new ArrayList<>();
                // Each position is mapped back through the current adapter. With the one-tag limit
                // the list has at most one entry, and an empty set gives an empty list.
                for (int pos : selectPosSet) {
                    Family.TribeTypeEntity data = adapter.getItem(pos);
                    selectedTypes.add(data);
                }
                listener.onSelected(selectedTypes);
            }
        });
    }

    /**
     * Unbinds only if binding happened.
     */
    public void onDestroy() {
        if (isInject && unbinder != null) {
            unbinder.unbind();
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(List<Family.TribeTypeEntity> types);
    }
}
