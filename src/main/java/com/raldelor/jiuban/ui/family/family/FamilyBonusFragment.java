/*
 * Shows the family's bonus list with paging, and lets the user claim a bonus, open its details or
 * the record screen, or send a new diamond bonus. The family id and member count come from the
 * hosting activity's intent extras; AccountLogic supplies the diamond balance that the send dialog
 * receives. FamilyLogic loads pages through queryFirstFamilyBonus and queryMoreFamilyBonus and
 * reports back through onFamilyBonusList or onFamilyBonusFail. A successful send reloads the first
 * page and the balance. A static timestamp lets the menu and list item clicks open a screen at
 * most once per second.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Account;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.adapter.FamilyBonusListAdapter;
import com.raldelor.jiuban.ui.dialog.SendRedPackDialog;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class FamilyBonusFragment extends ActionBarFragment
        implements FamilyCallback.FamilyBonusResult, FamilyBonusListAdapter.OnItemClickListener,
        AccountCallback.AccountInfo,FamilyCallback.RecipeBonusFamilyResult, FamilyCallback.FatRedFamilyResult{

    private static final String TAG = "FamilyBonusFragment";
    PullToLoadView pullToLoadView;
    Button btnSend;

    private FamilyBonusListAdapter adapter = new FamilyBonusListAdapter();
    private FamilyLogic familyLogic;
    private int familyID;
    /**
     * Balance from the last OnAccountInfo. It stays 0 until that arrives, and the send dialog gets
     * whatever value it holds when opened.
     */
    private int mDiamondCount = 0;

    private int mMemberCount = 0;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Being static, the one-second gate is shared by the menu and list item clicks and by every
     * instance of this fragment.
     */
    private static long lastClickTime = 0;

    private AccountLogic accountLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_bonus, container, false);
        inject(this, view);
        setTitle(R.string.family_bonus_title);
        setHasOptionsMenu(true);
        familyLogic = getLogic(FamilyLogic.class);
        accountLogic = getLogic(AccountLogic.class);
        // Missing extras default to 0 for both the family id and the member count.
        familyID = getActivity().getIntent().getIntExtra("FID",0);
        mMemberCount = getActivity().getIntent().getIntExtra("FCOUNT",0);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        adapter.setItemOnClickListener(this);

        // Pull-down reloads the first page and pull-up asks for the next. Both mark the view as
        // loading until a result callback clears it.
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                familyLogic.queryMoreFamilyBonus();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstFamilyBonus();
            }
        });

        // Retry on the empty layout reloads the first page, just like a refresh.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstFamilyBonus();
            }
        });

        pullToLoadView.isLoadMoreEnabled(true);
        // The first page and the balance are requested as soon as the view is created.
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        familyLogic.queryFirstFamilyBonus();
        accountLogic.queryAccountInfo();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.family_bonus_record, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long currentTime = System.currentTimeMillis();
        // Example: a tap 700 ms after the last accepted one falls through to super without opening
        // the record screen. At 1000 ms or more it opens the screen and moves the timestamp.
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (item.getItemId()) {
                case R.id.action_bonus_record:
                    UIHelper.startFamilyBonusRecordActivity(getContext(), familyID);
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFamilyBonusFail(boolean isLoadMore) {
        // A failed next page keeps the shown list and only toasts. A failed first page switches
        // the view to its error state.
        if (isLoadMore) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public void onFamilyBonusList(Family.BonusResult result, boolean isLoadMore) {
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
        // A value of 1 keeps load-more available; any other value stops it.
        pullToLoadView.setMore(result.getMore() == 1);
        if (result.getList() != null) {
            // A next page is appended, while a first page replaces the list.
            if (isLoadMore) {
                adapter.addItems(result.getList());
            } else {
                adapter.setItems(result.getList());
            }
        } else if (!isLoadMore) {
            // A null first page clears the adapter; a null load-more page keeps the items
            // already shown.
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBonusGainClick(final Family.BonusEntity entity) {
        Logger.info(TAG, "FamilyBonusFragment::onBonusGainClick");
        // Claims the bonus by id; the outcome comes back in onRecipeBonusFamilySuccess or
        // onRecipeBonusFamilyFail.
        familyLogic.recipeBonus(entity.getId());
    }

    @Override
    public void onBonusItemClick(Family.BonusEntity entity) {
        Logger.info(TAG, "FamilyBonusFragment::onBonusItemClick");
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            UIHelper.startFamilyBonusInfoActivity(getContext(), entity.getId());
        }
    }

    @Override
    public void OnAccountInfo(Account data) {
        mDiamondCount = data.getDiamond();
    }

    /**
     * The binding class calls this when the send button is clicked.
     */
    void OnSendRedPack(View view){
        sendRedPack();
    }

    public void sendRedPack(){
        // The dialog gets the balance and member count known right now. On okay it sends a
        // DIAMONND-type bonus using the amount and size chosen in the dialog.
        SendRedPackDialog dialog = new SendRedPackDialog.Builder().setDiamondCount(mDiamondCount).setMemberCount(mMemberCount)
                .setOnClickListener(new SendRedPackDialog.OnClickListener() {
                    @Override
                    public void onOkayClick(int amount, int size) {
                        familyLogic.fatRed(FamilyEnum.BonusType.DIAMONND, amount, size );
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).build();
        showDialog(dialog);
    }

    /**
     * DIAMONND and CASH each get their own label; every other type gets the third label.
     */
    private String getTypeName(int type){
        switch (FamilyEnum.BonusType.valueOf(type)){
            case DIAMONND:{
                return "钻石";
            }case CASH:{
                return "现金";
            }default:{
                return "金币";
            }
        }
    }

    @Override
    public void onRecipeBonusFamilySuccess(Family.RecipeBonusResult data, int position) {
        // The position from the claim result tells the adapter which row's status to update.
        adapter.setStatus(position);
        ToastHelper.toastBottom(getContext(), data.getMsg());
    }

    @Override
    public void onRecipeBonusFamilyFail(int errCode, int statusCode, String msg) {
        // The returned message is shown when present; otherwise a fixed failure text is shown.
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "领取失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onFatRedFamilySuccess() {
        // After a send, the first page is reloaded so the new bonus shows up, and the balance is
        // queried again.
        familyLogic.queryFirstFamilyBonus();
        accountLogic.queryAccountInfo();
    }

    @Override
    public void OnAccountInfoFail() {

    }

    @Override
    public void onFatRedFamilyFail(int errCode, String msg) {
        Logger.info(TAG, "FamilyBonusFragment::onFatRedFamilyFail " + errCode);
        // As with claims, the returned message is preferred and a fixed text is the fallback.
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "发送失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }
}
