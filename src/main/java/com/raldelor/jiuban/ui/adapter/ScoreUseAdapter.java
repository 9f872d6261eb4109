/*
 * Shows ScoreResult entries in item_scoreroom_rank rows through ScoreUserHolder, passing each
 * holder the is_mg flag fixed at construction. Taps on a row are handed to an optional listener
 * together with that row's result.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.raldelor.jiuban.ui.holder.ScoreUserHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class ScoreUseAdapter extends PullToLoadAdapter<ScoreDateMessage.ScoreResult> {

    /**
     * Null until setOnItemClickListener is called; while it is null, taps on rows are ignored.
     */
    private onRecyclerViewItemClickListener itemClickListener = null;
    private boolean is_mg;

    public interface onRecyclerViewItemClickListener{
        void onItemClick(View view, ScoreDateMessage.ScoreResult data);
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener){
        itemClickListener = listener;
    }

    public ScoreUseAdapter(boolean b) {
        is_mg = b;
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scoreroom_rank, parent, false);
        return new ScoreUserHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Captured as final for the click handler, so a tap reports the result bound at this
        // position. Each bind replaces the row's previous listener, which keeps a recycled row
        // from reporting its old entry.
        final ScoreDateMessage.ScoreResult data = datas.get(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, data);
                }
            }
        });
        ((ScoreUserHolder) holder).setData(getItem(i), is_mg);
    }



}
