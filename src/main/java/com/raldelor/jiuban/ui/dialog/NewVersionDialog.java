/*
 * Shows an update prompt with an optional title, a message and positive and negative buttons, all
 * taken from the NewVersionDialog.Builder that build() attaches, and can switch to a download
 * progress bar. Button clicks go to the listener found by getDialogListener, which tries the
 * builder's listener first, then the target fragment, then the activity. While resumed, the dialog
 * is registered with NotificationCenter, and the UpdateCallback methods act only when their url
 * equals the builder's url. dismiss() records the dismissal so callers can check isDismiss().
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.UpdateCallback;

public class NewVersionDialog extends BaseDialog implements UpdateCallback.updateProgress{

    TextView tvProgress;
    ProgressBar pbProgress;
    LinearLayout llProgress;
    LinearLayout llButtons;

    LinearLayout ll_title;
    TextView tv_title;

    TextView tv_message;
    TextView positive;
    TextView negative;
    View divider;

    /**
     * Set to true in dismiss() and not reset anywhere in this class.
     */
    private boolean isDismiss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_new_version, container, false);
        inject(this, rootView);

        if (getBuilder() != null) {
            // A null or empty title hides the whole title row instead of showing an empty one.
            if (TextUtils.isEmpty(getBuilder().getTitle()))
                ll_title.setVisibility(View.GONE);
            else {
                ll_title.setVisibility(View.VISIBLE);
                tv_title.setText(getBuilder().getTitle());
            }

            String negativeText = null;
            // A resource id above zero takes precedence over the plain string; with both unset the
            // text stays null.
            if (getBuilder().negativeTextId > 0)
                negativeText = getString(getBuilder().negativeTextId);
            else
                negativeText = getBuilder().negativeText;
            // Null or blank text, such as "  ", hides the negative button together with its
            // divider, leaving only the positive button.
            if (negativeText != null && !"".equals(negativeText.trim())) {
                negative.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                negative.setText(negativeText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is told first, then the dialog is dismissed whether or not
                        // a listener exists.
                        if (getDialogListener() != null) {
                            getDialogListener().onNegativeButtonClicked(NewVersionDialog.this, builder.requestCode);
                        }
                        dismiss();
                    }
                });
            } else {
                negative.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            String positiveText = null;
            if (getBuilder().positiveTextId > 0)
                positiveText = getString(getBuilder().positiveTextId);
            else
                positiveText = getBuilder().positiveText;
            // Empty positive text keeps whatever label the layout supplies.
            if (positiveText != null && !TextUtils.isEmpty(positiveText)) {
                positive.setText(positiveText);
            }
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // With a listener, the click is only reported and the dialog stays open,
                        // so the listener decides whether to dismiss or to call changProgressMode;
                        // without one, the click just dismisses.
                        if (getDialogListener() != null)
                            getDialogListener().onPositiveButtonClicked(NewVersionDialog.this, builder.requestCode);
                    else
                        dismiss();
                }
            });
            String message = null;
            // Same rule as the buttons: a messageId above zero wins, otherwise the plain string is
            // used, which may be null.
            if (getBuilder().messageId > 0)
                message = getString(getBuilder().messageId);
            else
                message = getBuilder().message;
            tv_message.setText(message);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start so back presses and outside taps cannot close the prompt; it
        // closes only through dismiss().
        this.setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Set after super.dismiss(), so isDismiss() reports true once the dismissal has been
        // requested.
        isDismiss = true;
    }

    public interface NewVersionDialogListener {
        void onNegativeButtonClicked(NewVersionDialog dialog, int requestCode);
        void onPositiveButtonClicked(NewVersionDialog dialog, int requestCode);
    }

    public static class Builder extends BaseDialog.Builder<Builder>
            implements IBuildListener<NewVersionDialog> {
        protected String message;
        protected int messageId;
        protected String positiveText;
        protected int positiveTextId;
        protected String negativeText;
        protected int negativeTextId;
        protected String url;

        protected NewVersionDialogListener dialogListener;

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveText(int textResId) {
            positiveTextId = textResId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setNegativeText(int textResId) {
            negativeTextId = textResId;
            return this;
        }

        public Builder setDialogListener(NewVersionDialogListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public NewVersionDialogListener getDialogListener() {
            return dialogListener;
        }

        @Override
        public NewVersionDialog build() {
            NewVersionDialog newVersionDialog = new NewVersionDialog();
            newVersionDialog.builder = this;
            return newVersionDialog;
        }
    }

    protected NewVersionDialogListener getDialogListener() {
        // For example, with no builder listener and a target fragment that does not implement the
        // interface, the activity is not consulted and null is returned.
        if (getBuilder().getDialogListener() != null) {
            return getBuilder().getDialogListener();
        } else {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                if (targetFragment instanceof NewVersionDialogListener) {
                    return (NewVersionDialogListener) targetFragment;
                }
            } else {
                if (getActivity() instanceof NewVersionDialogListener) {
                    return (NewVersionDialogListener) getActivity();
                }
            }
        }

        return null;
    }


    public NewVersionDialog.Builder getBuilder() {
        return (NewVersionDialog.Builder) builder;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the addObserver call in onResume, so the dialog is registered only while
        // resumed.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public String getURL() {
        return getBuilder().getUrl();
    }

    /**
     * Hides the buttons and shows the progress row starting at 0 with a maximum of 100, ready for
     * onUpdateProgress.
     */
    public void changProgressMode() {
        llButtons.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        tvProgress.setText(getString(R.string.download_progress, 0));
        pbProgress.setProgress(0);
        pbProgress.setMax(100);
    }

    @Override
    public void onUpdateProgress(String url, int progress) {
        // TextUtils.equals also treats two null urls as equal. For example, onUpdateProgress(url,
        // 42) for the builder's url shows 42 in the text and fills the bar to 42 of 100; other
        // urls are ignored.
        if (TextUtils.equals(url, getURL())) {
            tvProgress.setText(getString(R.string.download_progress, progress));
            pbProgress.setProgress(progress);
        }
    }

    @Override
    public void onUpdateComplete(String url) {
        // Completion or failure reported for another url leaves this dialog open.
        if (TextUtils.equals(url, getURL()))
            dismiss();
    }

    @Override
    public void onUpdateProgressFailed(String url) {
        if (TextUtils.equals(url, getURL()))
            dismiss();
    }
}
