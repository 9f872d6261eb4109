package com.galnoro.uibase.widget.pulltoloadview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The placeholder over an empty list: a loading spinner, a network error with tap-to-retry, or the
 * no-data image and message; hidden otherwise.
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private static final String DEFAULT_NO_DATA = "暂无数据";
    private static final String DEFAULT_ERROR = "加载失败，点击重试";

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView messageView;
    private int state = HIDE_LAYOUT;
    private int imageRes;
    private String noDataMessage = DEFAULT_NO_DATA;
    private String errorMessage = DEFAULT_ERROR;
    private View.OnClickListener retryListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, pad);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == NETWORK_ERROR && retryListener != null) {
                    setState(NETWORK_LOADING);
                    retryListener.onClick(v);
                }
            }
        });
        setState(HIDE_LAYOUT);
    }

    /** Called when the error placeholder is tapped; the layout shows loading meanwhile. */
    public void setOnRetryClick(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setImage(int resId) {
        imageRes = resId;
        if (state == NODATA) {
            applyImage();
        }
    }

    public void setNoDataMessage(String message) {
        noDataMessage = message == null ? "" : message;
        if (state == NODATA) {
            messageView.setText(noDataMessage);
        }
    }

    public void setErrorMessage(String message) {
        errorMessage = message == null ? "" : message;
        if (state == NETWORK_ERROR) {
            messageView.setText(errorMessage);
        }
    }

    public int getState() {
        return state;
    }

    /** One of NETWORK_ERROR, NETWORK_LOADING, NODATA, HIDE_LAYOUT. */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case NETWORK_ERROR:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                imageView.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText(errorMessage);
                break;
            case NETWORK_LOADING:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                messageView.setVisibility(GONE);
                break;
            case NODATA:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                applyImage();
                messageView.setVisibility(VISIBLE);
                messageView.setText(noDataMessage);
                break;
            case HIDE_LAYOUT:
            default:
                setVisibility(GONE);
                break;
        }
    }

    private void applyImage() {
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }
}
