/*
 * Shows a voice-recording overlay with a 60-second countdown and a hint that changes while the
 * user records or drags to cancel. A RecordVoiceDialog.Builder creates the dialog and holds the
 * OnTimerListener. onCreateView binds the views and, only when a builder is present, installs the
 * tick handler that counts down and then calls onTimerEnd. Callers must call initInfo after the
 * view exists to reset and start the countdown, and can call setState at any time, because it
 * returns early when there are no views yet.
 */
package com.raldelor.jiuban.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;

public class RecordVoiceDialog extends BaseDialog {
	/**
	 * States passed to setState; any value other than 1 or 2 is handled like DEFAULT.
	 */
	public static final int DEFAULT = 0; //	默认录音状态
	public static final int RECORDING_RECORDING = 1; //	正在录音状态
	public static final int RECORDING_DELETE = 2; //	删除录音状态
	private static final String TAG = "RecordVoiceDialog";

	Chronometer timer;
	ImageView recordicon;

	/**
	 * Seconds left in the countdown, reset to 60 by initInfo and decreased once per chronometer
	 * tick.
	 */
	private int timeTotalInS = 60;
	TextView msgTextView;
	RelativeLayout dialogLayoutRoot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_record_voice, container, false);
		inject(this, view);

		if (getBuilder() != null) {
			timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
				@Override
				public void onChronometerTick(Chronometer chronometer) {
					// Each tick lowers the count by one and shows it after the resource label;
					// starting from 60, the 61st tick finds 0, stops the timer and notifies the
					// listener once.
					if (timeTotalInS <= 0) {
						timer.stop();
						if (getBuilder().onTimerListener != null) {
							getBuilder().onTimerListener.onTimerEnd();
						}
					} else {
						timeTotalInS -= 1;
						timer.setText(String.format("%s：%d", getContext().getResources().getString(R.string.surplus), timeTotalInS));
					}
				}
			});
		}
		return view;
	}

	//	setState时，直接改变建立的dialog状态
	public void setState(int state) {
		// The views are bound only in onCreateView, so calls made before then do nothing.
		if (msgTextView == null) {
			return;
		}
		switch (state) {
			case RECORDING_RECORDING:
				msgTextView.setBackgroundColor(Color.TRANSPARENT);
				msgTextView.setText(getContext().getResources().getString(R.string.msg_moveup_cancel));
				recordicon.setImageResource(R.drawable.recording_recording_indicator);
				break;
			case RECORDING_DELETE:
				msgTextView.setBackgroundResource(R.drawable.btn_record_voice_cancel_red);
				msgTextView.setText(getContext().getResources().getString(R.string.msg_pointerup_cancel));
				recordicon.setImageResource(R.drawable.recording_delete_indicator);
				break;
			default:
				msgTextView.setBackgroundColor(Color.TRANSPARENT);
				// The default state hides the hint, and the two recording states do not set it
				// visible again.
				msgTextView.setVisibility(View.GONE);
				recordicon.setImageResource(R.drawable.recording_recording_indicator);
				break;
		}
	}

	private Builder getBuilder() {
		return (Builder) builder;
	}

	public void initInfo() {
		// Does nothing if called before the view exists; otherwise it restarts the count from 60
		// with a fresh chronometer base.
		if (timer != null) {
			timeTotalInS = 60;
			timer.setBase(SystemClock.elapsedRealtime());
			timer.start();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Stops the chronometer so that ticks, and the end callback, do not continue after the
		// overlay closes.
		timer.stop();
		super.onDismiss(dialog);
	}

	public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<RecordVoiceDialog> {
		private OnTimerListener onTimerListener = null;

		@Override
		public RecordVoiceDialog build() {
			RecordVoiceDialog root = new RecordVoiceDialog();
			root.builder = this;
			return root;
		}

		public Builder setOnTimerListener(OnTimerListener onTimerListener) {
			this.onTimerListener = onTimerListener;
			return this;
		}
	}

	public interface OnTimerListener {
		public void onTimerEnd();
	}
}
