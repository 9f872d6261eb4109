/*
 * Header row that shows the text of a TitleHeader. build inflates the header layout, and the
 * constructor binds the title view before setData is called.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.TitleHeader;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class TitleLineHolder extends PullToLoadViewHolder {

    TextView title;

    public TitleLineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static TitleLineHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.item_title_header);
        return new TitleLineHolder(v);
    }

    public void setData(TitleHeader h) {
        // The text is set on every bind, so a recycled row always shows the header it was last
        // given.
        title.setText(h.getText());
    }
}
