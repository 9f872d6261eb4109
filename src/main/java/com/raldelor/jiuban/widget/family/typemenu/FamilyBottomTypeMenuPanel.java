/*
 * A bottom-menu panel with one paged subtype grid per family type, using tabs when there are two
 * or more types and a plain title otherwise. init binds the views, copies the type lists, builds
 * one item view per type and jumps to the page of the preselected type. setOnItemSelectedlistener
 * must be called after construction, because it wires the item views built in init. A pick on one
 * page is reported with that page's type, and every other page's selection is cleared, so only one
 * type group holds a selection.
 */
package com.raldelor.jiuban.widget.family.typemenu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FamilyBottomTypeMenuPanel extends LinearLayout {
    private static final String TAG = "GameBottomMenuPanel";
    /**
     * One shared empty list, used only to clear the selection of other pages.
     */
    private static final List<Family.TypeEnity> EMPTY_LIST = new ArrayList<>();

    @BindView(R.id.vp_viewpager)
    ViewPager vpViewpager;
    @BindView(R.id.tab)
    PagerSlidingTabStrip tab;
    @BindView(R.id.ll_menuill_type_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_menuill_type_title_text)
    TextView tvTitle;
    @BindView(R.id.ll_bottommenu_cancel)
    public TextView tvCancel;
    @BindView(R.id.ll_bottommenu_done)
    public TextView tvOkay;


    private FamilyTypePagerAdapter familyTypePagerAdapter = new FamilyTypePagerAdapter();
    /**
     * One view per type list, in the same order, so index i is page i.
     */
    private List<FamilyBottomTypeMenuItemView> typeViews = new ArrayList<>();
    private List<Family.TypeList> datas = new ArrayList<>();
    /**
     * Page titles, kept in the same order as datas and typeViews.
     */
    private List<String> titleList = new ArrayList<>();
    private Family.TypeList selTypes;

    public FamilyBottomTypeMenuPanel(Context context,List<Family.TypeList> typeLists,Family.TypeList selTypeList) {
        super(context);
        init(context, typeLists,selTypeList);
    }

    private void init(Context context, List<Family.TypeList> typeLists,Family.TypeList selTypeList) {
        inflate(context, R.layout.layout_family_type_menu, this);
        // The bound fields are null until this runs, so it must follow the inflate.
        ButterKnife.bind(this);

        // The adapter is attached before initDatas fills and notifies it.
        vpViewpager.setAdapter(familyTypePagerAdapter);
        datas.clear();
        // The type lists must not be null, since addAll throws on null.
        datas.addAll(typeLists);
        selTypes=selTypeList;
        initDatas();

        tab.setBackgroundResource(R.color.white);
        tab.setTextColorResource(R.color.tab_title_text_normal);
        tab.setLightTextColorResource(R.color.tab_title_text_light);
        tab.setIndicatorTextColor(true);
        tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(),1.5f));
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(getContext(), 17.0f));
        tab.setUnderlineHeight(2);
        tab.setUnderlineColorResource(R.color.tab_underline);
        tab.setViewPager(vpViewpager);
        // Without a preselection, open on the first page. With one, initDatas already moved to the
        // matching page.
        if(selTypes==null)
            vpViewpager.setCurrentItem(0);
    }

    public void setOnItemSelectedlistener(final OnItemSelectedListener listener) {
        for (FamilyBottomTypeMenuItemView view : typeViews) {
            view.setOnItemSelectListener(new FamilyBottomTypeMenuItemView.OnItemSelectedListener() {
                @Override
                public void onSelected(FamilyBottomTypeMenuItemView view, List<Family.TypeEnity> sublist) {
                    // Other pages are cleared even when no listener was given.
                    if(listener!=null) {
                        listener.onSelected(view.getType(), sublist);
                    }
                    for (FamilyBottomTypeMenuItemView otherView : typeViews) {
                        if (otherView != view)
                            otherView.setSelectedList(EMPTY_LIST);
                    }
                }
            });
        }
    }

    private void initDatas() {
        titleList.clear();
        for(Family.TypeList typeList:datas){
            titleList.add(typeList.getType().getName());
        }
        // Two or more types show the tab strip. One type shows its name in the title bar. With no
        // types, the title bar shows its layout text.
        if(datas.size()>1){
            tab.setVisibility(VISIBLE);
            llTitle.setVisibility(GONE);
        }else{
            tab.setVisibility(GONE);
            llTitle.setVisibility(VISIBLE);
            if(!datas.isEmpty()){
                tvTitle.setText(datas.get(0).getType().getName());
            }
        }

        typeViews.clear();
        for (Family.TypeList typeList : datas) {
            FamilyBottomTypeMenuItemView view = new FamilyBottomTypeMenuItemView(getContext());
            // The default WindowManager params use match_parent in both directions, so each grid
            // fills its page.
            view.setLayoutParams(new WindowManager.LayoutParams());
            view.setType(typeList.getType());
            // Only the page whose type id matches the preselected type gets its subtypes marked.
            // This reads selTypes.getType(), which must then be non-null.
            if(selTypes!=null&&selTypes.getSubtypes()!=null&&selTypes.getType().getId()==typeList.getType().getId())
                view.setDatas(typeList.getSubtypes(),selTypes.getSubtypes());
            else
                view.setDatas(typeList.getSubtypes(),null);
            typeViews.add(view);
        }
        familyTypePagerAdapter.setGrids(typeViews);
        familyTypePagerAdapter.notifyDataSetChanged();
        // Opens the first page whose type id matches. For page type ids [1,4,7] and a preselected
        // id 4, page 1 is shown.
        if(selTypes!=null&&selTypes.getSubtypes()!=null){
            for(int i=0;i<typeViews.size();i++){
                if(typeViews.get(i).getType().getId()==selTypes.getType().getId())
                {
                    vpViewpager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(Family.TypeEnity type, List<Family.TypeEnity> sublist);
    }

    private class FamilyTypePagerAdapter extends PagerAdapter {
        private List<FamilyBottomTypeMenuItemView> grids = new ArrayList<>();

        /**
         * The adapter keeps the caller's list itself, so it sees typeViews as initDatas refills
         * it.
         */
        public void setGrids(List<FamilyBottomTypeMenuItemView> grids) {
            this.grids = grids;
        }

        @Override
        public int getCount() {
            return grids.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles share their index with the grids, so the two lists must stay the same length.
            return titleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = grids.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in grids and is added back when the page is instantiated again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so the pager rebuilds all pages on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
