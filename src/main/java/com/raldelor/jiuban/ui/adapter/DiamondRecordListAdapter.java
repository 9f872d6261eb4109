/*
 * Lists diamond transactions, either sent or received, with the direction fixed for the whole
 * adapter by the constructor's recordType. Each row reuses the gift-record layout: the icon and
 * count views are hidden, and the gift-name text view shows the direction and amount instead.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Diamond;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

/**
 * Description : 钻石收入流水列表
 */

public class DiamondRecordListAdapter extends PullToLoadAdapter<Diamond> {
    
    /**
     * Read in onBindViewHolder; only the value 1 selects the sent wording.
     */
    private int recordType; //1：送出， 其他：收到

    public DiamondRecordListAdapter(int recordType){
        this.recordType = recordType;
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_gift, parent, false);
        
        return new DiamondViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Diamond diamond = datas.get(position);
        DiamondViewHolder mHolder = (DiamondViewHolder) holder;
        mHolder.userNameTv.setText(diamond.getUserName());
        mHolder.sendTimeTv.setText(diamond.getSendTime());
        // Hidden on every bind, so a recycled row always ends up with both views gone.
        mHolder.iconView.setVisibility(View.GONE);
        mHolder.giftNumTv.setVisibility(View.GONE);
        // For example, with recordType 1 and an amount of 50 the text reads "送出 50 钻石"; any other
        // recordType gives "收到 50 钻石".
        if(recordType == 1){
            mHolder.diamondTv.setText("送出 " + diamond.getDiamond() + " 钻石");
        }  else {
            mHolder.diamondTv.setText("收到 " + diamond.getDiamond() + " 钻石");
        }
    }


    /**
     * Looks up the five views of item_my_gift once, so binding only has to set text and
     * visibility.
     */
    public class DiamondViewHolder extends PullToLoadViewHolder{
        private TextView userNameTv;
        private TextView sendTimeTv;
        private TextView diamondTv;
        private ImageView iconView;
        private TextView giftNumTv;

        public DiamondViewHolder(View view) {
            super(view);
            // Gives every row the selector drawable as its background.
            view.setBackground(view.getResources().getDrawable(R.drawable.linear_selector));
            userNameTv = (TextView) view.findViewById(R.id.tv_send_name);
            sendTimeTv = (TextView) view.findViewById(R.id.tv_send_time);
            diamondTv = (TextView) view.findViewById(R.id.tv_gift_name);
            iconView = (ImageView) view.findViewById(R.id.iv_gift_icon);
            giftNumTv = (TextView) view.findViewById(R.id.tv_gift_count);
        }
    }
}
