package com.raldelor.jiuban.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * Row of equally wide, outlined segments of which one is filled (selected). A tap selects the
 * segment and tells the OnSegmentChangedListener; selecting from code (setSelectedIndex, or a page
 * change of the ViewPager given to setViewPager) only moves the highlight.
 */
public class SegmentControlView extends LinearLayout {

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int index);
    }

    private String[] texts = new String[0];
    private int selectedIndex = 0;
    private int color;
    private OnSegmentChangedListener onSegmentChangedListener;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectedIndex(position);
        }
    };

    public SegmentControlView(Context context) {
        super(context);
        init();
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegmentControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        color = getResources().getColor(R.color.colorPrimary);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(BasicUiUtils.dip2px(getContext(), 4));
        frame.setStroke(Math.max(1, BasicUiUtils.dip2px(getContext(), 1)), color);
        frame.setColor(Color.TRANSPARENT);
        setBackgroundDrawable(frame);
        int pad = Math.max(1, BasicUiUtils.dip2px(getContext(), 1));
        setPadding(pad, pad, pad, pad);
    }

    public void setTexts(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        removeAllViews();
        int hPad = BasicUiUtils.dip2px(getContext(), 14);
        int vPad = BasicUiUtils.dip2px(getContext(), 4);
        for (int i = 0; i < this.texts.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(this.texts[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(hPad, vPad, hPad, vPad);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSegmentClick(index);
                }
            });
            addView(tv);
        }
        selectedIndex = 0;
        refreshSegments();
    }

    public int getCount() {
        return texts.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= texts.length) {
            return;
        }
        selectedIndex = index;
        refreshSegments();
    }

    /**
     * The highlight follows the pager's selected page from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            setSelectedIndex(viewPager.getCurrentItem());
        }
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.onSegmentChangedListener = listener;
    }

    private void onSegmentClick(int index) {
        if (index == selectedIndex) {
            return;
        }
        setSelectedIndex(index);
        if (onSegmentChangedListener != null) {
            onSegmentChangedListener.onSegmentChanged(index);
        }
    }

    private void refreshSegments() {
        float radius = BasicUiUtils.dip2px(getContext(), 3);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            tv.setSelected(selected);
            tv.setTextColor(selected ? Color.WHITE : color);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(color);
                float l = i == 0 ? radius : 0f;
                float r = i == count - 1 ? radius : 0f;
                fill.setCornerRadii(new float[]{l, l, r, r, r, r, l, l});
                tv.setBackgroundDrawable(fill);
            } else {
                tv.setBackgroundDrawable(null);
            }
        }
    }
}
