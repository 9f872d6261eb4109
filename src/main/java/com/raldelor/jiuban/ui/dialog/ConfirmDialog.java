/*
 * Shows a confirmation dialog with an optional title, a message and one or two buttons, configured
 * by ConfirmDialog.Builder. build creates the dialog and stores the builder in the inherited
 * field, and onCreateView binds views through inject and fills them from that builder, preferring
 * string resource ids over plain strings. Each button click reports the builder's request code to
 * a resolved ConfirmDialogListener, sets isDismiss and dismisses. Listener lookup uses the same
 * order as BaseDialog's cancel listener: the builder, then the target fragment, then the activity.
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;

/**
 * 用户确认框
 */

public class ConfirmDialog extends BaseDialog {

    /**
     * Package-private so ConfirmDialog_ViewBinding can assign them during inject.
     */
    LinearLayout ll_title;
    TextView tv_title;
    TextView tv_message;
    TextView positive;
    TextView negative;
    View divider;

    /**
     * True only after a button closes the dialog; a back press or outside touch leaves it false.
     */
    private boolean isDismiss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_comfirm, container, false);
        // Must run before any bound field is touched, or those fields are still null.
        inject(this,root);
        // Without a builder, the inflated layout is returned unchanged and neither button gets a
        // listener.
        if(getBuilder() != null) {
            //set title
            if (TextUtils.isEmpty(getBuilder().getTitle())) {
                ll_title.setVisibility(View.GONE);
            } else {
                ll_title.setVisibility(View.VISIBLE);
                tv_title.setText(getBuilder().getTitle());
            }
            //set negative button
            String negativeText;
            // A resource id greater than 0 wins over plain text. With no id and no text, the
            // negative button and divider are hidden, leaving a single button.
            if(getBuilder().negativeTextId>0){
                negativeText = getString(getBuilder().negativeTextId);
            }else {
                negativeText = getBuilder().negativeText;
            }
            if(TextUtils.isEmpty(negativeText)){
                negative.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }else {
                negative.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                negative.setText(negativeText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getDialogListener() != null)
                            getDialogListener().onNegativeButtonClicked(builder.requestCode);
                        isDismiss = true;
                        dismiss();
                    }
                });
            }
            //set positive button
            String positiveText;
            if(getBuilder().positiveTextId>0){
                positiveText = getString(getBuilder().positiveTextId);
            }else{
                positiveText = getBuilder().positiveText;
            }
            // Empty positive text keeps the layout's own label; the positive button is always
            // shown and always wired.
            if(!TextUtils.isEmpty(positiveText))
                positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getDialogListener() != null)
                        getDialogListener().onPositiveButtonClicked(builder.requestCode);
                    isDismiss = true;
                    dismiss();
                }
            });
            //set message
            String message;
            if(getBuilder().messageId > 0){
                message = getString(getBuilder().messageId);
            }else {
                message = getBuilder().message;
            }
            // Zero keeps the gravity set in the layout.
            if(getBuilder().messageGravity != 0){
                tv_message.setGravity(getBuilder().messageGravity);
            }
            tv_message.setText(message);
        }


        return root;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    /**
     * Reads getBuilder() without a null check; it is only called from click handlers, which exist
     * only when a builder was present. Returns null when no listener is found, and the handlers
     * then just dismiss.
     */
    protected Builder.ConfirmDialogListener getDialogListener(){
        if(getBuilder().getDialogListener() != null){
            return getBuilder().getDialogListener();
        }
        Fragment fragment = getTargetFragment();
        if(fragment!=null){
            if(fragment instanceof Builder.ConfirmDialogListener){
                return (Builder.ConfirmDialogListener) fragment;
            }
        }else {
            if(getActivity() instanceof Builder.ConfirmDialogListener){
                return (Builder.ConfirmDialogListener) getActivity();
            }
        }

        return null;
    }

    public Builder getBuilder(){
        return (Builder) builder;
    }


    /**
     * Resource-id fields use 0 as unset, so the matching string fields are used instead.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<ConfirmDialog>{
        protected int messageId;
        protected String message;
        protected String positiveText;
        protected int positiveTextId;
        protected String negativeText;
        protected int negativeTextId;

        protected int messageGravity;
        protected ConfirmDialogListener dialogListener;



        public interface ConfirmDialogListener{
            /**
             * handle confirm positive button event
             *
             */
            void onPositiveButtonClicked(int requestCode);

            /**
             * handle click on negative button
             *
             */
            void onNegativeButtonClicked(int requestCode);
        }

        public ConfirmDialog.Builder setPositiveText(String positiveText){
            this.positiveText = positiveText;
            return this;
        }

        public ConfirmDialog.Builder setPositiveText(int positiveTextId){
            this.positiveTextId = positiveTextId;
            return this;
        }

        public ConfirmDialog.Builder setMessage(String message){
            this.message = message;
            return this;
        }

        public ConfirmDialog.Builder setMessageGravity(int gravity){
           this.messageGravity = gravity;
            return this;
        }
        public ConfirmDialog.Builder setMessage(int messageId){
            this.messageId = messageId;
            return this;
        }

        public ConfirmDialog.Builder setNegativeText(String negativeText){
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialog.Builder setNegativeText(int buttonId){
            this.negativeTextId = buttonId;
            return this;
        }

        public ConfirmDialog.Builder setDialogListener(ConfirmDialogListener listener){
            this.dialogListener = listener;
            return this;
        }

        public ConfirmDialogListener getDialogListener(){
            return dialogListener;
        }


        @Override
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.builder = this;
            return dialog;
        }
    }


}
