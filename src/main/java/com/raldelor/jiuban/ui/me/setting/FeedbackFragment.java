/*
 * Collects a feedback title and detail, keeps an unsent draft in preferences, and submits through
 * FeedbackLogic. onCreateView restores any saved draft into the two fields, and the submit menu
 * item checks and sends the text. onDestroyView saves the current text unless a send has
 * succeeded, and the success callback clears the stored draft, so a draft survives leaving the
 * screen but not a successful submission.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FeedbackLogic;
import com.raldelor.jiuban.logic.callback.FeedbackCallback;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class FeedbackFragment extends ActionBarFragment implements FeedbackCallback.FeedbackInfo{
    private static final String TAG="FeedbackFragment";
    /**
     * The title field is stored under KEY_CONTACT; saveFeedInfo and fillSaveFeedInfo both keep
     * that pairing.
     */
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_CONTENT = "content";

    EditText et_title;
    EditText et_content;
    FeedbackLogic feedbackLogic;
    //反馈已提交成功时不再保存输入内容
    private boolean feedbackSent;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view=inflate.inflate(R.layout.fragment_setting_feedback,container,false);
        inject(this,view);
        setTitle(R.string.setting_feedback);
        setHasOptionsMenu(true);
        feedbackLogic= AppLogic.INSTANCE.getLogic(FeedbackLogic.class);
        fillSaveFeedInfo();
        return view;
    }

    private void submitFeedback(){

        String title=et_title.getText().toString().trim();
        String content=et_content.getText().toString().trim();
        // The emptiness check uses trimmed text, so whitespace-only input is rejected.
        if(TextUtils.isEmpty(title)||TextUtils.isEmpty(content)){
            ToastHelper.toastBottom(getActivity(), getString(R.string.feedback_detail_empty));
            return;
        }
        // Sends the trimmed text, not the raw field contents.
        feedbackLogic.sendFeedback(et_title.getText().toString().trim(),et_content.getText().toString().trim());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.feedback, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if(item.getItemId()==R.id.action_submit){
            submitFeedback();
        }
        // Returns true for every item, including ones other than action_submit.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The draft is saved untrimmed, exactly as typed.
        if(!feedbackSent){
            saveFeedInfo(et_title.getText().toString(),et_content.getText().toString());
        }
    }


    private void saveFeedInfo(String contact,String content){
        PreferencesUtils.putString(getContext(),KEY_CONTACT,contact);
        PreferencesUtils.putString(getContext(),KEY_CONTENT,content);
    }

    private void fillSaveFeedInfo(){
        // Missing keys read as empty strings, so the fields start empty when no draft was saved.
        String contact=PreferencesUtils.getString(getContext(),KEY_CONTACT,"");
        String content=PreferencesUtils.getString(getContext(),KEY_CONTENT,"");
        et_title.setText(contact);
        et_content.setText(content);
    }

    @Override
    public void OnFeedbackSuccess() {
        // Set before finish so that onDestroyView, run when the view is torn down, does not write
        // the sent text back as a draft.
        feedbackSent=true;
        getActivity().finish();
        //清除本地保存的反馈内容
        saveFeedInfo(null,null);
        ToastHelper.toastBottom(getActivity(),R.string.feedback_success);
    }

    @Override
    public void OnFeedbackFail() {
        // Leaves feedbackSent false and the fields as they are, so the text is still saved as a
        // draft on leaving.
        ToastHelper.toastBottom(getActivity(),R.string.feedback_fail);
    }
}
