/*
 * Binds NotificationFragment's master checkbox, the container for per-user switches, and the paged
 * list view. The checkbox's checked-change listener forwards every change to
 * OnNofiticationCheckChanged, so setChecked calls that change the state reach it too. unbind
 * clears the fields, removes that listener, and throws if called a second time.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class NotificationFragment_ViewBinding implements Unbinder{
    private NotificationFragment target;

    private View view2131230998;
    public NotificationFragment_ViewBinding(final NotificationFragment target, View root){
        this.target=target;
        // findRequiredView throws if the id is absent; castView then requires a CheckBox, while
        // the listener cast below only needs a CompoundButton.
        View view = Utils.findRequiredView(root,R.id.btn_invent_room_notification,"field 'cbNotifyAll' and method 'OnNofiticationCheckChanged'");
        target.cbNotifyAll= Utils.castView(view,R.id.btn_invent_room_notification,"field 'cbNotifyAll'",CheckBox.class);
        view2131230998 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.OnNofiticationCheckChanged(button,isChecked);
            }
        });
        target.ll_notify_list=Utils.findRequiredViewAsType(root,R.id.ll_notify_list,"field 'll_notify_list'",LinearLayout.class);
        target.notify_list=Utils.findRequiredViewAsType(root,R.id.notify_list,"field 'notify_list'",PullToLoadView.class);
    }

    @Override
    public void unbind() {
        NotificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cbNotifyAll = null;
        target.ll_notify_list=null;
        target.notify_list=null;
        ((CompoundButton) view2131230998).setOnCheckedChangeListener(null);
        view2131230998=null;

    }
}
