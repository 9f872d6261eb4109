/*
 * Shows one user's score ranking in a pull-to-refresh list. The user id comes from the hosting
 * activity's intent. The same id is queried through ScoreRanLogic once when the view is built and
 * again on each pull-to-refresh. The ScoreRankCallback methods at the end either fill the adapter
 * and end the loading state, or mark the refresh as failed and show a toast.
 */
package com.raldelor.jiuban.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.callback.ScoreRankCallback;
import com.raldelor.jiuban.logic.social.ScoreRanLogic;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.raldelor.jiuban.ui.adapter.ScoreUseAdapter;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class ScoreUserFragment extends ActionBarFragment implements View.OnClickListener, ScoreRankCallback.ScoreUserRankInfo {



    ImageView back;
    TextView tv_name;
    CircleAvatarImageView circleAvatarImageView;
    PullToLoadView use_score_pullToLoadView;
    private ScoreRanLogic rankLogic;
    private ScoreUseAdapter adapter;
    private int userid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_user_score, container, false);
        // Hides the action bar; going back is handled instead by the iv_back image in onClick.
        getSupportActionBar().setVisibility(View.GONE);
        // Fills back, use_score_pullToLoadView and the other view fields, which are null before
        // this call, so the listener and adapter setup below must come after it.
        inject(this, view);
        back.setOnClickListener(this);
        // Falls back to 0 when the intent carries no FID extra, and that 0 is then used as the
        // user id for every query.
        userid = getActivity().getIntent().getIntExtra("FID", 0) ;
        ToastHelper.toastBottom(getContext(),"用户id"+userid);
        use_score_pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));

        adapter = new ScoreUseAdapter(false);
        use_score_pullToLoadView.setAdapter(adapter);
        // Only pull-to-refresh does work here: it repeats the same query as the initial load, and
        // onLoadMore does nothing.
        use_score_pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                rankLogic.queryUserScoreRankInfo(userid);
            }
        });
        use_score_pullToLoadView.isLoadMoreEnabled(true);
        // Puts the list into its first-load and loading states before any result exists;
        // onScoreUserRankList clears them again.
        use_score_pullToLoadView.setFirstLoad();
        use_score_pullToLoadView.setLoading(true);



        rankLogic = getLogic(ScoreRanLogic.class);
        rankLogic.queryUserScoreRankInfo(userid);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_back){
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onScoreUserRankList(ScoreDateMessage message) {
        // Replaces the adapter's items with the whole returned ranking rather than appending, so a
        // refresh never duplicates rows.
        adapter.setItems(message.getRanks());
        use_score_pullToLoadView.setLoading(false);
        use_score_pullToLoadView.setComplete();
    }

    @Override
    public void onScoreUserRankListFail() {
        use_score_pullToLoadView.setRefreshError();
        ToastHelper.toastBottom(getContext(), R.string.load_fail);
    }
}
