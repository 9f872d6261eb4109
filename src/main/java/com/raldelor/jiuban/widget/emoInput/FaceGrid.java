/*
 * GridView of FaceItems whose cell size depends on the column count. setNumColumns works out image
 * and caption heights from the static sizes in FacePanelView, so a FacePanelView must have been
 * initialised first. setNumColumns must also be called after construction, or the cells get zero
 * heights. Emoji items show a local drawable and hide the caption. Other items load a thumbnail
 * through ImageCache and show face_name.
 */
package com.raldelor.jiuban.widget.emoInput;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

public class FaceGrid extends GridView {

    private FaceGridAdapter adapter = null;

    public FaceGrid(Context context, FaceItem[] datas) {
        super(context);
        adapter = new FaceGridAdapter(datas);
        setAdapter(adapter);
        setSelector(getResources().getDrawable(R.drawable.btn_emote_selector));
    }


    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Guards calls made before the constructor has assigned the adapter.
        if (adapter != null) {
            adapter.setNumColumns(numColumns);
            adapter.notifyDataSetChanged();
        }
    }

    private static class FaceGridAdapter extends BaseAdapter {
        private int mNumColumns = 1;
        private int columnH = 0;
        private int columnTH = 0;  // text的高度
        private FaceItem[] data = null;

        public FaceGridAdapter(FaceItem[] data) {
            this.data = data;
        }

        public void setNumColumns(int mNumColumns) {
            this.mNumColumns = mNumColumns;
            // With 7 columns there are three rows in faceViewHeight less two dp_5 margins: 435 and
            // 15 give (435 - 30) / 3 = 135. Otherwise there are two rows in 85% of the height,
            // each with a caption of 7.5%: 435 gives (369.75 - 30) / 2 = 169 and 65.25 / 2 = 32
            // after truncation. columnTH stays 0 in the 7-column case.
            if( mNumColumns == 7){
                columnH = (FacePanelView.faceViewHeight - FacePanelView.dp_5 * 2 ) / 3;
            }else{
                // 这个分页下存在text所以显示不同
                columnH = (int) ((FacePanelView.faceViewHeight * 0.85 - FacePanelView.dp_5 * 2) / 2);
                columnTH = (int) ((FacePanelView.faceViewHeight * 0.15 ) / 2);
            }
        }


        @Override
        public int getCount() {
            // data must be non-null; a null array throws here.
            return data.length;
        }


        @Override
        public FaceItem getItem(int position) {
            return data[position];
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FaceItem data = getItem(position);

            // Sizes are read only when a cell is created, so recycled cells keep the heights they
            // were built with.
            if (convertView == null) {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                convertView = linearLayout;


                AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(p);


                // ImageView图片
                ImageView image = new ImageView(parent.getContext());
                int dp6 = BasicUiUtils.dip2px(parent.getContext(), 6);
                image.setPadding(dp6, dp6, dp6, dp6);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setLayoutParams(new LinearLayout.LayoutParams(columnH, columnH));
                linearLayout.addView(image);


                // text文字
                TextView text = new TextView(parent.getContext());
                text.setText("示例哈哈");
                text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, columnTH));
                // Font size is 85% of the caption height, in pixels.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, columnTH * 0.85f);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(parent.getResources().getColor(R.color.black));
                linearLayout.addView(text);
            }


            LinearLayout linearLayout = (LinearLayout) convertView;
            // The tag is replaced on every bind, so it always holds the item currently shown.
            linearLayout.setTag(data);


            // Child order is fixed at creation: image first, caption second.
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            TextView textView = (TextView)linearLayout.getChildAt(1);

            // 如果是emoji表情
            if(data.faceType == FaceItem.FACE_TYPE.TYPE_EMOJI){
                //ImageView图片
                imageView.setImageResource(data.resId);

                // 隐藏text文字
                textView.setVisibility(View.GONE);
            }else{
                // 流加载
                textView.setVisibility(View.VISIBLE);
                // A thumburl containing the checked host is used unchanged; any other gets a
                // suffix, so "abc" becomes "abc_180x180.jpeg".
                ImageCache.getInstance().displayImage(data.thumburl + (data.thumburl.indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180" + ".jpeg"), imageView);

                //显示text文字
                textView.setText(data.face_name);
            }

            return convertView;
        }
    }

}
