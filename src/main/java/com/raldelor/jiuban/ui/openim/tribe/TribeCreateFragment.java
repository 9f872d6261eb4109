/*
 * Collects an avatar image, a name, a notice and a tribe type, checks that all four are set, then
 * asks FamilyTribeLogic to create the tribe and upload the icon. The results come back through the
 * FamilyCallback methods that this fragment implements. The type list is loaded only when needed.
 * The first tap on the type row starts a query and sets isPendingShown, and onTribeTypeListSuccess
 * then opens the menu. On success the fragment refreshes the tribe info, sets ID-verification
 * check mode, saves the notice in preferences under a key built from the tribe id, and finishes
 * the host activity.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.actionbar.BackHandledInterface;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.openim.logic.FamilyTribeLogic;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.util.VUiKit;

import java.util.List;

/**
 * 创建部落
 */
public class TribeCreateFragment extends ActionBarFragment implements FamilyCallback.FamilyCreateTribeResult, FamilyCallback.FamilyTribeTypeListResult {
    /**
     * These views are filled in by TribeCreateFragment_ViewBinding when inject runs in
     * onCreateView. They are null before that and after unbind.
     */
    ImageView imageAvatar;
    CircleImageView hiProfileHeadicon;
    EditText etTribeName;
    EditText etTribeNotice;
    LinearLayout llFamilyTribeTypes;
    TextView tvFamilyTribeTypesTips;
    /**
     * 图路
     */
    private String imgPath = "";
    /**
     * Filled from the two text fields by checkCreateTribe. The notice is saved again in
     * preferences after a successful create.
     */
    private String name = "";
    private String notice = "";
    private FamilyTribeLogic familyTribeLogic;
    private OpenImTribeInfoLogic tribeInfoLogic;

    private LoadingDialog progressDialog;
    /**
     * Time in milliseconds of the last accepted create tap, or 0 before the first one. It drives
     * the two-second throttle in OnItemClick.
     */
    private long lastCreateTime = 0;

    /**
     * Null means the list has not been loaded yet. showSelectTypesMenu uses that null to start a
     * query instead of opening the menu.
     */
    private List<Family.TribeTypeEntity> typelist;    //部落类型
    /**
     * Stays null until the user picks a type, and picking "none" in the menu sets it back to null.
     * checkCreateTribe will not pass while it is null.
     */
    private Family.TribeTypeEntity selectType ;
     /**
      * True while a menu open is waiting for the type list. Both list callbacks read it to decide
      * whether to open the menu or show a toast.
      */
     private boolean isPendingShown = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to implement BackHandledInterface, otherwise it
        // throws ClassCastException.
        mBackHandledInterface = (BackHandledInterface) getActivity();
        familyTribeLogic = getLogic(FamilyTribeLogic.class);
        tribeInfoLogic = getLogic(OpenImTribeInfoLogic.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_create, container, false);
        // Binds the fields and routes the click listeners to OnItemClick. The fields must not be
        // used before this call.
        inject(this, view);
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    protected void dealWithSelectedPhoto(int requestCode, String path) {
        // Hides the placeholder, shows the chosen picture in the circular view and keeps its path.
        // That path is what checkCreateTribe requires and what gets uploaded.
        imageAvatar.setVisibility(View.GONE);
        hiProfileHeadicon.setVisibility(View.VISIBLE);
        hiProfileHeadicon.setImageURI(Uri.parse(path));
        this.imgPath = path;
    }



    /**
     * The avatar placeholder and the circular preview open the same photo picker, so the user can
     * change the picture after choosing one.
     */
    void OnItemClick(View v) {
        switch (v.getId()) {
            case R.id.image_avatar://选择图片
            case R.id.hi_profile_headicon:
                showSelectPhotoDialog();//展示选取图片对话框（相机、相册）
                break;
            case R.id.rl_family_tribe_types:
                BasicUiUtils.hideInputMethod(getView());
                showSelectTypesMenu();
                break;
            case R.id.tv_create_tribe:
                // Example: an accepted tap at 10000 ms and another tap at 11500 ms gives 11500 -
                // 2000 = 9500, which is less than 10000, so the second tap is rejected. A rejected
                // tap does not move lastCreateTime, so the window is counted from the last
                // accepted tap.
                if (lastCreateTime != 0 && lastCreateTime > System.currentTimeMillis() - 2000) {
                    ToastHelper.toastBottom(getContext(), "按太快了，歇一下");
                    return;
                }
                // This is set before validation, so a tap that fails checkCreateTribe also starts
                // the two-second window.
                lastCreateTime = System.currentTimeMillis();

                if (checkCreateTribe()) {
                    showLoadingDialog();
                    // Hides the dialog after 15 seconds even if no callback has arrived. It still
                    // runs if a callback has already hidden it.
                    VUiKit.postDelayed(15 * 1000, new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                        }
                    });

                    // selectType is not null here because checkCreateTribe returned true.
                    familyTribeLogic.createTribeAndUploadIcon(imgPath, name, notice,selectType.getType());
                }
                break;
        }
    }


    private void showSelectTypesMenu()
    {
        if(typelist == null)
        {
            //还没检索到
            familyTribeLogic.queryGroupTypeList();
            // Set after the query starts so the list callbacks know a menu open is waiting. This
            // includes the case where onTribeTypeListSuccess calls back into this method.
            isPendingShown = true;
            return;
        }
        isPendingShown = false;
        // Passes the current selection so the menu can show which type is chosen.
        TribeBottomTypeMenu menu = new TribeBottomTypeMenu(getContext(), getView(), typelist,selectType);
        menu.setOnSelectedListener(new TribeBottomTypeMenu.OnSelectedTypesListener() {
            @Override
            public void onSelected(Family.TribeTypeEntity item) {
                selectType = item;
                if(selectType == null)
                {
                    // A null pick clears the tag row and brings the placeholder tip back.
                    llFamilyTribeTypes.removeAllViews();
                    tvFamilyTribeTypesTips.setVisibility(View.VISIBLE);
                }else {
                    updateTypes();
                }
            }
        });
        //菜单灰化
        menu.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alphaWindow(false);
            }
        });
        menu.show();
        // Dims the window while the menu is open. The dismiss listener above undims it, so each
        // show is paired with an undim.
        alphaWindow(true);

    }

    //更改标签
    private void updateTypes()
    {
        if(selectType == null)
        {
            return;
        }
        tvFamilyTribeTypesTips.setVisibility(View.GONE);
        // Only one tag is shown at a time, so old views are removed before the new one is added.
        llFamilyTribeTypes.removeAllViews();

        Context context = getContext();

        // Inflated with no parent, so the layout params are set by hand below, with a 10 dp start
        // margin.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout
                .view_family_tag_text,null);
        tv.setText(selectType.getName());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(BasicUiUtils.dip2px(context,10),0,0,0);
        tv.setLayoutParams(param);

        llFamilyTribeTypes.addView(tv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showLoadingDialog() {
        // Built once on first use and reused after that. It is not cancelable, so it closes only
        // through hideLoadingDialog.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog.Builder()
                    .setTitle(ToolUtil.getString(R.string.tribe_create_loading)).setCancelable(false)
                    .setShowIcon(false).build();
        }

        showDialog(progressDialog);
    }

    private void hideLoadingDialog() {
        dismissDialog(progressDialog);
    }

    /**
     * 创建部落检测
     */
    private boolean checkCreateTribe() {


        // The checks run in the order avatar, name, notice, type, and the first one that fails
        // shows its toast. TextUtils.isEmpty does not trim, so text made only of spaces passes.
        name = etTribeName.getText().toString();
        notice = etTribeNotice.getText().toString();


        if (TextUtils.isEmpty(imgPath)) {
            ToastHelper.toastBottom(getContext(), R.string.tribe_create_none_avatar);
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.toastBottom(getContext(), R.string.tribe_create_none_name);
            return false;
        }

        if (TextUtils.isEmpty(notice)) {
            ToastHelper.toastBottom(getContext(), R.string.tribe_create_none_notice);
            return false;
        }

        if(selectType == null)
        {
            //沒選類型
            ToastHelper.toastBottom(getContext(), R.string.tribe_create_none_type);
            return false;
        }

        return true;
    }

    @Override
    public void onCreateTribeFail(int code, String message) {
        hideLoadingDialog();

        // A null or empty server message falls back to the generic create-failure text.
        if(TextUtils.isEmpty(message))
        {
            message = getString(R.string.tribe_create_fail);
        }

        ToastHelper.toastBottom(getContext(),message);
    }

    @Override
    public void onCreateTribeSuccess(long tribeId) {
        hideLoadingDialog();
        // Refreshes the new tribe's info, then sets its check mode to ID_VERIFICATION with null
        // for the last two arguments.
        tribeInfoLogic.getTribeInfoFromServer(tribeId);
        tribeInfoLogic
                .modifyTribeCheckMode(tribeId, YWTribeCheckMode.ID_VERIFICATION.type, null, null);

        ToastHelper.toastBottom(getContext(), getString(R.string.tribe_create_success));
        // The key is the tribe_last_bulletin string formatted with the tribe id. The value is the
        // notice read by the last checkCreateTribe.
        PreferencesUtils.putString(CRApplication.getAppContext(), ToolUtil.getString(R.string
                .tribe_last_bulletin, Long.valueOf(tribeId)), notice);
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();

    }

    @Override
    public void onTribeTypeListFail(int errorCode, String message) {
        // Shows a toast only if the user is waiting for the menu. A failed background load stays
        // silent.
        if(isPendingShown)
        {

            if(!TextUtils.isEmpty(message)) {
                ToastHelper.toastBottom(getContext(),message);
            } else {
                ToastHelper.toastBottom(getContext(), R.string.family_create_failed_net_error);
            }

            isPendingShown = false;
        }
    }

    @Override
    public void onTribeTypeListSuccess(List<Family.TribeTypeEntity> list) {
        // The list is cached even when no menu is waiting, so later taps open the menu at once.
        typelist = list;
        if(isPendingShown)
        {
            showSelectTypesMenu();
        }
    }
}
