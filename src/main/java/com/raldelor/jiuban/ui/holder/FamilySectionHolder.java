/*
 * Shows a section title row in a pull-to-load list. build inflates item_family_section, the
 * constructor binds tvTitle through ButterKnife, and setData writes the title text.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class FamilySectionHolder extends PullToLoadViewHolder {

    TextView tvTitle;

    public FamilySectionHolder(View itemView) {
        super(itemView);
        // Binding must run here, before any setData call, because it is what fills tvTitle.
        ButterKnife.bind(this, itemView);
    }

    public static FamilySectionHolder build(ViewGroup parent){
        View view = inflate(parent,R.layout.item_family_section);
        return new FamilySectionHolder(view);
    }

    public void setData(String title){
        tvTitle.setText(title);
    }
}
