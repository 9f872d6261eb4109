/*
 * Section title row for search lists. build inflates the layout, and setData sets the text and
 * shows exactly one of two divider views.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class SearchTitleLineHolder extends PullToLoadViewHolder {

    View lowDivider;
    View highDivider;
    TextView tvTitle;

    public SearchTitleLineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SearchTitleLineHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.item_search_title);
        return new SearchTitleLineHolder(v);
    }

    public void setData(String title, boolean showHighDivider) {
        tvTitle.setText(title);
        // True shows highDivider and hides lowDivider, false the reverse. Both are set on every
        // bind, so a recycled row never keeps both or neither visible.
        if (showHighDivider) {
            lowDivider.setVisibility(View.GONE);
            highDivider.setVisibility(View.VISIBLE);
        } else {
            lowDivider.setVisibility(View.VISIBLE);
            highDivider.setVisibility(View.GONE);
        }
    }
}
