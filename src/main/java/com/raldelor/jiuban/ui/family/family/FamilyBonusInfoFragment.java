/*
 * Shows the detail page for one bonus: a header with an icon, a title, a count line and a message,
 * above a paged list of entries loaded through FamilyLogic. onCreateView binds the views, requests
 * the manager list, and requests the first page for the id read from the activity intent. Results
 * arrive through the FamilyCallback methods implemented here, and bonus results for any other id
 * are dropped. A first-page success fills the header and replaces the rows, while a load-more
 * success appends rows. A failure either shows a toast or switches to the error view, depending on
 * which kind of request failed.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.ui.adapter.FamilyTInfoAdapter;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class FamilyBonusInfoFragment extends ActionBarFragment implements FamilyCallback
        .FamilyBonusInfoResult, FamilyCallback.FamilyManagerListResult {
    private static final String TAG = FamilyBonusInfoFragment.class.getSimpleName();

    /**
     * One adapter serves both the first page and later pages; the manager list reaches it
     * separately through setManagerResult.
     */
    private FamilyTInfoAdapter adapter = new FamilyTInfoAdapter();
    private FamilyLogic familyLogic;
    /**
     * Taken from the intent extra "BID", or 0 when absent; it is sent with every page request and
     * compared against every bonus callback.
     */
    private int mBID;//红包ID

    /*View*/
    CircleImageView ivIcon;
    TextView tvGainBonus;
    TextView tvUserTitle;
    PullToLoadView pullToLoadView;
    ScrollableLayout scrollContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_redpack, container, false);
        // Must run before initMainView, which dereferences scrollContainer, tvUserTitle and
        // pullToLoadView.
        inject(this, view);
        setHasOptionsMenu(true);
        initTitleBackground();
        initMainView();
        familyLogic = getLogic(FamilyLogic.class);
        // The manager list is requested independently of the bonus id, and its result goes to the
        // adapter whenever it arrives.
        familyLogic.queryManagerList();
        // Must be set before the first queryFirstBonusInfo below, because each request and each
        // callback filter reads it.
        mBID = getActivity().getIntent().getIntExtra("BID", 0);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext
                ()));
        pullToLoadView.setAdapter(adapter);
        // Pull-to-refresh is off, so only load-more and the empty-layout retry trigger further
        // requests.
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                familyLogic.queryMoreBonnusInfo(mBID);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstBonusInfo(mBID);
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstBonusInfo(mBID);
            }
        });
        // Marks the initial fetch as a first load and shows the loading state before the request
        // is sent.
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        familyLogic.queryFirstBonusInfo(mBID);
        return view;
    }

    private void initTitleBackground() {
        // Looks these views up in the host activity, so the activity layout must contain both ids;
        // otherwise the calls below throw on null.
        View wContainer = getActivity().findViewById(R.id.window_background);
        View titleBg = getActivity().findViewById(R.id.img_backgound);
        getSupportActionBar().setBackgroundResource(R.color.family_bonus_info_color);
        wContainer.setBackgroundResource(R.color.family_bonus_info_color);
        titleBg.setVisibility(View.GONE);
    }

    private void initMainView() {
        scrollContainer.setDraggableView(tvUserTitle);
        // ScrollableLayout asks this delegate whether the inner RecyclerView can still scroll in a
        // direction, and the delegate returns the RecyclerView's own answer.
        scrollContainer.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pullToLoadView.getRecyclerView().canScrollVertically(direction);
            }
        });
        // Passes the remaining fling distance to the list as a smooth scroll, so a fling on the
        // header carries on into the list.
        scrollContainer.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                pullToLoadView.getRecyclerView().smoothScrollBy(0, y);
            }
        });
        scrollContainer.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Until the layout reaches maxY the title is not offset; beyond that it is shifted
                // by the overshoot, cancelling the extra scroll. For example, maxY 300 and y 320
                // give 20, while y 200 gives 0.
                float translationY = y < maxY ? 0f : y - maxY;
                tvUserTitle.setTranslationY(translationY);
            }
        });
    }

    @Override
    public void onFamilyBonusInfoFail(int bID, boolean isLoadMore) {
        // Drops results for requests made with a different id.
        if (bID != mBID)
            return;
        // A failed load-more keeps the rows already shown, ends the loading state and shows a
        // toast. A failed first page shows the refresh error view, whose retry reissues
        // queryFirstBonusInfo.
        if (isLoadMore) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            adapter.notifyDataSetChanged();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public void onFamilyBonusInfoSuccess(Family.BonusInfoResult result, int bID, boolean
            isLoadMore) {
        if (bID != mBID)
            return;
        // The header is filled only from the first page; load-more pages change only the list and
        // the more flag.
        if (!isLoadMore) {
            //set title
            setTitle(result.getInfo().getTitle());
            //redpack_count
            if (result.getInfo().getTotal() > 0) {
                tvUserTitle.setText(getString(R.string.family_bonus_info_title_count, result
                        .getInfo().getCount(), result.getInfo().getTotal()));
            } else {
                tvUserTitle.setText(R.string.family_bonus_info_title);
            }
            setTitle(result.getInfo().getTitle());
            //icon
            ImageCache.getInstance().displayImage(result.getInfo().getIcon(), ivIcon, R.drawable
                    .gif_default_bitmap);
            //set income
            tvGainBonus.setText(result.getInfo().getMsg());
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
        // Only the value 1 keeps load-more available; any other value ends paging.
        pullToLoadView.setMore(result.getMore() == 1);

        // Appends on load-more and replaces on a first page, so a retry never duplicates rows.
        if (isLoadMore) {
            adapter.addItems(result.getList());
        } else {
            adapter.setItems(result.getList());
        }
    }

    @Override
    public void onManagerListSuccess(Family.ManagerResult result) {
        adapter.setManagerResult(result);
    }

    @Override
    public void onManagerListFail(int errType, String errInfo) {

    }
}
