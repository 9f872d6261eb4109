/*
 * One selectable name-font row in a list. setData shows the font name and a preview produced by
 * BobToolLogic.generateFontString from the item and the bob string resource. It also marks the row
 * when the item is in use. A click passes the view and the stored NameFont to the EditNameFont
 * observer from NotificationCenter.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolCallback;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class MiniEditNameFontHolder extends PullToLoadViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.backgroud)
    View backgroud;
    @BindView(R.id.img_select)
    ImageView imgSelect;

    private BobToolInfo.NameFont mInfo;

    public MiniEditNameFontHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);
    }

    public static MiniEditNameFontHolder build(ViewGroup parent) {
        View item = inflate(parent, R.layout.item_edit_name_font);
        return new MiniEditNameFontHolder(item);
    }

    public void setData(BobToolInfo.NameFont info){
        this.mInfo = info;

        tvName.setText(info.getName());
        BobToolLogic logic = AppLogic.INSTANCE.getLogic(BobToolLogic.class);
        // BobToolLogic is fetched from AppLogic on every bind rather than kept in a field.
        tvContent.setText(logic.generateFontString(info, ToolUtil.getString(R.string.bob)));

        //isChecked 1 正在使用
        if(info.getChecked() == 1){
            imgSelect.setVisibility(View.VISIBLE);
        }else {
            imgSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the item from the last setData, which is null if the row was clicked before
        // being bound.
        NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditNameFont.class).onClickNameFont(view, mInfo);
    }
}
