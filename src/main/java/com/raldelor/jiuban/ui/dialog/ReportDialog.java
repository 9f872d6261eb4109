/*
 * Lets the user pick one of four report reasons and confirm or cancel. mReportType holds the
 * chosen reason, from 1 to 4, and starts at 1 with the first item marked. onItemClick updates both
 * the reason and the radio marks. The cancel and confirm buttons are wired only when the dialog
 * was created through its Builder. Each button reports to the resolved ReportDialogListener, if
 * there is one, and then dismisses the dialog.
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;

public class ReportDialog extends BaseDialog {

	TextView tvItem1;

	TextView tvItem2;

	TextView tvItem3;

	TextView tvItem4;

	TextView tvTitle;

	TextView btnCancel;

	TextView btnSure;

	/**
	 * The chosen reason, 1 to 4, passed to onPositiveButtonClicked; it defaults to 1 to match the
	 * first item marked in onCreateView.
	 */
	private int mReportType = 1;

	private static final String TAG = "ReportDialog";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_report, container, false);
		inject(this, view);
		updateItemState(tvItem1);
		initBuilder();
		return view;
	}

	private void initBuilder() {
		// Without a builder the buttons get no listeners, so a dialog created without the Builder
		// cannot be confirmed or cancelled.
		if (getBuilder() != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getDialogListener() != null) {
						getDialogListener().onNegativeButtonClicked();
					}
					ReportDialog.this.dismiss();
				}
			});

			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getDialogListener() != null) {
						getDialogListener().onPositiveButtonClicked(mReportType);
					}
					ReportDialog.this.dismiss();
				}
			});
		}
	}

	/**
	 * Maps each item id to its reason number; a click on any other view changes nothing.
	 */
	public void onItemClick(View view) {
		switch (view.getId()) {
			case R.id.tv_item1:
				mReportType = 1;
				updateItemState(tvItem1);
				break;
			case R.id.tv_item2:
				mReportType = 2;
				updateItemState(tvItem2);
				break;
			case R.id.tv_item3:
				mReportType = 3;
				updateItemState(tvItem3);
				break;
			case R.id.tv_item4:
				mReportType = 4;
				updateItemState(tvItem4);
				break;
			default:
				break;
		}
	}

	/**
	 * Works as a radio group: it resets all four items to the normal drawable, then marks only the
	 * chosen one with the drawable on its right side.
	 */
	private void updateItemState(TextView view) {
		tvItem1.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.radio_button_normal), null);
		tvItem2.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.radio_button_normal), null);
		tvItem3.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.radio_button_normal), null);
		tvItem4.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.radio_button_normal), null);

		view.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.radio_button), null);
	}

	protected ReportDialogListener getDialogListener() {
		// The listener is looked for in order: builder, then target fragment, then activity. If a
		// target fragment is set but is not a listener, this returns null without checking the
		// activity.
		if (getBuilder().dialogListener != null) {
			return getBuilder().dialogListener;
		} else {
			Fragment targetFragment = getTargetFragment();
			if (targetFragment != null) {
				if (targetFragment instanceof ReportDialog.ReportDialogListener) {
					return (ReportDialog.ReportDialogListener) targetFragment;
				}
			} else {
				if (getActivity() instanceof ReportDialog.ReportDialogListener) {
					return (ReportDialog.ReportDialogListener) getActivity();
				}
			}
			return null;
		}
	}

	public ReportDialog.Builder getBuilder() {
		return (ReportDialog.Builder) builder;
	}

	public static interface ReportDialogListener {
		public void onPositiveButtonClicked(int reportType);
		public void onNegativeButtonClicked();
	}

	public static class Builder extends BaseDialog.Builder<ReportDialog.Builder>
			implements IBuildListener<ReportDialog> {

		protected ReportDialogListener dialogListener;


		public ReportDialog.Builder setDialogListener(ReportDialogListener dialogListener) {
			this.dialogListener = dialogListener;
			return this;
		}

		public ReportDialog build() {
			ReportDialog root = new ReportDialog();
			// The dialog reaches its listener through this builder reference.
			root.builder = this;
			return root;
		}

	}
}
