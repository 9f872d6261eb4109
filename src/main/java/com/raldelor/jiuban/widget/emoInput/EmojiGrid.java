/*
 * Splits FaceManager's tag list into pages of GridViews, each 7 columns wide and holding up to 21
 * faces. Each page's adapter shares the whole list and shows only its slice, starting at the page
 * index times PAGE_SIZE. Callers get pages through getView and a single click listener for all of
 * them through setOnItemClickListener.
 */
package com.raldelor.jiuban.widget.emoInput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.List;

public class EmojiGrid {


    /**
     * Faces per page: 3 rows of 7 columns.
     */
    public static final int PAGE_SIZE = 3 * 7;  // 3行７列

    private GridView[] grids;
    private EmojiAdapter[] adapters;
    private FaceManager fm = FaceManager.getInstance();
    /**
     * Field initializers run before the constructor body, so the tags are fetched once, before the
     * page count is worked out.
     */
    private List<String> tagList = fm.getTags();
    private int pageCount;



    public EmojiGrid(Context context) {

        int gifFaceCount = tagList == null ? 0 : tagList.size() ;
        // Ceiling division. 45 tags give 45/21 = 2 with a remainder of 3, so 3 pages. 0 tags give
        // 0 pages and empty arrays.
        pageCount = gifFaceCount / PAGE_SIZE;
        if((gifFaceCount % PAGE_SIZE) > 0){
            pageCount++;
        }

        grids = new GridView[pageCount];
        adapters = new EmojiAdapter[pageCount];

        for (int i = 0; i < pageCount; i++) {
            grids[i] = new GridView(context);
            grids[i].setNumColumns(7);
            int dp10 = BasicUiUtils.dip2px(context, 10);
            grids[i].setPadding(dp10 , dp10, dp10, dp10 );
            grids[i].setVerticalScrollBarEnabled(false);
            grids[i].setVerticalFadingEdgeEnabled(false);
            adapters[i] = new EmojiAdapter(fm);
            // Page 2 starts at list index 42.
            adapters[i].setData(i * PAGE_SIZE, tagList);
            grids[i].setAdapter(adapters[i]);
            // The page index is kept on the grid, because item positions that reach listeners are
            // counted within the page.
            grids[i].setTag(Integer.valueOf(i));
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public View getView(int index) {
        // index must be in 0..pageCount-1, or an ArrayIndexOutOfBoundsException is thrown.
        return grids[index];
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        for (GridView grid : grids) {
            grid.setOnItemClickListener(listener);
        }
    }

    private static class EmojiAdapter extends BaseAdapter {

        private List<String> data;
        private int startIndex;
        private FaceManager fm;

        EmojiAdapter(FaceManager fm) {
            this.fm = fm;
        }

        public void setData(int startIndex, List<String> data) {
            this.startIndex = startIndex;
            this.data = data;
        }

        @Override
        public int getCount() {
            int count = data == null ? 0 : data.size();
            if (count <= 0) {
                return 0;
            }
            // With 45 tags, startIndex 42 leaves 3 items. startIndex 21 leaves 24, which is capped
            // to 21.
            int ret = count - startIndex;
            if (ret <= 0) {
                return 0;
            }
            return ret > PAGE_SIZE ? PAGE_SIZE : ret;
        }


        @Override
        public String getItem(int position) {
            // position is counted within the page; adding startIndex gives the index in the shared
            // list.
            return data.get(position + startIndex);
        }


        @Override
        public long getItemId(int index) {
            return index;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ImageView image = new ImageView(parent.getContext());
                convertView = image;
                int dp6 = BasicUiUtils.dip2px(parent.getContext(), 6);
                image.setPadding(dp6, dp6, dp6, dp6);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                int screenWidth = BasicUiUtils.getScreenPixWidth(parent.getContext());
                // Seven equal square cells. For example, a 1080 px screen with dp6 = 18 gives
                // (1080 - 36) / 7 = 149 px.
                int emojiViewWidth = (screenWidth - dp6 * 2) / 7;
                image.setLayoutParams(new AbsListView.LayoutParams(emojiViewWidth, emojiViewWidth));
            }
            // Recycled views are always the ImageViews built above.
            ImageView iv = (ImageView) convertView;
            iv.setImageResource(fm.tagToResId(getItem(position)));
            return convertView;
        }
    }

}
