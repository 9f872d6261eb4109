/*
 * Fills one bonus-record row. The time text comes from ToolUtil.timeT7 applied to the entry's
 * time. The title and subtitle are parsed as HTML from the entry's message and description.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class FamilyBonusRecordLineHolder extends PullToLoadViewHolder {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;

    public FamilyBonusRecordLineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The row is clickable, but this class attaches no listener.
        itemView.setClickable(true);
    }

    public static FamilyBonusRecordLineHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_family_bonus_record);
        return new FamilyBonusRecordLineHolder(view);
    }

    public void setData(Family.BonusRecordEntity entity) {
        tvTime.setText(ToolUtil.timeT7(entity.getTime()));
        // Html.fromHtml lets markup in the message and description show as styled text instead of
        // raw tags.
        tvTitle.setText(Html.fromHtml(entity.getMsg()));
        tvSubTitle.setText(Html.fromHtml(entity.getDesc()));
    }
}
