/*
 * Connects a MaintainPlaymateHolder to its layout through ButterKnife. The constructor fills the
 * holder's eight view fields from the source view, and unbind later sets them back to null. The
 * two calls must run in that order, and each binding can be unbound only once, because the stored
 * target is what marks it as still live.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.CircleAvatarImageView;

public class MaintainPlaymateHolder_ViewBinding implements Unbinder {
  private MaintainPlaymateHolder target;

  public MaintainPlaymateHolder_ViewBinding(MaintainPlaymateHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the named class.
    // The quoted string names the field in that error.
    target.imagview = Utils.findRequiredViewAsType(source, R.id.boy_imageview, "field 'imagview'", CircleAvatarImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_name'", TextView.class);
    target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_family = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tv_family'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
  }

  @Override
  public void unbind() {
    MaintainPlaymateHolder target = this.target;
    // Clearing this.target before the fields makes a second unbind fail here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagview = null;
    target.tv_name = null;
    target.tv_gender_age = null;
    target.tv_number = null;
    target.tv_level = null;
    target.tv_family = null;
    target.tv_introduce = null;
    target.tv_signature = null;
  }
}
