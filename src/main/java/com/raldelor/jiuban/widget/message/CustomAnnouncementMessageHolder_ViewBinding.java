/*
 * Binds CustomAnnouncementMessageHolder's two text fields to views in the inflated row by resource
 * id, and clears both fields on unbind.
 */
package com.raldelor.jiuban.widget.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class CustomAnnouncementMessageHolder_ViewBinding implements Unbinder {
  private CustomAnnouncementMessageHolder target;

  public CustomAnnouncementMessageHolder_ViewBinding(CustomAnnouncementMessageHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row lacks this id or the view there is not a TextView.
    target.tvTextBody = Utils.findRequiredViewAsType(source, R.id.tv_text_body, "field 'tvTextBody'", TextView.class);
    target.tvTextHead = Utils.findRequiredViewAsType(source, R.id.tv_text_head, "field 'tvTextHead'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomAnnouncementMessageHolder target = this.target;
    // unbind works only once; target is nulled below, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextBody = null;
    target.tvTextHead = null;
  }
}
