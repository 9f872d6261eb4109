/*
 * Shows one page of emotions as a five-column RecyclerView grid over a fixed array. The
 * constructor sets up a grid layout manager and an inner adapter. The adapter inflates one item
 * per emotion, the holder fills in its label and icon, and a tap passes the view and the emotion
 * to the grid's listener. The listener is read when the tap happens, so setting it after items are
 * bound still takes effect.
 */
package com.raldelor.jiuban.ui.room.emotion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.AnimEmotion;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.logUtils.Logs;

public class EmotionGrid extends RecyclerView {
    private static final String TAG = "EmotionGrid";

    private static final int EMOTION_GRID_SPAN = 5; //网格列数

    private OnEmotionItemClickListener listener;

    public EmotionGrid(Context context, AnimEmotion.EmotionEntity[] emotions) {
        super(context);
        EmotionGridAdapter adapter = new EmotionGridAdapter(this, emotions);
        setOverScrollMode(OVER_SCROLL_NEVER);
        GridLayoutManager layoutManager = new GridLayoutManager(context, EMOTION_GRID_SPAN);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setOnEmotionItemClickListener(OnEmotionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is an inner class that keeps its own reference to the grid, so each tap reads
     * the grid's current listener.
     */
    private class EmotionGridAdapter extends Adapter<EmotionHolder> {
        private AnimEmotion.EmotionEntity[] emotions;
        private EmotionGrid emotionGrid;

        public EmotionGridAdapter(EmotionGrid emotionGrid, AnimEmotion.EmotionEntity[] emotions) {
            this.emotions = emotions;
            this.emotionGrid = emotionGrid;
        }

        private View inflate(ViewGroup parent, int layoutRes) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }

        @Override
        public EmotionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflate(parent, R.layout.item_anim_emotion);
            itemView.setClickable(true);
            return new EmotionHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EmotionHolder holder, final int position) {
            // The entity is captured per bind, and a recycled holder gets a new click listener
            // each time it is rebound, so a tap always reports the emotion currently shown.
            final AnimEmotion.EmotionEntity data = emotions[position];
            holder.setData(data);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets the grid work without a listener; taps are then ignored.
                    if (emotionGrid.listener != null) {
                        emotionGrid.listener.onClickGift(v, data);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count follows the array length, so an empty page shows no cells.
            return emotions.length;
        }
    }

    class EmotionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView imgEmotion;

        @BindView(R.id.tv_emotion)
        TextView tvEmotion;


        public EmotionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(AnimEmotion.EmotionEntity entity) {
            Logs.d(TAG, "EmotionGrid::setData");
            tvEmotion.setText(entity.getName());

            // Picks the icon string by indexing the entity's image list with getIconImageIndex,
            // then hands it to ImageCache to load into the ImageView.
            int index = entity.getIconImageIndex();
            String icon = entity.getImgs().get(index);
            ImageCache.getInstance().displayImage(icon, imgEmotion);
        }
    }

    public interface OnEmotionItemClickListener {
        void onClickGift(View v, AnimEmotion.EmotionEntity entity);

    }
}
