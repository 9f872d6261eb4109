/*
 * LinearLayout that reports every size change to one optional listener. It passes the new and old
 * width and height after the superclass has handled the change. On the first layout, the old sizes
 * are 0. With no listener set, changes are ignored.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

  private OnResizeListener mListener;

  public void setOnResizeListener(OnResizeListener l) {
    mListener = l;
  }

  public ResizeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (null != mListener) {
      mListener.OnResize(w, h, oldw, oldh);
    }
  }

  public interface OnResizeListener {
    void OnResize(int w, int h, int oldw, int oldh);
  }
}
