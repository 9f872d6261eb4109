/*
 * Vertical face panel, built in order: a hairline, the FaceView area, a hairline, then the
 * FacePanelTabs strip. initHeight fills static sizes that FaceGrid and FacePanelTabs read, and
 * each new instance overwrites them from its own context. Selecting a tab loads the FacePanelData
 * page at the same index into faceView.
 */
package com.raldelor.jiuban.widget.emoInput;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

public class FacePanelView extends LinearLayout implements FacePanelTabs.OnTabChangeListener {

    private FacePanelTabs facePanelTabs;
    private OnItemFaceClick onItemFaceClick = null;
    public Button sendBtn;
    private FaceView faceView;

    public FacePanelView(Context context) {
        super(context);
        init(context);
    }

    public FacePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FacePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Static and shared by every instance; they stay 0 until the first panel has been initialised.
     */
    public static int faceViewHeight = 0; // face子view高度
    public static int facePanelHeight = 0; //FacePanel高度
    public static int bottomIndicatorHeight = 0; //切换页面指示器高度
    public static int bottomTabsHeight = 0; //底部按钮高度
    public static int bottomButtonWidth = 0; //底部按钮的宽度

    // 前景,背景以及bottom底部的内容
    public static int bgColor = 0xFFDADADA;
    public static int bottomColor = 0xFFF9F9F9;
    public static int dp_5 = 0;

    private void initHeight(Context context){
        // 表情面板的高度
        facePanelHeight = BasicUiUtils.dip2px(context, 195);

        // 表情视图的高度
        faceViewHeight = BasicUiUtils.dip2px(context, 145);

        // 指示器的高度
        bottomIndicatorHeight = BasicUiUtils.dip2px(context, 15);

        // 底部bar栏tab的高度
        bottomTabsHeight = BasicUiUtils.dip2px(context, 35);

        // 表情设置按钮的宽度
        bottomButtonWidth = BasicUiUtils.dip2px(context, 60);

        // 5DP
        dp_5 = BasicUiUtils.dip2px(context, 5);
    }

    private void init(Context context) {
        // Must run first, because the views built below read these sizes.
        initHeight(context);

        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        // 顶部分隔区域
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BasicUiUtils.dip2px(getContext(), 0.3f));
        llp1.setMargins(0, 0, 0, BasicUiUtils.dip2px(getContext(), 5f));
        View separator = new View(getContext());
        separator.setBackgroundColor(getContext().getResources().getColor(R.color.face_bottom_bar_slider_color));
        separator.setLayoutParams(llp1);
        addView(separator);


        // 表情主体区面板
        faceView = new FaceView(getContext(), this);
        // The face area holds the 145 dp view plus the 15 dp indicator, 160 dp in all.
        LinearLayout.LayoutParams faceViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, faceViewHeight + bottomIndicatorHeight);
        faceView.setLayoutParams(faceViewParams);
        addView(faceView);

        ViewGroup.LayoutParams separatorLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BasicUiUtils.dip2px(getContext(), 0.3f));
        View topSeparator = new View(getContext());
        topSeparator.setBackgroundColor(getContext().getResources().getColor(R.color.face_bottom_bar_slider_color));
        topSeparator.setLayoutParams(separatorLayoutParams);
        addView(topSeparator);

        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                bottomTabsHeight);
        bottomLayout.setLayoutParams(llp2);
        addView(bottomLayout);

        // 底部表情按钮区域
        facePanelTabs = new FacePanelTabs(getContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomTabsHeight, 1.0f);
        facePanelTabs.setHorizontalScrollBarEnabled(false);
        facePanelTabs.setHorizontalFadingEdgeEnabled(false);
        facePanelTabs.setLayoutParams(p);
        facePanelTabs.setOnTabChangeListener(this);
        bottomLayout.addView(facePanelTabs);

        // 初始化底部button
        initButtons();
        // Skipped in the layout editor, because selecting tab 0 calls onTabChange, which loads
        // FacePanelData.
        if (!isInEditMode()) {
            // 当前设置第一个选中
            facePanelTabs.setCurrentTab(0);
        }
    }


    public interface OnItemFaceClick {
        void onItemClick(FaceItem item);
    }

    public void initButtons(){
        facePanelTabs.initDefaultButton();
        // initDefaultButton already adds one separator, so a second one follows the default
        // button.
        facePanelTabs.addVSlider();
    }

    private void initData() {
        // In the layout editor no data is loaded and page 0 is never read.
        if (isInEditMode()) {
            return;
        }
        FaceItem[] data = FacePanelData.getInstance().get(0);
        faceView.setData(data);
    }


    public void reset() {
        // Appends the default button again without clearing the strip first.
        initButtons();
    }

    @Override
    public void onTabChange(View view, int position) {
        // position is both the tab index and the page index; a tab with no loaded page throws
        // IndexOutOfBoundsException.
        FaceItem[] data = FacePanelData.getInstance().get(position);
        faceView.setData(data);
    }

    /**
     * 设置只需要显示默认表情
     */
    public void setOnlyDefaultFace(boolean onlyShowDefaultFace) {
        // Selects the emoji tab; if it is already selected, nothing is reloaded.
        facePanelTabs.setCurrentTab(0);
    }

    public OnItemFaceClick getOnItemFaceClick() {
        return onItemFaceClick;
    }

    public void setOnItemFaceClick(OnItemFaceClick onItemFaceClick) {
        this.onItemFaceClick = onItemFaceClick;
    }

}
