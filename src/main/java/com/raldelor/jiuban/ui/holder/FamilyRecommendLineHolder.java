/*
 * Shows one recommended family as a list row: avatar, name, notice, a count with a title that
 * depends on the list type, an official badge and a strip of category tags. build inflates the row
 * layout and wraps it. The constructor then has ButterKnife fill the view fields through the
 * matching _ViewBinding class, so setData can only run after construction. Each setData call
 * resets every widget it touches, so a recycled row shows nothing from the entity it held before.
 */
package com.raldelor.jiuban.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FamilyRecommendLineHolder extends PullToLoadViewHolder {
    CircleImageView ivAvatar;
    TextView tvNickname;
    LinearLayout llFamilyTypes;
    TextView tvSignature;
    TextView tvMembers;
    TextView tvMemberTitle;
    public
    View fullDivider;
    public View paddingleftDivider;
    ImageView ivAuth;

    public FamilyRecommendLineHolder(View view) {
        super(view);
        // Fills the package-private view fields by id; every later method assumes these are
        // non-null.
        ButterKnife.bind(this, view);
        view.setClickable(true);
    }
    
    public static FamilyRecommendLineHolder build(ViewGroup parent){
        View mView = inflate(parent, R.layout.item_family_recommend);
        return new FamilyRecommendLineHolder(mView);
    }

    public void setData(Family.FamilyEntity data, int type){

            // The tag holds the raw icon URL last loaded into this view, so a recycled row showing
            // the same family skips a second image request.
            String iconUrl = (String) ivAvatar.getTag();
            if (!TextUtils.equals(iconUrl, data.getIcon())) {
                ImageCache.getInstance().displayImage(data.getIcon() + (data.getIcon().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"),
                        ivAvatar);
                ivAvatar.setTag(data.getIcon());
            }
            tvNickname.setText(data.getName());
            tvSignature.setText(data.getNotice());
            tvMembers.setText(String.valueOf(data.getCount()));
            if (type == FamilyEnum.RecommendType.INTENT.value()){
                // 意向单号显示签约数
                tvMemberTitle.setText(R.string.family_recommend_sign);
            }else {
                // 其他单号显示成员数
                tvMemberTitle.setText(R.string.family_recommend_member);
            }
            // Only an auth value of exactly 1 shows the badge; 0 or any other value hides it.
            if (data.getAuth() == 1){
                // 显示官方标志
                ivAuth.setVisibility(View.VISIBLE);
            }else {
                ivAuth.setVisibility(View.GONE);
            }

            // Tag views from the previous bind stay in the container until removed here.
            llFamilyTypes.removeAllViews();
            List<String> strList = new ArrayList<>();
            // 添加类型名
            strList.add(data.getType().getName());
            // 添加子类型名
            for (Family.TypeEnity subTypes : data.getSubtype()) {
                // Drops names already listed, including the main type: type "A" with subtypes "A",
                // "B", "B" gives tags ["A", "B"].
                if (!strList.contains(subTypes.getName())) {
                    strList.add(subTypes.getName());
                }
            }
            Context context = llFamilyTypes.getContext();
            // 生成分类标签view
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < strList.size(); i++) {
                // Inflated without a parent, so the first tag uses the default layout params that
                // addView supplies.
                TextView textView = (TextView) inflater.inflate(R.layout.view_family_tag_text, null);
                textView.setText(strList.get(i));
                    // Every tag after the first gets a 5dp left margin as a gap between tags; the
                    // first sits flush.
                    if (i > 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(BasicUiUtils.dip2px(context, 5), 0, 0, 0);
                        textView.setLayoutParams(layoutParams);
                    }
                llFamilyTypes.addView(textView);
            }

    }
}
