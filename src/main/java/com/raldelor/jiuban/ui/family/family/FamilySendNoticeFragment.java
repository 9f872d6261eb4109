/*
 * Screen where a FAMILY_OWNER edits and publishes either the family bulletin or the family notice.
 * onCreateView reads the notice type from the host activity's intent. For an owner it deep-copies
 * the user's family, copies its type and subtypes into typeList and fills the form through
 * initNoticeInfo; for any other level it finishes the activity. Publishing sends the family's icon
 * and name, the edited text and the other text unchanged through FamilyLogic.updataFamily. The
 * UpdateFamilyResult callbacks report the outcome.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class FamilySendNoticeFragment extends ActionBarFragment
        implements FamilyCallback.UpdateFamilyResult {
    private static final String TAG = "FamilySendNoticeFragment";

    @BindView(R.id.et_noitce_content)
    EditText etNoitceContent;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_notice_count)
    TextView tvNoticeCount;

    private FamilyLogic familyLogic;
    private UserLogic userLogic;

    /**
     * Copy of the user's family, set only for an owner; publishing reads its icon, name, notice
     * and bulletin.
     */
    private Family.FamilyEntity family;

    private Family.TypeList typeList = new Family.TypeList();

    private FamilyEnum.NoticeType notice_type = FamilyEnum.NoticeType.BULLETIN;

    private int mFID;
    /**
     * Character limit, used both by the counter and by the input filter. initNoticeInfo sets it to
     * 500 for BULLETIN and 300 for any other type.
     */
    private int maxNum = 500;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_noitce, container, false);
        inject(this, view);
        setHasOptionsMenu(true);

        familyLogic = getLogic(FamilyLogic.class);
        userLogic = getLogic(UserLogic.class);

        // The intent extra defaults to 0 when absent, and FamilyEnum's valueOf turns the int into
        // a NoticeType.
        notice_type = FamilyEnum.NoticeType.valueOf(getActivity().getIntent().getIntExtra("FAMILY_NOTICE_TYPE", 0));

        UserInfo userInfo = userLogic.getMyUserInfo();
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(userInfo);
        if (userLevel == FamilyEnum.UserLevel.FAMILY_OWNER) {
            // The form works on a copy, not on the family object held in the user info.
            family = ToolUtil.deepCopy(userInfo.getFamily(), Family.FamilyEntity.class);
            mFID = family.getId();
            typeList.setType(family.getType());
            typeList.setSubtypes(family.getSubtype());
            initNoticeInfo();
        } else {
            getActivity().finish();
        }

        return view;
    }

    @OnTextChanged(value = {R.id.et_noitce_content}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = etNoitceContent.getText().toString();

        tvNoticeCount.setText(getString(R.string.family_notice_count_text, text.length(), maxNum));
    }

    @OnClick(R.id.btn_publish)
    void OnSubmitNotice() {
        String content = etNoitceContent.getText().toString();

        if (TextUtils.isEmpty(content)) {
            if (notice_type == FamilyEnum.NoticeType.BULLETIN) {
                ToastHelper.toastBottom(getContext(), getString(R.string.family_notice_bulletion_publish_content_empty));
            } else {
                ToastHelper.toastBottom(getContext(), getString(R.string.family_notice_publish_content_empty));
            }
            return;
        }

        String notice = family.getNotice();
        String bulletin = family.getBulletin();

        if (notice_type == FamilyEnum.NoticeType.BULLETIN) {
            bulletin = etNoitceContent.getText().toString();
        } else {
            notice = etNoitceContent.getText().toString();
        }

        familyLogic.updataFamily(family.getIcon(), family.getName(), notice, bulletin, typeList);
    }

    /**
     * Sets the title, text, hint, labels and limit for the chosen type. The length filter is
     * installed last so it uses the final maxNum.
     */
    private void initNoticeInfo() {
        if (notice_type == FamilyEnum.NoticeType.BULLETIN) {
            setTitle(R.string.family_notice_bulletion_edit_title);
            etNoitceContent.setText(family.getBulletin());
            etNoitceContent.setHint(R.string.family_notice_bulletion_content_hint);
            tvNoticeTitle.setText(R.string.family_notice_bulletin_tips);
            btnPublish.setText(R.string.family_notice_bulletin_publish);
            maxNum = 500;
        } else {
            setTitle(R.string.family_notice_edit_title);
            etNoitceContent.setText(family.getNotice());
            etNoitceContent.setHint(R.string.family_notice_content_hint);
            tvNoticeTitle.setText(R.string.family_notice_tips);
            btnPublish.setText(R.string.family_notice_publish);
            maxNum = 300;
        }

        etNoitceContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxNum)});
    }

    @Override
    public void onUpdateFamilyFail(int errorCode, String errorInfo) {
        if (TextUtils.isEmpty(errorInfo)) {
            ToastHelper.toastBottom(getContext(), R.string.family_notice_publish_failed);
        } else {
            ToastHelper.toastBottom(getContext(), errorInfo);
        }
    }

    @Override
    public void onUpdateFamilySuccess() {
        ToastHelper.toastBottom(getActivity(), R.string.family_notice_publish_success);
        getActivity().setResult(1);
        getActivity().finish();
    }
}
