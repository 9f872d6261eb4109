package com.raldelor.jiuban.widget.emoInput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The face area of a FacePanelView: the current tab's faces split into FaceGrid pages (emoji 3
 * rows of 7, others 2 rows of 4) in a ViewPager, with page dots underneath. A tapped face goes to
 * the panel's OnItemFaceClick.
 */
public class FaceView extends LinearLayout {

    private static final int EMOJI_COLUMNS = 7;
    private static final int EMOJI_PAGE_SIZE = 3 * EMOJI_COLUMNS;
    private static final int GIF_COLUMNS = 4;
    private static final int GIF_PAGE_SIZE = 2 * GIF_COLUMNS;

    private final FacePanelView panelView;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<View> pages = new ArrayList<>();
    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public FaceView(Context context, FacePanelView panelView) {
        super(context);
        this.panelView = panelView;
        setOrientation(VERTICAL);

        viewPager = new ViewPager(context);
        viewPager.setAdapter(pagerAdapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, FacePanelView.faceViewHeight));

        indicator = new LinearLayout(context);
        indicator.setOrientation(HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, FacePanelView.bottomIndicatorHeight));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Shows these faces from the first page on. All items are expected to be of one type.
     */
    public void setData(FaceItem[] data) {
        pages.clear();
        if (data != null && data.length > 0) {
            boolean emoji = data[0].faceType == FaceItem.FACE_TYPE.TYPE_EMOJI;
            int pageSize = emoji ? EMOJI_PAGE_SIZE : GIF_PAGE_SIZE;
            int columns = emoji ? EMOJI_COLUMNS : GIF_COLUMNS;
            for (int start = 0; start < data.length; start += pageSize) {
                FaceItem[] pageData = Arrays.copyOfRange(data, start, Math.min(data.length, start + pageSize));
                pages.add(buildPage(pageData, columns));
            }
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        buildIndicator();
        updateIndicator(0);
    }

    private View buildPage(final FaceItem[] pageData, int columns) {
        FaceGrid grid = new FaceGrid(getContext(), pageData);
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setPadding(FacePanelView.dp_5, FacePanelView.dp_5, FacePanelView.dp_5, FacePanelView.dp_5);
        grid.setVerticalScrollBarEnabled(false);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FacePanelView.OnItemFaceClick listener = panelView == null ? null : panelView.getOnItemFaceClick();
                if (listener != null && position >= 0 && position < pageData.length) {
                    listener.onItemClick(pageData[position]);
                }
            }
        });
        return grid;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (pages.size() <= 1) {
            return;
        }
        int size = BasicUiUtils.dip2px(getContext(), 6);
        int margin = BasicUiUtils.dip2px(getContext(), 3);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            indicator.addView(dot, lp);
        }
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.GRAY : Color.LTGRAY);
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
