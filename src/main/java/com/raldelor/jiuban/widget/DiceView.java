/*
 * Shows a short dice-rolling animation from drawable frames, then the face for a given number,
 * then hides. startDiceAnim checks the number and posts mAnimRunnable on mHandler. The runnable
 * cycles the rolling frames for three passes, swaps in the result face and holds it, and its next
 * run calls stopDiceAnim.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raldelor.jiuban.R;

public class DiceView extends ImageView {
    private static final String TAG = "DiceView";
    private static final long NONE_EMOTION_USERID = -1;

    private static final long ANIM_DURATION = 2000;   //骰子动画播放时间
    private static final int ANIM_REPEAT_TIME = 3;   //骰子动画播放循环次数
    private static final long HOLD_DURATION = 5000;   //结果停留时间

    private static final int ANIM_START_INDEX = 1;   //开始播放的骰子索引
    private static final int DICE_COUNT = 6;   //骰子点数上限

    private static final int[] DICE_ANIM_LIST = {R.drawable.shaizi_0,
            R.drawable.shaizi_1,
            R.drawable.shaizi_2,
            R.drawable.shaizi_3,
            R.drawable.shaizi_4,
            R.drawable.shaizi_5
    };

    private static final int[] DICE_LIST = {
            R.drawable.shaizi_6,
            R.drawable.shaizi_7,
            R.drawable.shaizi_8,
            R.drawable.shaizi_9,
            R.drawable.shaizi_10,
            R.drawable.shaizi_11
    };

    private int mDiceNumber = 0;   //骰子结果 1-6

    private final Handler mHandler = new Handler();

    private int mRepeatCount = 0;
    private int mIndex = 0;
    private long mDelay = 0;

    public DiceView(Context context) {
        super(context);
        init();
    }

    public DiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DiceView(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setTag(NONE_EMOTION_USERID);
    }

    public void startDiceAnim(int diceNumber) {
        mDiceNumber = diceNumber;
        stopDiceAnim();
        // Numbers outside 1..6 leave the view hidden, because stopDiceAnim has already run.
        if (mDiceNumber > DICE_COUNT || mDiceNumber < ANIM_START_INDEX) {
            return;
        }
        // 2000 / (3 * 6) = 111 ms per frame by long division, though each pass shows only frames 1
        // to 5.
        mDelay = ANIM_DURATION / (ANIM_REPEAT_TIME * DICE_ANIM_LIST.length);
        mRepeatCount = 1;
        mIndex = ANIM_START_INDEX;

        setVisibility(View.VISIBLE);
        setImageResource(DICE_ANIM_LIST[mIndex]);
        mIndex++;

        mHandler.postDelayed(mAnimRunnable, mDelay);
    }

    public void stopDiceAnim() {
        mHandler.removeCallbacks(mAnimRunnable);
        setTag(NONE_EMOTION_USERID);
        setVisibility(View.GONE);
    }

    private Runnable mAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRepeatCount <= ANIM_REPEAT_TIME) {
                // keep animation
                setImageResource(DICE_ANIM_LIST[mIndex]);

                mIndex++;
                // Wraps to index 1, so frame 0 of the rolling list is never shown; each wrap
                // counts a pass.
                if (mIndex >= DICE_ANIM_LIST.length) {
                    mIndex = ANIM_START_INDEX;
                    mRepeatCount++;
                }

                // After the third pass, the result face replaces the rolling frame in the same
                // run; for example, number 3 shows DICE_LIST[2]. The next run, 5000 ms later,
                // stops the view.
                if (mRepeatCount > ANIM_REPEAT_TIME) {
                    setImageResource(DICE_LIST[mDiceNumber - 1]);
                    mHandler.postDelayed(mAnimRunnable, HOLD_DURATION);
                } else {
                    mHandler.postDelayed(mAnimRunnable, mDelay);
                }
            } else {
                stopDiceAnim();
            }
        }
    };
}
