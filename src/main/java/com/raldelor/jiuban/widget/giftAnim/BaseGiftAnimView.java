/*
 * Abstract base for gift animation views: every constructor calls initView, subclasses implement
 * starting and stopping, and setAnimDelegate stores the listener they report to.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseGiftAnimView extends RelativeLayout {
    /**
     * Holds null until setAnimDelegate is called.
     */
    protected GiftAnimListener delegate;
    protected E_ANIM_TYPE mAnimType;

    public BaseGiftAnimView(Context context) {
        super(context);
        initView(context);
    }

    public BaseGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseGiftAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BaseGiftAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs from the superclass constructor, before subclass field initializers, so subclass fields
     * still hold default values here.
     */
    abstract protected void initView(Context context);

    abstract public void startAnimation(GiftAnimItem item);

    abstract public void stopAnimation();

    abstract public void stopAnimation(boolean immediately);

    public void setAnimDelegate(GiftAnimListener delegate) {
        this.delegate = delegate;
    }
}
