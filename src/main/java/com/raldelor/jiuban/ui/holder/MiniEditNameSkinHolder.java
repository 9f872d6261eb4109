/*
 * One selectable name-skin row in a list. setData shows the skin name, loads its icon through
 * ImageCache only when the icon URL differs from the one in the image's tag, and marks the row
 * when the item is in use. A click hands the view and the stored Skin to the EditNameSkin observer
 * from NotificationCenter.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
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
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class MiniEditNameSkinHolder extends PullToLoadViewHolder implements View.OnClickListener {

    @BindView(R.id.img_skin)
    CircleImageView imgSkin;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.tv_name)
    TextView tvName;

    private BobToolInfo.Skin mInfo;

    public MiniEditNameSkinHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public static MiniEditNameSkinHolder build(ViewGroup parent) {
        View item = inflate(parent, R.layout.item_edit_name_skin);
        return new MiniEditNameSkinHolder(item);
    }

    public void setData(BobToolInfo.Skin info){
        this.mInfo = info;
        tvName.setText(info.getName());

        // The tag holds the icon URL last requested, so rebinding the same skin skips the load.
        // ic_skin_none is passed to the image loader as the drawable argument.
        if(!TextUtils.equals((String) imgSkin.getTag(), info.getIcon())){
            ImageCache.getInstance().displayImage(info.getIcon(), imgSkin, R.drawable.ic_skin_none);
            imgSkin.setTag(info.getIcon());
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
        // Reports the Skin from the last setData, which is null before the first bind.
        NotificationCenter.INSTANCE.getObserver(BobToolCallback.EditNameSkin.class).onClickNameSkin(view, mInfo);
    }
}
