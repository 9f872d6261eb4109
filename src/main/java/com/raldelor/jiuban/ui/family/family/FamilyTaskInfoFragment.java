/*
 * Shows one family task's detail: a header with the task's title, day count, description and a
 * type-specific section label, above a paged list of users fed by FamilyLogic. The task type comes
 * from the host activity's intent, is stored in mTID and is passed to every first-page and
 * next-page query. FamilyLogic answers through the FamilyTaskInfoResult callbacks. Those callbacks
 * drop results for other task types, fill the header only on a first page, and append or replace
 * list rows. A ScrollableLayout wraps header and list so the header scrolls away before the list
 * takes over, and the section label is held in view once the header is gone.
 */
package com.raldelor.jiuban.ui.family.family;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.adapter.FamilyTaskInfoAdapter;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class FamilyTaskInfoFragment
        extends ActionBarFragment
        implements FamilyCallback.FamilyTaskInfoResult {

    private static final String TAG = "FamilyQuestInfoFragment";

    @BindView(R.id.tv_scroe_num) TextView tvScroeNum;
    @BindView(R.id.tv_score_title) TextView tvScoreTitle;
    @BindView(R.id.tv_score_sub_title) TextView tvScoreSubTitle;
    @BindView(R.id.tv_section) TextView tvSection;
    @BindView(R.id.pullToLoadView) PullToLoadView pullToLoadView;
    @BindView(R.id.scroll_container) ScrollableLayout scrollContainer;

    private FamilyTaskInfoAdapter adapter = new FamilyTaskInfoAdapter();
    private FamilyLogic familyLogic;
    /**
     * Task type for this screen. Both callbacks compare its value with the tid they receive, so it
     * must be set before the first query goes out.
     */
    private FamilyEnum.TaskType mTID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_quest, container, false);
        inject(this, view);
        setHasOptionsMenu(true);
        initMainView();

        familyLogic = getLogic(FamilyLogic.class);

        // The TID extra reads as 0 when the intent lacks it. The parsed type is handed to the
        // adapter before any rows arrive, so rows render for this task.
        Intent  intent = getActivity().getIntent();
        int tid = intent.getIntExtra("TID", 0);
        mTID = FamilyEnum.TaskType.valueOf(tid);
        adapter.setTaskType(mTID.value());

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        // Pull-to-refresh is turned off, so after the first page, data only comes through
        // load-more and the empty-layout retry.
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                familyLogic.queryMoreTaskInfo(mTID.value());
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstTaskInfo(mTID.value());
            }
        });

        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstTaskInfo(mTID.value());
            }
        });

        // Initial load: mark the first-load state, turn the spinner on, then query page one. The
        // success callback clears the spinner with setLoading(false); a first-page failure shows
        // the error layout instead.
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        familyLogic.queryFirstTaskInfo(mTID.value());

        return view;
    }

    private void initMainView() {
        scrollContainer.setDraggableView(tvSection);
        // Lets the container ask the list whether it can still scroll in a given direction, so the
        // container and the list hand the gesture between them.
        scrollContainer.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pullToLoadView.getRecyclerView().canScrollVertically(direction);
            }
        });
        // Fling distance left over from the container carries on in the list.
        scrollContainer.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int deltaY, long duration) {
                pullToLoadView.getRecyclerView().smoothScrollBy(0, deltaY);
            }
        });

        scrollContainer.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Once the container reaches its maximum scroll, any scroll beyond it pushes the
                // section label down by the same amount so it stays visible. For example, with
                // maxY 300, y 320 gives a 20 px offset, while y 250 gives 0.
                float offset = y < maxY ? 0F : y - maxY;
                tvSection.setTranslationY(offset);
            }
        });
    }

    @Override
    public void onFamilyTaskInfoFail(int tid, boolean loadMore) {
        // Results for another task type are ignored, because tid is the only thing that tells
        // which screen asked.
        if (tid != mTID.value()) {
            return;
        }
        // A failed next page keeps the rows already shown, stops the spinner and shows a toast. A
        // failed first page switches to the error state, whose retry button queries page one
        // again.
        if (loadMore) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public void onFamilyTaskInfoSuccess(Family.TaskResult taskResult, int tid, boolean loadMore) {
        if (tid != mTID.value()) {
            return;
        }
        // Header fields are filled only from a first page; later pages just extend the list.
        if (!loadMore) {
            setTitle(taskResult.getTask().getTitle());
            tvScroeNum.setText(String.valueOf(taskResult.getTask().getDay()));
            tvScoreSubTitle.setText(taskResult.getTask().getDesc());

            // SIGN, GUARD and ACCOMPANY each get their own tip and section strings. Any other type
            // falls through to the invent strings. Each section string is formatted with the
            // task's count.
            if (mTID == FamilyEnum.TaskType.SIGN) {
                tvScoreTitle.setText(R.string.family_task_info_sign_tips);
                tvSection.setText(getString(R.string.family_task_info_sign_section
                        , taskResult.getTask().getCount()));
            } else if (mTID == FamilyEnum.TaskType.GUARD) {
                tvScoreTitle.setText(R.string.family_task_info_guard_tips);
                tvSection.setText(getString(R.string.family_task_info_guard_section
                        , taskResult.getTask().getCount()));
            } else if (mTID == FamilyEnum.TaskType.ACCOMPANY) {
                tvScoreTitle.setText(R.string.family_task_info_accompany_tips);
                tvSection.setText(getString(R.string.family_task_info_accompany_section
                        , taskResult.getTask().getCount()));
            } else {
                tvScoreTitle.setText(R.string.family_task_info_invent_tips);
                tvSection.setText(getString(R.string.family_task_info_invent_section
                        , taskResult.getTask().getCount()));
            }
        }

        // A more value of 1 keeps load-more active; any other value ends paging. A null user list
        // leaves the adapter untouched, but the loading state is still cleared below.
        pullToLoadView.setMore(taskResult.getMore() == 1);
        if (null != taskResult.getUserlist()) {
            if (loadMore) {
                adapter.addItems(taskResult.getUserlist());
            } else {
                adapter.setItems(taskResult.getUserlist());
            }
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }
}
