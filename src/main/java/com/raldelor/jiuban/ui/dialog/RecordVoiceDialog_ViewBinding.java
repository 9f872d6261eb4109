/*
 * Binds RecordVoiceDialog's view fields with ButterKnife. The constructor looks up the timer, the
 * icon, the hint text and the root layout by id, and the required-view lookup fails if any of them
 * is missing or has the wrong type. unbind nulls the same four fields and throws if it is called a
 * second time.
 */
package com.raldelor.jiuban.ui.dialog;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class RecordVoiceDialog_ViewBinding implements Unbinder {
	private RecordVoiceDialog target;

	public RecordVoiceDialog_ViewBinding(RecordVoiceDialog target, View source) {
		this.target = target;

		target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
		target.recordicon = Utils.findRequiredViewAsType(source, R.id.record_icon, "field 'recordicon'", ImageView.class);
		target.msgTextView = Utils.findRequiredViewAsType(source, R.id.msgTextView, "field 'msgTextView'", TextView.class);
		target.dialogLayoutRoot = Utils.findRequiredViewAsType(source, R.id.dialog_layout_root, "field 'dialogLayoutRoot'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		RecordVoiceDialog target = this.target;
		// A second unbind finds target already cleared and throws instead of silently doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.timer = null;
		target.recordicon = null;
		target.msgTextView = null;
		target.dialogLayoutRoot = null;
	}
}
