/*
 * Plays a frame-by-frame animated emotion in an image view, then may hold a final result picture
 * before hiding itself. startEmojiAnim records the entity and message, shows the first frame and
 * schedules mAnimRunnable. The runnable reposts itself on mHandler, stepping through image URLs
 * loaded via ImageCache until the configured repeats are spent. It then picks one ending by entity
 * type: a single result frame, a composite of three card images, or three slot images drawn onto a
 * background, each held for the result duration. Card and slot pieces are fetched while frames
 * play and kept in sparse arrays keyed by position; a composite is drawn only when all pieces are
 * loaded and the result phase has begun. stopEmojiAnim cancels the runnable, drops the cached
 * pieces and hides the view.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.raldelor.jiuban.api.bean.AnimEmotion;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.EmotionMessage;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.List;

public class AvatarEmotionView extends ImageView {
    private static final String TAG = "AvatarEmotionView";
    /**
     * Marker stored as the view tag (a Long) while no emotion is playing; set at construction and
     * by every stop.
     */
    private static final long NONE_EMOTION_USERID = -1;
    private static final int POKER_COUNT = 3;   //扑克个数
    private static final int SLOT_COUNT = 3;

    /**
     * Handler bound to the thread that creates the view; every frame step and result hold is
     * posted on it, so removeCallbacks in stopEmojiAnim cancels any pending step.
     */
    private final Handler mHandler = new Handler();
    private AnimEmotion.EmotionEntity mData;
    /**
     * Current pass, counted from 1; the runnable keeps stepping frames while this is at most the
     * entity's repeat count.
     */
    private int mRepeatCount = 0;
    private int mIndex = 0;
    /**
     * Image index of the single result frame for the extended type; zeroed once shown so that the
     * next run ends the animation.
     */
    private int mResultIndex = 0;
    private int mDelay = 0;

    private List<Integer> mPokers;
    private List<Integer> mSlots;

    /**
     * Loaded card bitmaps keyed by position 0..2 in the sorted card list, not by image index.
     */
    private SparseArray<Bitmap> mPokerImgs = new SparseArray<>();
    private SparseArray<Bitmap> mSlotImgs = new SparseArray<>();

    /**
     * Background for the slot result, taken from the entity's last image; the slot composite waits
     * until this is non-null.
     */
    private Bitmap bmSlotSpace = null;
    /**
     * 用于扑克、拉霸时，判断之前是否充值过操作
     */
    private boolean isShowResult = false;

    public AvatarEmotionView(Context context) {
        super(context);
        init();
    }

    public AvatarEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarEmotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvatarEmotionView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setTag(NONE_EMOTION_USERID);
    }

    public void startEmojiAnim(AnimEmotion.EmotionEntity data, EmotionMessage emojiInfo) {
        // mData must be set before isValidImgIndexes runs below, because the validity check reads
        // the image list size from it.
        mData = data;
        stopEmojiAnim();
        // Integer milliseconds per frame: the total duration is split over every frame of every
        // pass. For example, 1200 ms with 2 repeats, 8 images and start 2 gives 1200 / (2 * 6) =
        // 100 ms.
        mDelay = mData.getAnimationDuration() / (mData.getRepeatCount() * (mData.getImgs().size() - mData.getAnimationIndexStart()));
        mRepeatCount = 1;
        mIndex = mData.getAnimationIndexStart();

        // An end index of 0 means the last image. This writes back into the passed entity, which
        // is the same object as mData.
        data.setAnimationIndexEnd(mData.getAnimationIndexEnd() == 0 ? mData.getImgs().size() - 1 : mData.getAnimationIndexEnd());
        mResultIndex = emojiInfo.getResultIndex();
        // A list with a null entry or an index outside the image list is dropped, so later get
        // calls on the image list stay in range.
        mPokers = isValidImgIndexes(emojiInfo.getPokers()) ? emojiInfo.getPokers() : null;
        mSlots = isValidImgIndexes(emojiInfo.getSlots()) ? emojiInfo.getSlots() : null;

        setVisibility(View.VISIBLE);
        // The first frame is shown asynchronously; the bitmap is set whenever loading completes,
        // which may be after later frames were requested.
        ImageCache.getInstance().loadImage(mData.getImgs().get(mIndex), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setImageBitmap(loadedImage);
            }
        });
        mIndex++;
        //预加载扑克牌
        preLoadPokers();
        //预加载拉霸资源
        preLoadSlots();
        // Pieces are requested before the first step so that they can arrive while the frames
        // play.
        mHandler.postDelayed(mAnimRunnable, mDelay);
    }

    private boolean isValidImgIndexes(List<Integer> indexes) {
        if (indexes == null) {
            return false;
        }
        int size = mData.getImgs().size();
        for (Integer index : indexes) {
            if (index == null || index < 0 || index >= size) {
                return false;
            }
        }
        return true;
    }

    public void stopEmojiAnim() {
        // Cancelling first stops a pending step from running after the reset. Clearing the flag
        // and the pieces lets the next start begin a fresh result phase.
        mHandler.removeCallbacks(mAnimRunnable);
        setTag(NONE_EMOTION_USERID);
        isShowResult = false;
        mPokerImgs.clear();
        mSlotImgs.clear();
        bmSlotSpace = null;
        setVisibility(View.GONE);
    }

    private Runnable mAnimRunnable = new Runnable() {
        @Override
        synchronized public void run() {
            // While still animating, the runnable shows mIndex, advances it, and wraps to the
            // start index after the end index, counting a pass. For example, with start 2 and end
            // 7, frames 2..7 repeat and each wrap increments mRepeatCount.
            if (mRepeatCount <= mData.getRepeatCount()) {
                // keep animation
                ImageCache.getInstance().loadImage(mData.getImgs().get(mIndex), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setImageBitmap(loadedImage);
                    }
                });

                mIndex++;
                if (mIndex > mData.getAnimationIndexEnd()) {
                    mIndex = mData.getAnimationIndexStart();
                    mRepeatCount++;
                }
                mHandler.postDelayed(mAnimRunnable, mDelay);
            } else {
                // Endings are tried in order. Each result branch reposts the runnable, and the
                // state it changes (mResultIndex zeroed, isShowResult set) makes the following run
                // fall through to stopEmojiAnim. A result index of 0 counts as no result.
                if (mData.getType() == AnimEmotion.TYPE_EMOTION_EX && mResultIndex > 0 && mResultIndex < mData.getImgs().size()) {
                    ImageCache.getInstance().loadImage(mData.getImgs().get(mResultIndex), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            setImageBitmap(loadedImage);
                        }
                    });
                    mHandler.postDelayed(mAnimRunnable, mData.getResultDuration());
                    mResultIndex = 0;
                } else if (mData.getType() == AnimEmotion.TYPE_EMOTION_POKER && mPokers != null && mPokers.size() == POKER_COUNT && !isShowResult) {
                    isShowResult = true;
                    checkOnPokerResult(true);
                } else if (mData.getType() == AnimEmotion.TYPE_EMOTION_SLOT && mSlots != null && mSlots.size() == SLOT_COUNT && !isShowResult) {
                    isShowResult = true;
                    checkOnSlotResult(true);
                } else {
                    stopEmojiAnim();
                }
            }

        }
    };


    /**
     * 预加载拉霸扑克牌
     */
    private void preLoadPokers() {
        if (mPokers != null && mPokers.size() == POKER_COUNT) {
            // Sorts the card indexes in place, so the composite runs left to right in ascending
            // image index.
            Collections.sort(mPokers);
            for (int i = 0; i < POKER_COUNT; i++) {
                ImageCache.getInstance().loadImage(mData.getImgs().get(mPokers.get(i)), new SimpleImageLoadingListener() {
                    @Override
                    synchronized public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Matches the loaded URI back to every position that uses it, so a
                        // repeated card fills each of its positions from one load.
                        for (int j = 0; j < mPokers.size(); j++) {
                            if (!TextUtils.equals(imageUri, mData.getImgs().get(mPokers.get(j)))) {
                                continue;
                            }
                            mPokerImgs.put(j, loadedImage);
                            // Passing false only redraws once the result phase has begun. This
                            // lets a late card update the shown composite without scheduling
                            // another step.
                            checkOnPokerResult(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 检索扑克牌结果
     *
     * @param firstTime 是否首次加载
     */
    private void checkOnPokerResult(boolean firstTime) {
        // Draws the composite only when all three cards are loaded and the result phase has been
        // entered; otherwise the current frame stays on screen.
        if (isShowResult && mPokerImgs.size() == POKER_COUNT) {
            Bitmap newBitmap = jointPokers(mPokerImgs.get(0), mPokerImgs.get(1), mPokerImgs.get(2));
            Logger.info(TAG, "AvatarEmotionView::checkOnPokerResult bitmap is null: %b", (newBitmap == null));
            if (newBitmap != null) {
                setImageBitmap(newBitmap);
            }
        }
        // Only the call from the runnable schedules the next step, after the result hold; load
        // callbacks never post.
        if (firstTime) {
            Logger.info(TAG, "AvatarEmotionView::checkOnPokerResult count: %d", mPokerImgs.size());
            mHandler.postDelayed(mAnimRunnable, mData.getResultDuration());
        }

    }

    private Bitmap jointPokers(Bitmap left, Bitmap middle, Bitmap right) {
        if (left == null || middle == null || right == null) {
            return null;
        }
        // The composite takes the left card's size; any part of the shifted side cards that falls
        // outside it is clipped.
        Bitmap result = Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The offset is a seventh of the width in integer pixels. For example, a 140 px width
        // gives 20: left is drawn at -20, middle at 0 and right at +20, each on top of the
        // previous one.
        float space = (float) (result.getWidth() / 7);
        canvas.drawBitmap(left, -space, 0.0f, null);
        canvas.drawBitmap(middle, 0f, 0f, null);
        canvas.drawBitmap(right, space, 0.0f, null);
        return result;
    }


    private void checkOnSlotResult(boolean firstTime) {
        // Needs the background as well as all three slot images.
        if (isShowResult && mSlotImgs.size() == SLOT_COUNT && bmSlotSpace != null) {
            Bitmap newBitmap = buildSlotResultImage();
            Logger.info(TAG, "AvatarEmotionView::checkOnPokerResult bitmap is null: %b", (newBitmap == null));
            if (newBitmap != null) {
                setImageBitmap(newBitmap);
            }
        }
        if (firstTime) {
            Logger.info(TAG, "AvatarEmotionView::checkOnSlotResult count: %d", mSlotImgs.size());
            mHandler.postDelayed(mAnimRunnable, mData.getResultDuration());
        }

    }

    private Bitmap buildSlotResultImage() {
        if (mSlotImgs.size() != SLOT_COUNT || bmSlotSpace == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bmSlotSpace.getWidth(), bmSlotSpace.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Draws the background first, then the three slot images at fixed pixel offsets 22 px
        // apart along y = 35.
        canvas.drawBitmap(bmSlotSpace, 0, 0, null);
        canvas.drawBitmap(mSlotImgs.get(0), 17f, 35f, null);
        canvas.drawBitmap(mSlotImgs.get(1), 39f, 35f, null);
        canvas.drawBitmap(mSlotImgs.get(2), 61f, 35f, null);
        return result;
    }

    /**
     * 预加载拉霸扑克牌
     */
    private void preLoadSlots() {
        if (mSlots != null && mSlots.size() == SLOT_COUNT) {
            for (int i = 0; i < SLOT_COUNT; i++) {
                // Unlike the cards, slot indexes are not sorted, so positions follow the message
                // order.
                ImageCache.getInstance().loadImage(mData.getImgs().get(mSlots.get(i)), new SimpleImageLoadingListener() {
                    @Override
                    synchronized public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        for (int j = 0; j < SLOT_COUNT; j++) {
                            if (!TextUtils.equals(imageUri, mData.getImgs().get(mSlots.get(j)))) {
                                continue;
                            }
                            mSlotImgs.put(j, loadedImage);
                            checkOnSlotResult(false);
                        }
                    }
                });
            }

            //预加载拉霸背景图
            int spaceImgIndex = mData.getImgs().size() - 1;
            // The background is always the entity's last image, and it is loaded only when a valid
            // three-slot list exists.
            ImageCache.getInstance().loadImage(mData.getImgs().get(spaceImgIndex)
                    , new SimpleImageLoadingListener() {
                        @Override
                        synchronized public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            bmSlotSpace = loadedImage;
                            checkOnSlotResult(false);
                        }
                    });
        }
    }
}
