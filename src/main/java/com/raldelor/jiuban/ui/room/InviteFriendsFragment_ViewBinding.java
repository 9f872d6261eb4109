/*
 * Binds InviteFriendsFragment's list view and invite button from the inflated layout and routes
 * taps on the button to onInviteBtnClick. unbind clears these references and the listener again.
 */
package com.raldelor.jiuban.ui.room;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class InviteFriendsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws instead of clearing twice.
     */
    private InviteFriendsFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same button view.
     */
    private View view2131231015;

    public InviteFriendsFragment_ViewBinding(final InviteFriendsFragment target, View source) {
        this.target = target;

        View view;
        target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
        view = Utils.findRequiredView(source, R.id.btn_room_add, "field 'btnInvent' and method 'onInviteBtnClick'");
        target.btnInvent = Utils.castView(view, R.id.btn_room_add, "field 'btnInvent'", Button.class);
        view2131231015 = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not send the
        // invite twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInviteBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToLoadView = null;
        target.btnInvent = null;

        view2131231015.setOnClickListener(null);
        view2131231015 = null;
    }
}
