/*
 * Shows a popup at the bottom of the screen for choosing one group type, and reports the choice
 * only when OK is clicked. selectType starts as the type passed in, and the panel's selection
 * changes update it. Cancel closes the popup without reporting anything. setOnSelectedListener
 * must be called before OK is clicked, because OK calls the delegate directly.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.content.Context;
import android.view.View;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;

import java.util.List;

public class TribeBottomTypeMenu extends PopupBottomWindow implements TribeBottomTypeMenuPanel.OnItemSelectedListener {
    public interface OnSelectedTypesListener {
        void onSelected(Family.TribeTypeEntity type);
    }

    private TribeBottomTypeMenuPanel typePanel = null;
    private OnSelectedTypesListener delegate = null;
    private Family.TribeTypeEntity selectType;

    public TribeBottomTypeMenu(Context context, View parent, List<Family.TribeTypeEntity> items, Family.TribeTypeEntity type) {
        super(context, parent);
        selectType = type;
        init(context, items, type);
    }

    /**
     * An empty or null selection keeps the previous type, so clearing the tags does not clear the
     * choice.
     */
    @Override
    public void onSelected(List<Family.TribeTypeEntity> types) {
        if (types != null && !types.isEmpty()) {
            selectType = types.get(0);
        }
    }

    private void init(Context context, List<Family.TribeTypeEntity> items, Family.TribeTypeEntity type) {
        typePanel = new TribeBottomTypeMenuPanel(context, items,type);
        typePanel.setOnItemSelectedlistener(this);
        typePanel.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        typePanel.tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onSelected(selectType);
                dismiss();
            }
        });
    }

    public void setOnSelectedListener(OnSelectedTypesListener listener) {
        delegate = listener;
    }

    @Override
    public void show() {
        try {
            // The panel is set as content on every show, before the base class displays the popup.
            // Any exception is printed rather than thrown.
            super.setContentView(typePanel);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
