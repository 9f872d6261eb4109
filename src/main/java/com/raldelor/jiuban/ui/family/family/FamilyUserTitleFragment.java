/*
 * Shows two four-column grids of family member titles, a default list and a custom list, and lets
 * the user assign, clear, add or delete titles for the member whose id comes from the hosting
 * activity's intent. initView asks FamilyLogic for the title list, and onTitleListSuccess stores
 * it and rebuilds both grids. Each rebuild turns entities into item infos whose status code picks
 * how a cell looks and what a tap does. Holder clicks call FamilyLogic: the add and delete success
 * callbacks query the list again, while set and unset update mTitleid and redraw. The edit toggle
 * rebuilds only the custom grid, making its cells removable and hiding the add cell.
 */
package com.raldelor.jiuban.ui.family.family;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.WrapContentHightLayoutManager;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class FamilyUserTitleFragment extends ActionBarFragment implements FamilyCallback.TitleList,FamilyCallback.AddTitle,FamilyCallback.DeleteTitle,FamilyCallback.SetTitle,FamilyCallback.UnSetTitle {

    /**
     * Views filled in by FamilyUserTitleFragment_ViewBinding, which writes these package-private
     * fields directly; tvTitleEdit is the edit/done toggle.
     */
    TextView tvTitleEdit;

    RecyclerView defGroup;

    RecyclerView cusGroup;

    private FamilyLogic familyLogic;

    /**
     * Last title list received; it is null until the first query succeeds, and updateView and
     * updateCusView do nothing while it is null.
     */
    private Family.FamilyUserTitleList mFamilyUserTitleList;

    /**
     * One adapter per grid, created with the fragment so initView can attach them before any data
     * arrives; each update replaces their datas lists rather than editing them.
     */
    private FamilyUserTitleAdapter def_adapter = new FamilyUserTitleAdapter();
    private FamilyUserTitleAdapter cus_adapter = new FamilyUserTitleAdapter();
    /**
     * True while the custom grid is in edit mode; toCusData reads it to choose status codes and to
     * decide whether to append the add cell.
     */
    private boolean isEdit;

    /**
     * Member being edited and that member's current title id, both read from the activity intent
     * with 0 as the default; mTitleid of 0 means no current title, and it changes only on set or
     * unset success.
     */
    private int mUserid;
    private int mTitleid;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_user_title, container, false);
        inject(this, view);
        setTitle(R.string.family_user_title_title);
        setHasOptionsMenu(true);
        familyLogic = getLogic(FamilyLogic.class);
        mUserid = getActivity().getIntent().getIntExtra("uid",0);
        mTitleid = getActivity().getIntent().getIntExtra("fuser_titleid",0);

        initView();

        return view;
    }

    /**
     * Reached through the binding's debounced listener on tv_title_edit; it flips isEdit, swaps
     * the label and rebuilds only the custom grid, since default cells never change with edit
     * mode.
     */
    void OnClick(View v){
        int viewId = v.getId();
        if (viewId == R.id.tv_title_edit){
            if (isEdit){
                isEdit = false;
                tvTitleEdit.setText(R.string.family_user_title_edit);
                updateCusView();
            }else{
                isEdit = true;
                tvTitleEdit.setText(R.string.family_user_title_done_edit);
                updateCusView();
            }

        }
    }

    private void initView(){
        // The list is requested first; its result comes back through onTitleListSuccess or
        // onTitleListFail.
        familyLogic.queryFamilyUserTitleList();

        // Each grid lays its cells out four to a row.
        WrapContentHightLayoutManager def_manager = new WrapContentHightLayoutManager(defGroup.getContext(), 4);
        def_manager.setRecyclerView2(defGroup);
        defGroup.setLayoutManager(def_manager);
        defGroup.setAdapter(def_adapter);

        WrapContentHightLayoutManager cus_manager = new WrapContentHightLayoutManager(cusGroup.getContext(), 4);
        cus_manager.setRecyclerView2(cusGroup);
        cusGroup.setLayoutManager(cus_manager);
        cusGroup.setAdapter(cus_adapter);
    }

    /**
     * Rebuilds both grids from the stored list; it runs after the list arrives and after the
     * member's title is set or cleared, because the highlighted cell can be in either grid.
     */
    private void updateView(){
        if (mFamilyUserTitleList == null)
            return;
        updateDefView();
        updateCusView();
    }

    /**
     * Default cells depend only on mTitleid, so edit mode leaves this grid alone.
     */
    private void updateDefView(){
        def_adapter.datas = toDefData(mFamilyUserTitleList.getDef_list());
        if (def_adapter.datas != null){
            def_adapter.notifyDataSetChanged();
        }
    }

    private void updateCusView(){
        // the title list may not have arrived yet
        if (mFamilyUserTitleList == null)
            return;
        cus_adapter.datas = toCusData(mFamilyUserTitleList.getCus_list());
        if (cus_adapter.datas != null){
            cus_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps default entities to cells: status 1 for the entity whose tid equals mTitleid, otherwise
     * 0, and a null list gives an empty one. With mTitleid 5 and tids 3 and 5, the statuses are 0
     * and 1.
     */
    private List<FamilyUserTitleItemInfo> toDefData(List<Family.FamilyUserTitleEntity> list){
        List<FamilyUserTitleItemInfo> def_data = new ArrayList<>();
        if (list == null)
            return def_data;
        for (Family.FamilyUserTitleEntity entity : list) {
            FamilyUserTitleItemInfo item = new FamilyUserTitleItemInfo();
            item.setTitle(entity.getTitle());
            item.setTid(entity.getTid());
            if (mTitleid == entity.getTid()){
                item.setStatus(1);
            }else{
                item.setStatus(0);
            }
            def_data.add(item);
        }
        return def_data;
    }

    /**
     * Maps custom entities to cells using isEdit and mTitleid. Outside edit mode the current title
     * gets status 1 and the others 0, followed by an add cell (tid 0, status 3). In edit mode they
     * get 4 and 2, with no add cell. With mTitleid 7 and tids 7 and 9, normal mode yields 1, 0, 3
     * and edit mode yields 4, 2.
     */
    private List<FamilyUserTitleItemInfo> toCusData(List<Family.FamilyUserTitleEntity> list){
        List<FamilyUserTitleItemInfo> cus_data = new ArrayList<>();
        // A null custom list still gets the add cell outside edit mode, so the user can create the
        // first title.
        if (list == null){
            if (!isEdit){
                FamilyUserTitleItemInfo item = new FamilyUserTitleItemInfo();
                item.setTitle("添加");
                item.setTid(0);
                item.setStatus(3);
                cus_data.add(item);
            }
            return cus_data;
        }
        for (Family.FamilyUserTitleEntity entity : list) {
            FamilyUserTitleItemInfo item = new FamilyUserTitleItemInfo();
            item.setTitle(entity.getTitle());
            item.setTid(entity.getTid());
            if (isEdit){
                if (mTitleid == entity.getTid()){
                    item.setStatus(4);
                }else {
                    item.setStatus(2);
                }
            }else{
                if (mTitleid == entity.getTid()){
                    item.setStatus(1);
                }else {
                    item.setStatus(0);
                }
            }

            cus_data.add(item);
        }
        // The add cell is appended after all entities, so outside edit mode it is always the last
        // grid position.
        if (!isEdit){
            FamilyUserTitleItemInfo item = new FamilyUserTitleItemInfo();
            item.setTitle("添加");
            item.setTid(0);
            item.setStatus(3);
            cus_data.add(item);
        }
        return cus_data;
    }

    @Override
    public void onTitleListSuccess(Family.FamilyUserTitleList mFamilyUserTitleList) {
        this.mFamilyUserTitleList = mFamilyUserTitleList;
        updateView();
    }

    @Override
    public void onTitleListFail(int errorCode, String message) {
        // Each failure callback toasts the message it receives, or a fixed fallback text when that
        // message is null or empty.
        if (TextUtils.isEmpty(message)){
            ToastHelper.toastBottom(getContext(),"操作失败");
        }else{
            ToastHelper.toastBottom(getContext(),message);
        }
    }

    @Override
    public void onAddTitleSuccess(int errorCode, String message) {
        // After an add, the whole list is fetched again rather than patched locally, so the new
        // cell comes from the returned list.
        familyLogic.queryFamilyUserTitleList();
    }

    @Override
    public void onAddTitleFail(int errorCode, String message) {
        if (TextUtils.isEmpty(message)){
            ToastHelper.toastBottom(getContext(),"操作失败");
        }else{
            ToastHelper.toastBottom(getContext(),message);
        }
    }

    @Override
    public void onDeleteTitleSuccess(int errorCode) {
        // A deletion likewise refreshes the whole list from FamilyLogic.
        familyLogic.queryFamilyUserTitleList();
    }

    @Override
    public void onDeleteTitleFail(int errorCode, String message) {
        if (TextUtils.isEmpty(message)){
            ToastHelper.toastBottom(getContext(),"操作失败");
        }else{
            ToastHelper.toastBottom(getContext(),message);
        }
    }

    @Override
    public void onSetTitleSuccess(int uid, int title_id) {
        // Results for any other member are ignored, since the callback reports the uid it applied
        // to.
        if (mUserid != uid )
            return;
        mTitleid = title_id;
        // Drops the cached OpenIM contact info for this member, keyed by the uid's string form.
        OpenImHelper.clearContactInfoCache(String.valueOf(uid));

        updateView();
    }

    @Override
    public void onSetTitleFail(int errorCode, String message) {
        if (TextUtils.isEmpty(message)){
            ToastHelper.toastBottom(getContext(),"操作失败");
        }else{
            ToastHelper.toastBottom(getContext(),message);
        }
    }

    @Override
    public void onUnSetTitleSuccess(int uid) {
        if (mUserid != uid )
            return;
        // 0 stands for no current title, so the redraw highlights no entity whose tid is nonzero.
        mTitleid = 0;
        OpenImHelper.clearContactInfoCache(String.valueOf(uid));

        updateView();
    }

    @Override
    public void onUnSetTitleFail(int errorCode, String message) {
        if (TextUtils.isEmpty(message)){
            ToastHelper.toastBottom(getContext(),"操作失败");
        }else{
            ToastHelper.toastBottom(getContext(),message);
        }
    }

    /**
     * Plain cell model; its status code drives FamilyUserTitleItemHolder.setData, and tid 0 marks
     * the add cell.
     */
    public static class FamilyUserTitleItemInfo{

        private String title;
        private int tid;
        private int status;       //0:默认，1：正在使用的，2编辑状态下的,3:添加主动，4编辑状态下的正在使用

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    /**
     * Inner, non-static holder, so its click handlers can reach the fragment's familyLogic,
     * mUserid, mTitleid and showAddTitleDialog.
     */
    public class FamilyUserTitleItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_main;
        TextView btn_title;
        RelativeLayout rl_remove;

        public FamilyUserTitleItemHolder(View itemView) {
            super(itemView);
            this.rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            this.btn_title = (TextView) itemView.findViewById(R.id.btn_title);
            this.rl_remove = (RelativeLayout) itemView.findViewById(R.id.rl_remove);
        }

        /**
         * Each status case sets the remove button's visibility, the background, the text color,
         * the icon and the main click listener, because holders are recycled and a cell that was
         * removable or highlighted before must be reset. Statuses 2 and 4 clear the main listener,
         * so edit-mode cells act only through their remove button.
         */
        public void setData(FamilyUserTitleItemInfo info){
            btn_title.setText(info.getTitle());
            switch (info.getStatus()) {
                case 0:
                    rl_remove.setVisibility(View.GONE);
                    rl_main.setBackgroundResource(R.drawable.btn_family_user_title);
                    btn_title.setTextColor(ToolUtil.getColor(R.color.black));
                    btn_title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rl_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A missing uid (intent default 0) is rejected before any request is
                            // sent.
                            if (mUserid <= 0){
                                ToastHelper.toastBottom(getContext(),"错误的用户信息");
                                return;
                            }
                            familyLogic.setUserTitle(mUserid,info.getTid());
                        }
                    });
                    break;
                case 1:
                    rl_remove.setVisibility(View.GONE);
                    rl_main.setBackgroundColor(ToolUtil.getColor(R.color.primary));
                    btn_title.setTextColor(ToolUtil.getColor(R.color.white));
                    btn_title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rl_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mUserid <= 0){
                                ToastHelper.toastBottom(getContext(),"错误的用户信息");
                                return;
                            }
                            // Tapping the highlighted cell clears the member's title instead of
                            // setting it again.
                            if (mTitleid <= 0 ){
                                ToastHelper.toastBottom(getContext(),"当前没有称号");
                                return;
                            }
                            familyLogic.unSetUserTitle(mUserid);
                        }
                    });
                    break;
                case 2:
                    rl_remove.setVisibility(View.VISIBLE);
                    rl_main.setOnClickListener(null);
                    rl_main.setBackgroundResource(R.drawable.btn_family_user_title);
                    btn_title.setTextColor(ToolUtil.getColor(R.color.black));
                    btn_title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rl_remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes the title by its tid; on success the list is queried again.
                            familyLogic.deleteFamilyUserTitle(info.getTid());
                        }
                    });
                    break;
                case 3:
                    rl_remove.setVisibility(View.GONE);
                    rl_main.setBackgroundResource(R.drawable.btn_family_user_title_add);
                    btn_title.setTextColor(ToolUtil.getColor(R.color.black));
                    btn_title.setCompoundDrawablesWithIntrinsicBounds(ToolUtil.getDrawable(R.drawable.ic_add),null,null,null);
                    rl_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAddTitleDialog();
                        }
                    });
                    break;
                case 4:
                    rl_remove.setVisibility(View.VISIBLE);
                    rl_main.setOnClickListener(null);
                    rl_main.setBackgroundColor(ToolUtil.getColor(R.color.primary));
                    btn_title.setTextColor(ToolUtil.getColor(R.color.white));
                    btn_title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rl_remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The member's current title can be deleted from here too; this path
                            // does not reset mTitleid, which changes only in the set and unset
                            // callbacks.
                            familyLogic.deleteFamilyUserTitle(info.getTid());
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Supplies the cells of one grid; updateDefView and updateCusView replace datas directly,
     * since the enclosing fragment can reach a private member of its inner class.
     */
    private class FamilyUserTitleAdapter extends RecyclerView.Adapter<FamilyUserTitleItemHolder> {
        private List<FamilyUserTitleItemInfo> datas = new ArrayList<>();

        @Override
        public FamilyUserTitleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_usertitle, parent, false);
            return new FamilyUserTitleItemHolder(view);
        }

        @Override
        public void onBindViewHolder(FamilyUserTitleItemHolder holder, int position) {
            // A null entry is skipped, leaving the recycled holder showing whatever it last bound.
            final FamilyUserTitleItemInfo info = datas.get(position);
            if (info == null)
                return;
            holder.setData(info);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }


    }

    /**
     * Opens a name dialog with setLimitNum(10); the positive handler returns false when it rejects
     * the text and true after sending the add request.
     */
    private void showAddTitleDialog(){
        EditNameDialog dialog = new EditNameDialog.Builder()
                .setTitle(getString(R.string.family_user_title_add))
                .setLimitNum(10)
                .setPositiveButton(getString(R.string.action_add), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String title) {
                        // String.getBytes uses the platform default charset, UTF-8 on Android,
                        // where each Chinese character takes 3 bytes: 10 such characters give 30
                        // bytes and are rejected, while 9 give 27 and pass.
                        if (title.getBytes().length >= 30){
                            ToastHelper.toastBottom(getContext(),getString(R.string.family_user_title_tips));
                            return false;
                        }
                        familyLogic.addFamilyUserTitle(title);
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();
        showDialog(dialog);
    }
}
