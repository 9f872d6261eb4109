/*
 * Binds FamilySendNoticeFragment's four views under a source view and wires two handlers. A
 * TextWatcher on et_noitce_content forwards only onTextChanged to the fragment. A
 * DebouncingOnClickListener on btn_publish calls OnSubmitNotice. The edit text, its watcher and
 * the button are kept so unbind can remove exactly these listeners again.
 */
package com.raldelor.jiuban.ui.family.family;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class FamilySendNoticeFragment_ViewBinding implements Unbinder {
  private FamilySendNoticeFragment target;

  private View view7f090123;

  /**
   * Held by reference because removeTextChangedListener needs the same watcher instance that was
   * added.
   */
  private TextWatcher view7f090123TextWatcher;

  private View view7f090224;

  public FamilySendNoticeFragment_ViewBinding(final FamilySendNoticeFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because it serves both as the etNoitceContent
    // field and as the target of the text listener.
    view = Utils.findRequiredView(source, R.id.et_noitce_content, "field 'etNoitceContent' and method 'onTextChanged'");
    target.etNoitceContent = Utils.castView(view, R.id.et_noitce_content, "field 'etNoitceContent'", EditText.class);
    view7f090123 = view;
    view7f090123TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090123TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'OnSubmitNotice'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    view7f090224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSubmitNotice();
      }
    });
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeCount = Utils.findRequiredViewAsType(source, R.id.tv_notice_count, "field 'tvNoticeCount'", TextView.class);
  }

  /**
   * Clears the fragment's four fields, then detaches the watcher and the click listener. A second
   * call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    FamilySendNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNoitceContent = null;
    target.btnPublish = null;
    target.tvNoticeTitle = null;
    target.tvNoticeCount = null;

    ((TextView) view7f090123).removeTextChangedListener(view7f090123TextWatcher);
    view7f090123TextWatcher = null;
    view7f090123 = null;
    view7f090224.setOnClickListener(null);
    view7f090224 = null;
  }
}
