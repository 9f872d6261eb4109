/*
 * Shows one family row in a pull-to-load list and opens a family screen when the row is tapped.
 * build inflates the row layout. The constructor binds the views through ButterKnife, hides the
 * ranking label and makes the holder the row's click handler. setData must run before any tap,
 * because onClick reads the family it stores; it shows either an empty placeholder or the name,
 * notice, member count and icon. onClick gets the current user from the app-wide logic registry
 * and chooses between the family-creation screen and the family page.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RecommendFamilyLineHolder extends PullToLoadViewHolder implements View.OnClickListener {

    @BindView(R.id.ranking)
    TextView ranking;

    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;

    @BindView(R.id.menbers)
    public TextView menbers;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.prestige)
    TextView prestige;

    @BindView(R.id.ll_none_family)
    LinearLayout llNoneFamily;

    @BindView(R.id.ll_family_content)
    LinearLayout llFamilyContent;

    @BindView(R.id.full_divider)
    public View fullDivider;

    @BindView(R.id.paddingleft_divider)
    public View paddingleftDivider;

    @BindView(R.id.tv_applying)
    public TextView tvApplying;

    @BindView(R.id.tv_member_title)
    public TextView tvMemberTitle;

    /**
     * Kept so setData can switch clickability on the row root.
     */
    private View mItemView;
    /**
     * Set by setData and read by onClick; it is null until the first setData.
     */
    private Family.FamilyEntity mFamily;

    public RecommendFamilyLineHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        ButterKnife.bind(this, itemView);
        // Hidden here and never shown again by this class, so recycled rows keep it hidden.
        ranking.setVisibility(View.GONE);

        itemView.setClickable(true);
        itemView.setOnClickListener(this);

    }

    public static RecommendFamilyLineHolder build(ViewGroup parent) {
        View root = inflate(parent, R.layout.item_family_linear);
        return new RecommendFamilyLineHolder(root);
    }

    public void setData(Family.FamilyEntity family, boolean isInFamily) {
        mFamily = family;
        // When the flag is false the row shows only the placeholder and is made unclickable, so
        // taps on it do not reach onClick. The content views keep whatever an earlier binding left
        // in them.
        if (!isInFamily) {
            mItemView.setClickable(false);
            llNoneFamily.setVisibility(View.VISIBLE);
            llFamilyContent.setVisibility(View.GONE);
        } else {
            mItemView.setClickable(true);
            llNoneFamily.setVisibility(View.GONE);
            llFamilyContent.setVisibility(View.VISIBLE);
            name.setText(family.getName());
            prestige.setText(family.getNotice());
            menbers.setText(String.valueOf(family.getCount()));
            // The icon field is a base address and the suffix asks for a 180x180 JPEG, e.g. "f1"
            // becomes "f1_180x180.jpeg".
            ImageCache.getInstance().displayImage(family.getIcon() + "_180x180.jpeg", imgAvatar);
        }

    }

    @Override
    public void onClick(View v) {
        UserLogic logic = AppLogic.INSTANCE.getLogic(UserLogic.class);
        UserInfo userInfo = logic.getMyUserInfo();
        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        // The creation screen opens only when the user's family is still being created and is the
        // family shown on this row. Every other tap opens the family page by id.
        if (familyLogic.isUserInCreatingFamily(userInfo) && userInfo.getFamily().getId() == mFamily.getId()) {
            UIHelper.startCreateFamilyActivity(v.getContext());
        } else {
            UIHelper.startFamilyActivity(v.getContext(), mFamily.getId());
        }
    }
}
