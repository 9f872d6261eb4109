/*
 * One selectable name-colour row in a list. setData stores the NameColor, shows its name, tints a
 * rounded swatch and the name text with the item's colour, and marks the row when the item is in
 * use. A click on the row passes the clicked view and the stored item to the EditNameColor
 * observer registered with NotificationCenter.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolCallback;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class MiniEditNameColorHolder extends PullToLoadViewHolder implements View.OnClickListener {


    @BindView(R.id.img_color)
    View imgColor;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Item last passed to setData. It stays null until the first bind, and clicks report that
     * value.
     */
    private BobToolInfo.NameColor mInfo;

    private GradientDrawable backDrawable;

    public MiniEditNameColorHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // 设置到自定义shap侧边圆角,左右边都为半径
        backDrawable = new GradientDrawable();
        // The swatch drawable has a 23.5dp corner radius and is created once per holder, then only
        // recoloured on each bind.
        backDrawable.setCornerRadius(BasicUiUtils.dip2px(itemView.getContext(), 23.5F));
        itemView.setOnClickListener(this);
    }

    public static MiniEditNameColorHolder build(ViewGroup parent) {
        View item = inflate(parent, R.layout.item_edit_name_color);
        return new MiniEditNameColorHolder(item);
    }

    public void setData(BobToolInfo.NameColor info){
        this.mInfo = info;

        tvName.setText(info.getName());
        try {
            // The colour string gets a leading # before parsing, so FF5500 becomes #FF5500. If
            // parsing fails, the exception is caught and printed, and the swatch and text keep
            // whatever colour they had before.
            String color = String.format("#%s", info.getColor());

            backDrawable.setColor(Color.parseColor(color));
            imgColor.setBackground(backDrawable);

            tvName.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //isChecked 1 正在使用
        if(info.getChecked() == 1){
            imgSelect.setVisibility(View.VISIBLE);
        }else {
            imgSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditNameColor.class).onClickNameColor(view, mInfo);
    }
}
