/*
 * ButterKnife binding for CreateFamilyFragment. It looks up the fragment's views, assigns them to
 * its fields, and sends clicks on both avatar views and the submit button to
 * CreateFamilyFragment.onClick. A lookup fails at bind time if a required id is missing from the
 * layout. unbind clears every field and listener so the fragment drops its view references.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class CreateFamilyFragment_ViewBinding implements Unbinder {
  private CreateFamilyFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View imageAvatarClickView;
  private View hiProfileHeadiconClickView;
  private View btnCreateFamilyClickView;

  public CreateFamilyFragment_ViewBinding(final CreateFamilyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'onClick'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    imageAvatarClickView = view;
    // ButterKnife's debouncing listener drops repeated clicks delivered within the same
    // main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_profile_headicon, "field 'hiProfileHeadicon' and method 'onClick'");
    target.hiProfileHeadicon = Utils.castView(view, R.id.hi_profile_headicon, "field 'hiProfileHeadicon'", CircleImageView.class);
    hiProfileHeadiconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three inputs take no clicks, so they are only looked up and cast, with no listener
    // kept.
    target.etFamilyName = Utils.findRequiredViewAsType(source, R.id.et_family_name, "field 'etFamilyName'", EditText.class);
    target.etFamilyNotice = Utils.findRequiredViewAsType(source, R.id.et_family_notice, "field 'etFamilyNotice'", EditText.class);
    target.etFamilyQq = Utils.findRequiredViewAsType(source, R.id.et_family_qq, "field 'etFamilyQq'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_create_family, "field 'btnCreateFamily' and method 'onClick'");
    target.btnCreateFamily = Utils.castView(view, R.id.tv_create_family, "field 'btnCreateFamily'", Button.class);
    btnCreateFamilyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateFamilyFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.hiProfileHeadicon = null;
    target.etFamilyName = null;
    target.etFamilyNotice = null;
    target.etFamilyQq = null;
    target.btnCreateFamily = null;

    // Removing each listener frees the inner listener that still holds the fragment.
    imageAvatarClickView.setOnClickListener(null);
    imageAvatarClickView = null;
    hiProfileHeadiconClickView.setOnClickListener(null);
    hiProfileHeadiconClickView = null;
    btnCreateFamilyClickView.setOnClickListener(null);
    btnCreateFamilyClickView = null;
  }
}
