/*
 * Shows the current user's own ranking line in a rank list. build inflates the self-rank row.
 * setData chooses a string family by list type and a pattern by the rank's movement, then writes
 * the formatted text into the single bound label.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class MyRankHolder extends PullToLoadViewHolder {

    TextView tvRank;

    public MyRankHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static MyRankHolder build(ViewGroup parent) {
        View view = PullToLoadViewHolder.inflate(parent, R.layout.item_rank_self);
        return new MyRankHolder(view);
    }

    // type 11: family rank, 12: room rank, otherwise personal rank
    public void setData(RankList.MyRankEntity rank, int type) {
        if (type == 11) {
            // A null entry or a rank of 0 means the user is unranked, so the none text is shown.
            // The null check comes first, so getRank is never called on null.
            if (rank == null || rank.getRank() == 0) {
                tvRank.setText(tvRank.getResources().getString(R.string.myfamily_rank_text_none));
            } else {
                // The sign of rise picks the pattern. Rank 5 with rise 3 uses the up pattern with
                // 5 and 3. Rise -2 uses the down pattern with 5 and 2 after Math.abs. Rise 0 shows
                // only the rank.
                if (rank.getRise() > 0) {
                    tvRank.setText(tvRank.getResources().getString(R.string.myfamily_rank_text_pattern_up, rank.getRank(), rank.getRise()));
                } else if (rank.getRise() < 0) {
                    tvRank.setText(tvRank.getResources().getString(R.string.myfamily_rank_text_pattern_down, rank.getRank(), Math.abs(rank.getRise())));
                } else {
                    tvRank.setText(tvRank.getResources().getString(R.string.myfamily_rank_text_pattern, rank.getRank()));
                }
            }
        } else if (type == 12) {
            if (rank == null || rank.getRank() == 0) {
                // This branch resolves its none text through ToolUtil.getString, while the other
                // branches use the label's own resources.
                tvRank.setText(ToolUtil.getString(R.string.myrank_room_text_none));
            } else {
                if (rank.getRise() > 0) {
                    tvRank.setText(tvRank.getResources().getString(R.string.myrank_room_text_pattern_up, rank.getRank(), rank.getRise()));
                } else if (rank.getRise() < 0) {
                    tvRank.setText(tvRank.getResources().getString(R.string.myrank_room_text_pattern_down, rank.getRank(), Math.abs(rank.getRise())));
                } else {
                    tvRank.setText(tvRank.getResources().getString(R.string.myrank_room_text_pattern, rank.getRank()));
                }
            }
        } else {
            // Any type other than 11 or 12, including 0 or negative values, uses the personal rank
            // strings.
            if (rank == null || rank.getRank() == 0) {
                tvRank.setText(tvRank.getResources().getString(R.string.myrank_text_none));
            } else {
                if (rank.getRise() > 0) {
                    tvRank.setText(tvRank.getResources().getString(R.string.myrank_text_pattern_up, rank.getRank(), rank.getRise()));
                } else if (rank.getRise() < 0) {
                    tvRank.setText(tvRank.getResources().getString(R.string.myrank_text_pattern_down, rank.getRank(), Math.abs(rank.getRise())));
                } else {
                    tvRank.setText(tvRank.getResources().getString(R.string.myrank_text_pattern, rank.getRank()));
                }
            }
        }
    }
}
