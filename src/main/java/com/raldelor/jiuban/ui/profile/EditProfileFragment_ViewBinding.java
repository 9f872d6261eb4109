/*
 * Looks up fifteen views of the edit-profile layout by id and stores them in package-visible
 * fields of an EditProfileFragment, then clears those fields again in unbind. The constructor
 * needs an already inflated source view, because every lookup is required. unbind releases the
 * view references and may be called only once per binding.
 */
package com.raldelor.jiuban.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.PhotoWall;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null here marks the binding as already released.
   */
  private EditProfileFragment target;

  public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception that quotes the field description when the id is missing
    // from source or the view is not of the requested class. A layout change that drops or retypes
    // one of these views therefore breaks binding at once rather than leaving a null field.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.photoWall = Utils.findRequiredViewAsType(source, R.id.avatar_photoWall, "field 'photoWall'", PhotoWall.class);
    target.tvBirthDay = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthDay'", TextView.class);
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvHometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tvHometown'", TextView.class);
    target.etHobbies = Utils.findRequiredViewAsType(source, R.id.et_hobbies, "field 'etHobbies'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvSexArrow = Utils.findRequiredViewAsType(source, R.id.tv_sex_arrow, "field 'tvSexArrow'", TextView.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    target.llCity = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    target.llHometown = Utils.findRequiredViewAsType(source, R.id.ll_hometown, "field 'llHometown'", LinearLayout.class);
    target.llNick = Utils.findRequiredViewAsType(source, R.id.ll_nick, "field 'llNick'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call hits the null check and throws
    // instead of quietly running twice.
    this.target = null;

    target.llContainer = null;
    target.photoWall = null;
    target.tvBirthDay = null;
    target.etSignature = null;
    target.tvNick = null;
    target.tvCity = null;
    target.tvHometown = null;
    target.etHobbies = null;
    target.tvSex = null;
    target.tvSexArrow = null;
    target.llSex = null;
    target.llBirthday = null;
    target.llCity = null;
    target.llHometown = null;
    target.llNick = null;
  }
}
