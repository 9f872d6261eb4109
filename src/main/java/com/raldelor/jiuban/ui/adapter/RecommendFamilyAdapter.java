/*
 * Shows recommended families below a row for the viewer's own family. Position 0 is that
 * own-family row, position 1 is a title row drawn from titleHeader, and every later position is a
 * recommended family. The user's family state, read from UserLogic and FamilyLogic at bind time,
 * decides how row 0 looks. setItems rebuilds the list only when its entries differ, and
 * setMyFamilyItem swaps just row 0.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.TitleHeader;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.holder.RecommendFamilyLineHolder;
import com.raldelor.jiuban.ui.holder.TitleLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;
import java.util.List;

public class RecommendFamilyAdapter extends PullToLoadAdapter<Family.FamilyEntity> {
    public final static int NONE_DESC_LINE = 1;
    public final static int TITLE_LINE = 2;
    public final static int FAMILY_LINE = 3;

    private UserLogic userLogic;
    private FamilyLogic familyLogic;
    /**
     * Content of the title row; its text is loaded once from the family_recommend string in the
     * constructor.
     */
    private TitleHeader titleHeader = new TitleHeader();

    public RecommendFamilyAdapter(){
        titleHeader.setText(CRApplication.getAppContext().getString(R.string.family_recommend));
        userLogic = AppLogic.INSTANCE.getLogic(UserLogic.class);
        familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);

        // 1000 is the base adapter's normal item type
        if(viewType == TYPE_ITEM){
            // Row roles come from position alone. The list given to setItems must therefore keep
            // the own family at index 0 and some entry at index 1, whose data the title row does
            // not show.
            if(position == 0){
                return NONE_DESC_LINE;
            }else if(position == 1){
                return TITLE_LINE;
            }else {
                return FAMILY_LINE;
            }
        }
        return viewType;
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if(viewType == NONE_DESC_LINE){
            return RecommendFamilyLineHolder.build(parent);
        }else if(viewType == TITLE_LINE){
            return TitleLineHolder.build(parent);
        }else {
            // Family rows reuse the row-0 holder class, and the bind code shows or hides its parts
            // for each type.
            return RecommendFamilyLineHolder.build(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if(viewType == NONE_DESC_LINE){
            RecommendFamilyLineHolder familyLineHolder = (RecommendFamilyLineHolder)holder;

            UserInfo myUserInfo = userLogic.getMyUserInfo();

            // If the user is creating a family, applying to one, or already in one, row 0 shows a
            // status text instead of the member views. The text follows the first of those three
            // states that holds.
            if(familyLogic.isUserInCreatingFamily(myUserInfo) || familyLogic.isUserInApplyFamily(myUserInfo) || familyLogic.isUserInfamily(myUserInfo)) {
                familyLineHolder.setData(getItem(position), true);

                familyLineHolder.tvApplying.setVisibility(View.VISIBLE);
                familyLineHolder.tvMemberTitle.setVisibility(View.GONE);
                familyLineHolder.menbers.setVisibility(View.GONE);

                if(familyLogic.isUserInCreatingFamily(myUserInfo)){
                    familyLineHolder.tvApplying.setText(familyLineHolder.tvApplying.getResources().getString(R.string.family_recommend_creating));
                } else if (familyLogic.isUserInApplyFamily(myUserInfo)){
                    familyLineHolder.tvApplying.setText(familyLineHolder.tvApplying.getResources().getString(R.string.faimily_recommend_item_applying));
                } else {
                    familyLineHolder.tvApplying.setText(familyLineHolder.tvApplying.getResources().getString(R.string.family_recommend_enter));
                }
            } else {
                familyLineHolder.setData(getItem(position), false);
            }

            // Row 0 always uses the full-width divider, whatever the length of the list.
            familyLineHolder.fullDivider.setVisibility(View.VISIBLE);
            familyLineHolder.paddingleftDivider.setVisibility(View.GONE);
        } else if(viewType == TITLE_LINE){
            TitleLineHolder titleLineHolder = (TitleLineHolder)holder;
            titleLineHolder.setData(titleHeader);
        } else {
            RecommendFamilyLineHolder familyLineHolder = (RecommendFamilyLineHolder)holder;
            familyLineHolder.setData(getItem(position), true);
            // Visibility is reset here because a holder recycled from row 0 may still show the
            // status text and hide the member views.
            familyLineHolder.tvApplying.setVisibility(View.GONE);
            familyLineHolder.tvMemberTitle.setVisibility(View.VISIBLE);
            familyLineHolder.menbers.setVisibility(View.VISIBLE);

            if(getItemCount() == position + 1){
                familyLineHolder.fullDivider.setVisibility(View.VISIBLE);
                familyLineHolder.paddingleftDivider.setVisibility(View.GONE);
            } else {
                familyLineHolder.fullDivider.setVisibility(View.GONE);
                familyLineHolder.paddingleftDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMyFamilyItem(Family.FamilyEntity familyEntity){
        // Does nothing on an empty list. A null entity is replaced with an empty FamilyEntity so
        // binding never gets null, and only row 0 is redrawn.
        if(datas.size() > 0) {
            if(familyEntity == null) {
                datas.set(0, new Family.FamilyEntity());
            } else {
                datas.set(0, familyEntity);
            }
            notifyItemChanged(0);
        }
    }

    @Override
    public void setItems(List<Family.FamilyEntity> list) {
        // Skips clearing and refreshing when the new list equals the held one entry by entry, so
        // an unchanged reload does not redraw every row.
        if(checkMemberChanged(list)){
            datas.clear();
            addItems(list);
        }
    }

    private boolean checkMemberChanged(List<Family.FamilyEntity> list1){
        // A size difference counts as a change at once. Otherwise entries are compared in order
        // with FamilyEntity.equals, and the first unequal pair returns true; for example, held [a,
        // b, c] against new [a, b, d] returns true at index 2.
        if(list1.size() != datas.size()){
            return true;
        } else {
            for(int i = 0; i < datas.size(); i++){
                Family.FamilyEntity memberEntity1 = datas.get(i);
                Family.FamilyEntity memberEntity2 = list1.get(i);
                if(!memberEntity1.equals(memberEntity2)){
                    return true;
                }
            }
        }

        return false;
    }


    public void addItems(Collection<Family.FamilyEntity> list){
        // Appends the entries and refreshes all rows; setItems relies on this after clearing.
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
