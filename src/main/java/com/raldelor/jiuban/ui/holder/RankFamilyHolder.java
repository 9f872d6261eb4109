/*
 * Renders one family entry in a ranking list and opens that family's page when the row is tapped.
 * build inflates item_rank, and the constructor binds the views and registers the holder as the
 * row's click listener. setData stores the family and fills the row, and onClick reads that stored
 * family. A static timestamp shared by every instance throttles taps.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RankFamilyHolder extends PullToLoadViewHolder implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * This field is static, so an accepted tap on any family row blocks taps on every other family
     * row for the next 500 ms.
     */
    private static long lastClickTime;

    ImageView img_avatar;
    TextView tv_position;
    ImageView img_position;
    TextView tv_user_name;
    TextView tv_description;
    TextView tv_count;
    public TextView tvRankType;

    private Family.FamilyEntity mFamily;

    /**
     * Indexed by rank minus one: rank 1 uses the first drawable and rank 3 the third.
     */
    private static int[] iconArr = {
            R.drawable.ic_rank_gold,
            R.drawable.ic_rank_silver,
            R.drawable.ic_rank_copper
    };

    public static RankFamilyHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_rank);
        return new RankFamilyHolder(view);
    }

    public RankFamilyHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // 点击事件
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    public void setData(RankList.FamilyRankEntity data) {
        // Any exception while filling the row is printed and swallowed, and the remaining views
        // keep whatever they showed before.
        try {
            mFamily = data.getFamily();

            // 排名
            if (data.getRank() < 100) {
                // Ranks below 100 are zero-padded to two digits, so 7 shows as "07". Ranks of 100
                // and above print unchanged.
                tv_position.setText(String.format("%1$02d", data.getRank()));
            } else {
                tv_position.setText(String.format("%d", data.getRank()));
            }

            // 1到3名显示奖杯
            if (data.getRank() < 4) {
                img_position.setVisibility(View.VISIBLE);
                img_position.setImageResource(iconArr[data.getRank() - 1]);
                tv_position.setVisibility(View.GONE);
            } else {
                img_position.setVisibility(View.GONE);
                tv_position.setVisibility(View.VISIBLE);
            }

            if(data.getValue() > 10000){
                // Values over 10000 are shown in units of ten thousand with one decimal, so 12345
                // becomes "1.2万". A value of exactly 10000 still prints as "10000".
                tv_count.setText(String.format("%1$.1f万", data.getValue() / 10000f));
            }else{
                tv_count.setText(String.format("%d", data.getValue()));
            }
            tv_user_name.setText(mFamily.getName());
            tv_description.setText(mFamily.getNotice());
            tvRankType.setText(ToolUtil.getString(R.string.rank_family_value));

            // The tag remembers which icon this view last loaded, so a recycled row bound to the
            // same family skips the reload.
            if (!TextUtils.equals((String) img_avatar.getTag(), mFamily.getIcon())) {
                ImageCache.getInstance().displayImage(mFamily.getIcon() + "_180x180.jpeg", img_avatar);
                img_avatar.setTag(mFamily.getIcon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        // The timestamp advances only on accepted taps, so ignored taps do not extend the wait.
        lastClickTime = currentTime;
        // mFamily stays null until setData has run, so a tap before that does nothing.
        if(mFamily != null) {
            UIHelper.startFamilyMainActivity(view.getContext(), mFamily.getId());
        }
    }
}
