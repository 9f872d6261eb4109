/*
 * Finds the create fragment's views, stores them in its fields, and sends clicks on the avatar,
 * the circular icon, the create button and the type row to OnItemClick. It keeps each clicked view
 * so unbind can remove its listener. findRequiredView and findRequiredViewAsType throw if a view
 * is missing from the layout or has the wrong type.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class TribeCreateFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private TribeCreateFragment target;

  /**
   * Held only so unbind can remove the listener from this view.
   */
  private View view2131297557;

  private View view2131296911;

  private View view2131297708;

  private View view2131297718;

  public TribeCreateFragment_ViewBinding(final TribeCreateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'OnItemClick'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    view2131297557 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another one on
    // any bound view. This happens before OnItemClick applies its own two-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_profile_headicon, "field 'hiProfileHeadicon' and method 'OnItemClick'");
    target.hiProfileHeadicon = Utils.castView(view, R.id.hi_profile_headicon, "field 'hiProfileHeadicon'", CircleImageView.class);
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
    // These four views have no click handler, so only the fragment field is set.
    target.etTribeName = Utils.findRequiredViewAsType(source, R.id.et_tribe_name, "field 'etTribeName'", EditText.class);
    target.etTribeNotice = Utils.findRequiredViewAsType(source, R.id.et_tribe_notice, "field 'etTribeNotice'", EditText.class);
    target.llFamilyTribeTypes = Utils.findRequiredViewAsType(source, R.id.ll_family_tribe_types, "field 'llFamilyTribeTypes'", LinearLayout.class);
    target.tvFamilyTribeTypesTips = Utils.findRequiredViewAsType(source, R.id.tv_family_tribe_types_tips, "field 'tvFamilyTribeTypesTips'", TextView.class);
    // The create button and the type row are kept only here, not in fragment fields, since the
    // fragment only needs their clicks.
    view = Utils.findRequiredView(source, R.id.tv_create_tribe, "method 'OnItemClick'");
    view2131297708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_family_tribe_types, "method 'OnItemClick'");
    view2131297718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TribeCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so the fragment does not hold views after its view is
    // gone.
    target.imageAvatar = null;
    target.hiProfileHeadicon = null;
    target.etTribeName = null;
    target.etTribeNotice = null;
    target.llFamilyTribeTypes = null;
    target.tvFamilyTribeTypesTips = null;

    // Removes each listener because each one captures the fragment, which would otherwise stay
    // reachable from the views.
    view2131297557.setOnClickListener(null);
    view2131297557 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131297708.setOnClickListener(null);
    view2131297708 = null;
    view2131297718.setOnClickListener(null);
    view2131297718 = null;
  }
}
