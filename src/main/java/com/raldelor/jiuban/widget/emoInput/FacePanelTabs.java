/*
 * Horizontally scrolling strip of image tab buttons with thin separators between them. Each
 * button's tag is its index in mButtons, and every click goes through setCurrentTab. setCurrentTab
 * highlights the chosen button and notifies the listener only when the index changes. Sizes and
 * colours come from FacePanelView's static fields, so those must be set before this view is built.
 */
package com.raldelor.jiuban.widget.emoInput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldelor.jiuban.R;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.ArrayList;
import java.util.List;

public class FacePanelTabs extends HorizontalScrollView {

    private OnTabChangeListener onTabChangeListener = null;
    /**
     * Starts at -1 so that the first selection of tab 0 still notifies the listener.
     */
    private int lastIndex = -1;
    /**
     * Holds only the buttons, not the separators, so an index here differs from the child index in
     * bottomLayout.
     */
    private List<ImageView> mButtons = new ArrayList<ImageView>();
    private LinearLayout bottomLayout;
    public View separator;

    public FacePanelTabs(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(FacePanelView.bottomColor);

        LinearLayout outLayout = new LinearLayout(getContext());
        outLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FacePanelView.bottomTabsHeight));
        outLayout.setOrientation(LinearLayout.VERTICAL);
        addView(outLayout);

        // 顶部分隔区域
        ViewGroup.LayoutParams sliderLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, BasicUiUtils.dip2px(getContext(), 0.3f));
        separator = new View(getContext());
        separator.setBackgroundColor(getContext().getResources().getColor(R.color.face_bottom_bar_slider_color));
        separator.setLayoutParams(sliderLayoutParams);
        // Hidden by default.
        separator.setVisibility(View.GONE);
        outLayout.addView(separator);


        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FacePanelView.bottomTabsHeight, 1.0f));
        outLayout.addView(bottomLayout);
    }


    /**
     * 初始化只有默认的emoji图标
     */
    public void initDefaultButton(){
        // Uses index 0 directly, so it expects an empty strip.
        addButton(0, R.drawable.emoji_base_selector_item, null, true);

        // 加分割线
        addVSlider();
    }

    /**
     * 清除所有按钮
     */
    public void removeButton(){
        bottomLayout.removeAllViews();
        // Indexes restart at 0 after this, but lastIndex is kept, so selecting the previous index
        // again sends no callback.
        mButtons.clear();
    }


    /**
     * 添加在尾部
     */
    public void appendButton(int resId, String url ){
        addVSlider();
        // Using the current count as the index keeps the tags consecutive; the separator goes
        // before the new button.
        addButton(mButtons.size(), resId, url );
    }

    /**
     *  添加包尽可能大的图片
     */
    public void appendButton(int resId, String url, boolean isFill){
        addVSlider();
        addButton(mButtons.size(), resId, url, isFill );
    }


    // 非填充的图像
    public void addButton(int curCount, int resId, String url) {
        addButton(curCount, resId, url, false);
    }

    public void addButton(int curCount, int resId, String url, boolean isFill) {
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(FacePanelView.bottomButtonWidth, FacePanelView.bottomTabsHeight);
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(p);
        if(isFill){
            // Raw pixel padding, not dp; filled buttons get 15 px top and bottom instead of 10.
            image.setPadding(20, 15, 20, 15);
        }else{
            image.setPadding(20, 10, 20, 10);
        }
        image.setTag(Integer.valueOf(curCount));

        if (resId > 0) {
            image.setImageResource(resId);
        }
        // A resource and a url can both be set; the cached image is requested after the resource
        // is applied.
        if (url != null) {
            ImageCache.getInstance().displayImage(url, image);
        }

        bottomLayout.addView(image);
        mButtons.add(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab((Integer) v.getTag());
            }
        });
    }

    public void clearButtonsAndData(){
        removeButton();
        // Also trims FacePanelData to its first two pages.
        FacePanelData.getInstance().removeDyanFaceListData();
    }

    public void addVSlider() {
        ViewGroup.LayoutParams sliderLayoutParams = new ViewGroup.LayoutParams(BasicUiUtils.dip2px(getContext(), 0.3f), FacePanelView.bottomTabsHeight);
        View separator = new View(getContext());
        separator.setBackgroundColor(getContext()
                .getResources()
                .getColor(R.color.face_bottom_bar_slider_color));
        separator.setLayoutParams(sliderLayoutParams);
        bottomLayout.addView(separator);
    }

    public void setCurrentTab(int index) {
        // With more than two buttons, the last two never become selected and never notify. With 5
        // buttons, indexes 3 and 4 return here.
        if( index >= mButtons.size() - 2 && mButtons.size() > 2){

            // 如果是包管理按钮
            if(index == mButtons.size() - 1){

            }else{
                // 如果是设置按钮
            }
            return;
        }

        resetButtons();
        // An index outside mButtons throws IndexOutOfBoundsException.
        ImageView button = mButtons.get(index);
        button.setSelected(true);
        button.setBackgroundColor(FacePanelView.bgColor);

        Integer tag = (Integer) button.getTag();
        // Choosing the same tab again re-highlights it without a callback.
        if (lastIndex != tag.intValue()) {
            lastIndex = tag.intValue();
            if (onTabChangeListener != null) {
                onTabChangeListener.onTabChange(button, lastIndex);
            }
        }

    }

    private void resetButtons() {
        for (ImageView button : mButtons) {
            button.setBackgroundColor(FacePanelView.bottomColor);
            button.setSelected(false);
        }
    }

    public OnTabChangeListener getOnTabChangeListener() {
        return onTabChangeListener;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public static interface OnTabChangeListener {
        void onTabChange(View view, int position);
    }

}
