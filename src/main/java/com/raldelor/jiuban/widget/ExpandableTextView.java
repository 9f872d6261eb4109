package com.raldelor.jiuban.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;

/**
 * Text block that shows at most COLLAPSED_LINES lines. When the text is longer, a toggle under it
 * expands to the full text and collapses again.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;
    private static final String TEXT_EXPAND = "展开";
    private static final String TEXT_COLLAPSE = "收起";

    private TextView contentView;
    private TextView toggleView;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        contentView = new TextView(getContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setLineSpacing(0f, 1.2f);
        contentView.setMaxLines(COLLAPSED_LINES);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(getContext());
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(getResources().getColor(R.color.colorPrimary));
        toggleView.setGravity(Gravity.END);
        toggleView.setText(TEXT_EXPAND);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * New text always starts collapsed.
     */
    public void setText(CharSequence text) {
        expanded = false;
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        toggleView.setVisibility(GONE);
        // The line count is only known after the text view has been laid out.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateToggle();
            }
        });
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    private void updateToggle() {
        if (contentView.getLineCount() > COLLAPSED_LINES) {
            toggleView.setVisibility(VISIBLE);
            setExpanded(expanded);
        } else {
            toggleView.setVisibility(GONE);
        }
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        contentView.setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(expand ? TEXT_COLLAPSE : TEXT_EXPAND);
    }
}
