/*
 * Lays out a list of emotions as swipeable pages. setEmotions copies the list, and initGrid cuts
 * it into pages of at most fifteen (three rows of five); each page is an EmotionGrid added to a
 * ViewPager through EmotionPagerAdapter. A page indicator is tied to the pager and shown only when
 * there is more than one page. The panel stores the click listener so grids built later receive
 * it, and setting the listener also updates grids that already exist.
 */
package com.raldelor.jiuban.ui.room.emotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.AnimEmotion.EmotionEntity;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.viewpager.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmotionPanelView extends LinearLayout {
    private static final String TAG = "EmotionPanelView";

    private static final int EMOTION_GRID_SPAN = 5; //网格列数
    private static final int EMOTION_GRID_ROW = 3; //网格行数

    private ViewPageIndicator emotion_pager_indicator;
    private ViewPager emotion_pager;
    /**
     * Copy of the last list passed to setEmotions; it is cleared and refilled, so later additions
     * or removals in the caller's list do not reach it.
     */
    private List<EmotionEntity> emotionList = new ArrayList<>();
    private EmotionPagerAdapter emotionPagerAdapter = new EmotionPagerAdapter();

    private EmotionGrid.OnEmotionItemClickListener listener;
    /**
     * setGrids hands this same list object to the pager adapter, so clearing it in initGrid also
     * empties the adapter's pages until they are rebuilt.
     */
    private List<EmotionGrid> grids = new ArrayList<>();

    public EmotionPanelView(Context context) {
        super(context);
        init(context);
    }

    public EmotionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmotionPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EmotionPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        Logs.d(TAG, "EmotionPanelView::init");
        inflate(context, R.layout.layout_emotion_grid, this);
        emotion_pager_indicator = (ViewPageIndicator) findViewById(R.id.emotion_pager_indicator);
        emotion_pager = (ViewPager) findViewById(R.id.emotion_pager);
        // Until setEmotions runs, the adapter's grid list is empty, so the pager has zero pages.
        emotion_pager.setAdapter(emotionPagerAdapter);
        emotion_pager_indicator.setViewPager(emotion_pager);
    }

    public void setOnEmotionItemClickListener(EmotionGrid.OnEmotionItemClickListener listener) {
        Logs.d(TAG, "EmotionPanelView::setOnEmotionItemClickListener");
        this.listener = listener;
        for (EmotionGrid grid : grids) {
            grid.setOnEmotionItemClickListener(listener);
        }
    }

    public void setEmotions(List<EmotionEntity> emotions) {
        Logs.d(TAG, "EmotionPanelView::setEmotions");
        emotionList.clear();
        emotionList.addAll(emotions);
        initGrid();
    }

    private void initGrid() {
        Logs.d(TAG, "EmotionPanelView::initGrid");
        grids.clear();
        int eachGridChildMaxSize = EMOTION_GRID_ROW * EMOTION_GRID_SPAN; //每个网格能容纳的子元素最大数量
        // Ceiling division. For example, 32 emotions give 32 / 15 = 2 full pages plus a remainder
        // of 2, so gridCount is 3; an empty list gives 0 pages.
        int gridCount = emotionList.size() / eachGridChildMaxSize; //需要分页的总数
        if (emotionList.size() % eachGridChildMaxSize > 0) {
            gridCount += 1;
        }

        int totalSize = emotionList.size();
        EmotionEntity[] totalEmotion = new EmotionEntity[totalSize];
        emotionList.toArray(totalEmotion);
        for (int i = 0; i < gridCount; i++) {
            EmotionEntity[] currentGridData;
            // Only the last page can come up short. With 32 items, page 2 has (2+1)*15 = 45 > 32,
            // so it copies indexes 30 to 31, length 2; exactly 30 items never take this branch.
            if (((i + 1) * eachGridChildMaxSize) > totalSize) {
                int start = i * eachGridChildMaxSize;
                int end = totalSize;
                int copyLength = end - start;
                currentGridData = new EmotionEntity[copyLength];
                System.arraycopy(totalEmotion, start, currentGridData, 0, currentGridData.length);
            } else {
                currentGridData = new EmotionEntity[eachGridChildMaxSize];
                System.arraycopy(totalEmotion, i * eachGridChildMaxSize, currentGridData, 0, eachGridChildMaxSize);
            }

            EmotionGrid emotionGrid = new EmotionGrid(getContext(), currentGridData);
            // Uses the listener stored on the panel, which is still null if none has been set yet.
            emotionGrid.setOnEmotionItemClickListener(listener);
            grids.add(emotionGrid);
        }

        emotionPagerAdapter.setGrids(grids);
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and re-create
        // every page instead of reusing old grids.
        emotionPagerAdapter.notifyDataSetChanged();
        emotion_pager.setCurrentItem(0);
        emotion_pager_indicator.notifyDataSetChanged();
        if (grids.size() > 1) {
            emotion_pager_indicator.setVisibility(VISIBLE);
        } else {
            emotion_pager_indicator.setVisibility(GONE);
        }
    }

    private static class EmotionPagerAdapter extends PagerAdapter {
        private List<EmotionGrid> grids = new ArrayList<>();

        public void setGrids(List<EmotionGrid> grids) {
            this.grids = grids;
        }

        @Override
        public int getCount() {
            return grids.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is the prebuilt EmotionGrid view itself; it is added to the container and
            // returned as the key that isViewFromObject compares by identity.
            View view = grids.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
