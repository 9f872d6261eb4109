/*
 * Binds one family bonus row: an icon loaded through ImageCache with a default room drawable, a
 * title, a subtitle and a claim button. The subtitle is the plain description when the bonus has
 * no user. Otherwise it is an HTML string built around that user's nickname. The button's enabled
 * state and label follow the bonus status.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class FamilyBonusLineHolder extends PullToLoadViewHolder {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    /**
     * Public so the list owner can attach click handling; this class sets no listener on the
     * button.
     */
    @BindView(R.id.btn_get_bonus)
    public Button btnGetBonus;

    public FamilyBonusLineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The row is made clickable, but no click listener is attached here.
        itemView.setClickable(true);
    }

    public static FamilyBonusLineHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_family_bonus);
        return new FamilyBonusLineHolder(view);
    }

    public void setData(Family.BonusEntity entity) {
        ImageCache.getInstance().displayImage(entity.getIcon(), ivIcon, R.drawable.img_room_default);
        tvTitle.setText(entity.getTitle());
        if (entity.getUser() == null) {
            tvSubTitle.setText(entity.getDesc());
        } else {
            // The nickname fills the family_bonus_diamond_pack format, and Html.fromHtml renders
            // any markup in the result as styled text.
            String link = ToolUtil.getString(R.string.family_bonus_diamond_pack, entity.getUser().getNick());
            tvSubTitle.setText(Html.fromHtml(link));
        }
        FamilyEnum.BonusStatus status = FamilyEnum.BonusStatus.valueOf(entity.getStatus());
        // Only NORMAL enables the button. DONE and every other status disable it, and each shows
        // its own label.
        if (status == FamilyEnum.BonusStatus.NORMAL) {
            btnGetBonus.setEnabled(true);
            btnGetBonus.setText(R.string.family_bonus_gain);
        } else if (status == FamilyEnum.BonusStatus.DONE) {
            btnGetBonus.setEnabled(false);
            btnGetBonus.setText(R.string.family_bonus_done);
        } else {
            btnGetBonus.setEnabled(false);
            btnGetBonus.setText(R.string.family_bonus_empty);
        }
    }
}
