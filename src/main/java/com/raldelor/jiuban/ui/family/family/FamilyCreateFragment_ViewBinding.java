/*
 * Binds the views of the family-create layout to FamilyCreateFragment's fields and routes clicks
 * on the two avatar views, the types row and the create button to its OnItemClick. The constructor
 * performs all lookups and listener setup at once. unbind reverses this, clearing the fragment's
 * fields and the stored clickable views, and may be called only once.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class FamilyCreateFragment_ViewBinding implements Unbinder {
  private FamilyCreateFragment target;

  /**
   * The four clickable views are kept here only so unbind can detach their listeners.
   */
  private View imageAvatarView;

  private View hiProfileHeadiconView;

  private View rlFamilyTypesView;

  private View tvCreateFamilyView;

  /**
   * findRequiredView throws if an id is missing from source; the description string names the
   * field and method for that error message.
   */
  public FamilyCreateFragment_ViewBinding(final FamilyCreateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'OnItemClick'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    imageAvatarView = view;
    // Butter Knife's DebouncingOnClickListener ignores a second click that comes before the main
    // thread runs its next queued task, which limits double taps from reaching OnItemClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_profile_headicon, "field 'hiProfileHeadicon' and method 'OnItemClick'");
    target.hiProfileHeadicon = Utils.castView(view, R.id.hi_profile_headicon, "field 'hiProfileHeadicon'", CircleImageView.class);
    hiProfileHeadiconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", RelativeLayout.class);
    target.rlHeadImage = Utils.findRequiredViewAsType(source, R.id.rl_head_image, "field 'rlHeadImage'", RelativeLayout.class);
    target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
    target.etFamilyName = Utils.findRequiredViewAsType(source, R.id.et_family_name, "field 'etFamilyName'", EditText.class);
    target.rlFamilyName = Utils.findRequiredViewAsType(source, R.id.rl_family_name, "field 'rlFamilyName'", RelativeLayout.class);
    target.tvFamilyTypes = Utils.findRequiredViewAsType(source, R.id.tv_family_types, "field 'tvFamilyTypes'", TextView.class);
    target.llFamilyTypes = Utils.findRequiredViewAsType(source, R.id.ll_family_types, "field 'llFamilyTypes'", LinearLayout.class);
    target.tvFamilyTypesTips = Utils.findRequiredViewAsType(source, R.id.tv_family_types_tips, "field 'tvFamilyTypesTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_family_types, "field 'rlFamilyTypes' and method 'OnItemClick'");
    target.rlFamilyTypes = Utils.castView(view, R.id.rl_family_types, "field 'rlFamilyTypes'", RelativeLayout.class);
    rlFamilyTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
    target.tvFamilyNotice = Utils.findRequiredViewAsType(source, R.id.tv_family_notice, "field 'tvFamilyNotice'", TextView.class);
    target.etFamilyNotice = Utils.findRequiredViewAsType(source, R.id.et_family_notice, "field 'etFamilyNotice'", EditText.class);
    target.rlFamilyNotice = Utils.findRequiredViewAsType(source, R.id.rl_family_notice, "field 'rlFamilyNotice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_family, "field 'tvCreateFamily' and method 'OnItemClick'");
    target.tvCreateFamily = Utils.castView(view, R.id.tv_create_family, "field 'tvCreateFamily'", Button.class);
    tvCreateFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnItemClick(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyCreateFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed.
    target.imageAvatar = null;
    target.hiProfileHeadicon = null;
    target.avatarLayout = null;
    target.rlHeadImage = null;
    target.tvFamilyName = null;
    target.etFamilyName = null;
    target.rlFamilyName = null;
    target.tvFamilyTypes = null;
    target.llFamilyTypes = null;
    target.tvFamilyTypesTips = null;
    target.rlFamilyTypes = null;
    target.tvFamilyNotice = null;
    target.etFamilyNotice = null;
    target.rlFamilyNotice = null;
    target.tvCreateFamily = null;
    target.tvTips = null;

    // Removing the listeners drops their references to target, since each anonymous listener
    // captures it.
    imageAvatarView.setOnClickListener(null);
    imageAvatarView = null;
    hiProfileHeadiconView.setOnClickListener(null);
    hiProfileHeadiconView = null;
    rlFamilyTypesView.setOnClickListener(null);
    rlFamilyTypesView = null;
    tvCreateFamilyView.setOnClickListener(null);
    tvCreateFamilyView = null;
  }
}
