/*
 * Connects ShareListFragment's view fields and click handler to its inflated layout using
 * ButterKnife. The constructor looks up each view by id, assigns eight fields on the target and
 * attaches click listeners to six views, each of which forwards to target.onClick. It keeps those
 * six views so that unbind can detach their listeners. unbind may run only once and releases the
 * references that both sides hold.
 */
package com.raldelor.jiuban.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ShareListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ShareListFragment target;

    /**
     * Held only so unbind can remove the listener set on this view; the same holds for the five
     * fields below.
     */
    private View view2131232737;

    private View view2131232895;

    private View view2131232900;

    private View view2131232899;

    private View view2131232894;

    private View view2131232897;

    public ShareListFragment_ViewBinding(final ShareListFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the layout lacks the id
        // or the view has another type, so the layout and these fields must stay in step.
        target.html_tv_tip2 = Utils.findRequiredViewAsType(source, R.id.html_tv_tip2, "field 'html_tv_tip2'", TextView.class);
        target.tvCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_rate_num, "field 'tvCompleteNum'", TextView.class);
        target.tv_qzone_num = Utils.findRequiredViewAsType(source, R.id.tv_qzone_num, "field 'tv_qzone_num'", TextView.class);
        target.tv_circle_num = Utils.findRequiredViewAsType(source, R.id.tv_circle_num, "field 'tv_circle_num'", TextView.class);
        target.tv_weibo_num = Utils.findRequiredViewAsType(source, R.id.tv_weibo_num, "field 'tv_weibo_num'", TextView.class);
        target.tv_weixin_num = Utils.findRequiredViewAsType(source, R.id.tv_weixin_num, "field 'tv_weixin_num'", TextView.class);
        target.tv_qq_num = Utils.findRequiredViewAsType(source, R.id.tv_qq_num, "field 'tv_qq_num'", TextView.class);
        // bindDividerTwo is taken as a plain View, with no type check.
        target.bindDividerTwo = Utils.findRequiredView(source, R.id.bind_divider_two, "field 'bindDividerTwo'");
        // Each clickable view gets ButterKnife's DebouncingOnClickListener, which drops repeat
        // clicks until it re-enables itself, and the fragment's onClick then applies its own 500
        // ms guard as well.
        view = Utils.findRequiredView(source, R.id.tv_info_complete_rate_reward, "method 'onClick'");
        view2131232737 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'onClick'");
        view2131232895 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'onClick'");
        view2131232900 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'onClick'");
        view2131232899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'onClick'");
        view2131232894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_qzone, "method 'onClick'");
        view2131232897 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Clearing target first makes a second call throw IllegalStateException. The fragment's view
     * fields are then set to null and each stored view loses its listener, so neither side keeps
     * the other reachable.
     */
    @Override
    public void unbind() {
        ShareListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.html_tv_tip2 = null;
        target.tvCompleteNum = null;
        target.tv_qzone_num = null;
        target.tv_circle_num = null;
        target.tv_weibo_num = null;
        target.tv_weixin_num = null;
        target.tv_qq_num = null;
        target.bindDividerTwo = null;

        view2131232737.setOnClickListener(null);
        view2131232737 = null;
        view2131232895.setOnClickListener(null);
        view2131232895 = null;
        view2131232900.setOnClickListener(null);
        view2131232900 = null;
        view2131232899.setOnClickListener(null);
        view2131232899 = null;
        view2131232894.setOnClickListener(null);
        view2131232894 = null;
        view2131232897.setOnClickListener(null);
        view2131232897 = null;
    }
}
