/*
 * Assigns FeedbackFragment's title and detail EditTexts from the inflated layout, and unbind
 * clears them again; a second unbind throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or the view is not an EditText.
        target.et_title=Utils.findRequiredViewAsType(source,R.id.et_feedback_title,"field 'et_title'", EditText.class);
        target.et_content=Utils.findRequiredViewAsType(source,R.id.et_feedback_detail,"field 'et_content'", EditText.class);
    }
    @Override
    public void unbind(){
        FeedbackFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.et_title =null;
        target.et_content =null;
    }
}
