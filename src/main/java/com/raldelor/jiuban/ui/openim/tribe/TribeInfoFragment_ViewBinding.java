/*
 * Finds the views of TribeInfoFragment and stores 23 of them in its fields. It also sends clicks
 * on eight views to the fragment's single onClick method. Five of those clickable views are also
 * stored as fields, and three are kept only in this class. unbind clears every field and listener,
 * and a second call throws.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class TribeInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind checks this to reject a repeated call.
   */
  private TribeInfoFragment target;

  /**
   * Each of these eight fields holds one clickable view so unbind can remove its listener later.
   */
  private View view2131298102;

  private View view2131297020;

  private View view2131297017;

  private View view2131298098;

  private View view2131298690;

  private View view2131297419;

  private View view2131297669;

  private View view2131297456;

  /**
   * Every lookup is required, so the layout must contain each id with a matching type, or
   * construction throws.
   */
  public TribeInfoFragment_ViewBinding(final TribeInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tribe_introduction_edit, "field 'tvIntroductionEdit' and method 'onClick'");
    target.tvIntroductionEdit = Utils.castView(view, R.id.tribe_introduction_edit, "field 'tvIntroductionEdit'", TextView.class);
    view2131298102 = view;
    // All eight listeners call the same onClick. The view passed in is the only thing that tells
    // the fragment which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views: the field is set and no listener is attached.
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'mMemberCount'", TextView.class);
    target.mMyTribeNick = Utils.findRequiredViewAsType(source, R.id.my_tribe_nick, "field 'mMyTribeNick'", TextView.class);
    target.mTvTribeNotice = Utils.findRequiredViewAsType(source, R.id.tv_tribe_introduction_content, "field 'mTvTribeNotice'", TextView.class);
    target.mTvTribeNameClick = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name_click, "field 'mTvTribeNameClick'", TextView.class);
    target.mTvTribeName = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name, "field 'mTvTribeName'", TextView.class);
    target.mTribeMembers = Utils.findRequiredViewAsType(source, R.id.manage_tribe_members, "field 'mTribeMembers'", TextView.class);
    // Stored as a field and clickable, so the fragment can change this view as well as react to
    // taps on it.
    view = Utils.findRequiredView(source, R.id.quite_tribe, "field 'mTribeQuite' and method 'onClick'");
    target.mTribeQuite = Utils.castView(view, R.id.quite_tribe, "field 'mTribeQuite'", TextView.class);
    view2131297020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name row is clickable as a whole, while its text views are bound separately below.
    view = Utils.findRequiredView(source, R.id.edit_tribe_name_layout, "field 'tribeNameLayout' and method 'onClick'");
    target.tribeNameLayout = Utils.castView(view, R.id.edit_tribe_name_layout, "field 'tribeNameLayout'", RelativeLayout.class);
    view2131297017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tribeInviteLayout = Utils.findRequiredViewAsType(source, R.id.my_tribe_invite_layout, "field 'tribeInviteLayout'", RelativeLayout.class);
    target.introductionEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_introduction_empty, "field 'introductionEmptyLayout'", LinearLayout.class);
    target.tribeNameBody = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name_body, "field 'tribeNameBody'", TextView.class);
    // The two switches get no click listener here, so any change handling has to be set up by the
    // fragment itself.
    target.cbStickySwitch = Utils.findRequiredViewAsType(source, R.id.config_sticky_switch, "field 'cbStickySwitch'", CheckBox.class);
    target.cbNotDisturbSwitch = Utils.findRequiredViewAsType(source, R.id.config_not_disturb_switch, "field 'cbNotDisturbSwitch'", CheckBox.class);
    target.tribeLogo = Utils.findRequiredViewAsType(source, R.id.cv_tribe_logo, "field 'tribeLogo'", CircleImageView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'dataLayout'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'bottomBar'", LinearLayout.class);
    // The apply button is both a field and a click target, like the quit view above.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onClick'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    view2131298098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tribeManager = Utils.findRequiredViewAsType(source, R.id.ll_tribe_manager, "field 'tribeManager'", LinearLayout.class);
    target.tribeManagerTitle = Utils.findRequiredViewAsType(source, R.id.tv_tribe_manager_title, "field 'tribeManagerTitle'", TextView.class);
    // Cast to TribeManagerList, so the layout must use that class for this id or castView throws.
    target.managerList = Utils.findRequiredViewAsType(source, R.id.manager_list, "field 'managerList'", TribeManagerList.class);
    // The type row is stored as a field and is also clickable.
    view = Utils.findRequiredView(source, R.id.edit_tribe_type_layout, "field 'tribeTypeLayout' and method 'onClick'");
    target.tribeTypeLayout = Utils.castView(view, R.id.edit_tribe_type_layout, "field 'tribeTypeLayout'", RelativeLayout.class);
    view2131298690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tribeTypeBody = Utils.findRequiredViewAsType(source, R.id.tv_tribe_type_body, "field 'tribeTypeBody'", TextView.class);
    // The members row, the nickname row and the logo row are never stored in fragment fields. Only
    // their clicks are handled.
    view = Utils.findRequiredView(source, R.id.manage_tribe_members_layout, "method 'onClick'");
    view2131297419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_tribe_nickname_layout, "method 'onClick'");
    view2131297669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tribe_logo, "method 'onClick'");
    view2131297456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the fragment and its views. It must be called at most once per binding.
   */
  @Override
  public void unbind() {
    TribeInfoFragment target = this.target;
    // A repeated unbind ends up here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, including the five clickable ones.
    target.tvIntroductionEdit = null;
    target.mMemberCount = null;
    target.mMyTribeNick = null;
    target.mTvTribeNotice = null;
    target.mTvTribeNameClick = null;
    target.mTvTribeName = null;
    target.mTribeMembers = null;
    target.mTribeQuite = null;
    target.tribeNameLayout = null;
    target.tribeInviteLayout = null;
    target.introductionEmptyLayout = null;
    target.tribeNameBody = null;
    target.cbStickySwitch = null;
    target.cbNotDisturbSwitch = null;
    target.tribeLogo = null;
    target.dataLayout = null;
    target.bottomBar = null;
    target.btnApply = null;
    target.tribeManager = null;
    target.tribeManagerTitle = null;
    target.managerList = null;
    target.tribeTypeLayout = null;
    target.tribeTypeBody = null;

    // Removes each listener because it captures the fragment, and the listener would keep it alive
    // through the view.
    view2131298102.setOnClickListener(null);
    view2131298102 = null;
    view2131297020.setOnClickListener(null);
    view2131297020 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
    view2131298098.setOnClickListener(null);
    view2131298098 = null;
    view2131298690.setOnClickListener(null);
    view2131298690 = null;
    view2131297419.setOnClickListener(null);
    view2131297419 = null;
    view2131297669.setOnClickListener(null);
    view2131297669 = null;
    view2131297456.setOnClickListener(null);
    view2131297456 = null;
  }
}
