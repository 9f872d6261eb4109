/*
 * Lists managers from FamilyLogic.queryManagerList as candidates to add to family rooms. Users
 * whose IDs already appear in the "FRIDS" intent extra are skipped, and the user can select the
 * rest. roomList holds the selected user IDs; onClickItem updates it, and updateButtonState keeps
 * the button label and enabled state in step with its size. The add button sends roomList to
 * addFamilyRoom behind a loading dialog. On success it toasts and finishes the activity; on
 * failure it dismisses the dialog and toasts the server message or a default. Paging is disabled,
 * since the list is loaded in a single request.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.ui.adapter.FamilyRoomAddAdapter;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.family.bean.FamilyRoomAdd;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class FamilyRoomAddFragment extends ActionBarFragment implements FamilyCallback.FamilyManagerListResult, FamilyCallback.FamilyRoomAddResult {

    private static final String TAG = "FamilyRoomAddFragment";

    @BindView(R.id.pullToLoadView)
    PullToLoadView pullToLoadView;

    @BindView(R.id.btn_room_add)
    Button btnRoomAdd;

    private FamilyRoomAddAdapter adapter;
    /**
     * Raw text from the "FRIDS" intent extra; it is read only by isRoomExist.
     */
    private String roomids;

    private FamilyLogic familyLogic;

    /**
     * Selected user IDs, kept free of duplicates by onClickItem.
     */
    private List<Integer> roomList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family_room_add, container, false);
        setHasOptionsMenu(true);
        setTitle(R.string.family_room_add_member);
        inject(this, rootView);
        // Null if the extra is absent, which isRoomExist treats as "no existing rooms".
        roomids = getActivity().getIntent().getStringExtra("FRIDS");
        familyLogic = getLogic(FamilyLogic.class);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        adapter = new FamilyRoomAddAdapter();
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                familyLogic.queryManagerList();
                pullToLoadView.setLoading(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                familyLogic.queryManagerList();
            }
        });
        pullToLoadView.isLoadMoreEnabled(false);
        pullToLoadView.setLoading(true);
        pullToLoadView.setFirstLoad();
        // Runs before any data arrives, so the button starts disabled with the short label.
        updateButtonState();
        familyLogic.queryManagerList();
        return rootView;
    }

    private boolean isRoomExist(int userId) {
        // False when roomids is null or empty. Otherwise true if the decimal text of userId equals
        // one of the digit runs in roomids.
        if (TextUtils.isEmpty(roomids)) {
            return false;
        }
        String idText = String.valueOf(userId);
        // Example: "12,345;7" splits into "12", "345" and "7", so userId 345 matches but 34 does
        // not. A leading non-digit produces an empty first element, which never equals a number's
        // text.
        for (String id : roomids.split("\\D+")) {
            if (id.equals(idText)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onClickItem(FamilyRoomAdd roomAdd, boolean selected) {
        if(selected) {
            // The contains check keeps a repeated select event from adding the ID twice.
            if(!roomList.contains(roomAdd.getUser().getUserID())) {
                roomList.add(roomAdd.getUser().getUserID());
            }
        } else {
            if(roomList.contains(roomAdd.getUser().getUserID())) {
                // Boxing to Integer makes remove(Object) remove by value; remove(int) would remove
                // by index instead.
                Integer id = roomAdd.getUser().getUserID();
                roomList.remove(id);
            }
        }
        // Stores the choice on the item as 1 or 0, then redraws only that item.
        roomAdd.setSelect(selected ? 1 : 0);
        adapter.notifyItem(roomAdd);
        updateButtonState();
    }

    @Override
    public void onFamilyRoomAddSuccess() {
        dismissDialog(loadingDialog);
        ToastHelper.toastBottom(getContext(), R.string.family_room_add_success);
        getActivity().finish();
    }

    @Override
    public void onFamilyRoomAddFailed(int code, String msg) {
        dismissDialog(loadingDialog);
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), R.string.family_room_add_fail);
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @OnClick(R.id.btn_room_add)
    public void onAddBtnClick() {
        // The button is disabled while nothing is selected, but this guard still shows a toast if
        // it is reached.
        if (roomList.isEmpty()) {
            ToastHelper.toastBottom(getContext(), R.string.family_room_add_empty);
        } else {
            // The request is sent first; both result callbacks dismiss the dialog shown next.
            familyLogic.addFamilyRoom(roomList);
            showLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        // A new dialog is built on each submit, and the field keeps the latest one so the
        // callbacks can dismiss it.
        loadingDialog = new LoadingDialog.Builder()
                .setShowIcon(false)
                .setTitle(getString(R.string.family_room_add_loading))
                .build();
        showDialog(loadingDialog);
    }

    private void updateButtonState() {
        if (roomList.size() > 0) {
            // Example: with 3 selected, the long label is formatted with 3 and the button is
            // enabled.
            btnRoomAdd.setText(getString(R.string.family_room_add_long, roomList.size()));
            btnRoomAdd.setEnabled(true);
        } else {
            btnRoomAdd.setText(R.string.family_room_add_short);
            btnRoomAdd.setEnabled(false);
        }
    }

    @Override
    public void onManagerListSuccess(Family.ManagerResult result) {
        // The whole list arrives in one response, so no further page is offered.
        pullToLoadView.setMore(false);
        List<FamilyRoomAdd> list = new ArrayList<>();
        for (UserInfo userInfo : result.getUserlist()) {
            if (isRoomExist(userInfo.getUserID())) {
                continue;
            }
            FamilyRoomAdd roomAdd = new FamilyRoomAdd();
            roomAdd.setUser(userInfo);
            list.add(roomAdd);
        }
        // The selection is reset along with the rebuilt items, so old IDs cannot remain selected
        // without a matching checked row.
        roomList.clear();
        adapter.setItems(list);
        updateButtonState();
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onManagerListFail(int code, String msg) {
        // Shows the error state; its retry button requests the manager list again.
        pullToLoadView.setRefreshError();
    }
}
