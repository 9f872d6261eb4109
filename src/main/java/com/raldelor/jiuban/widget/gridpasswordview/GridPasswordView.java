package com.raldelor.jiuban.widget.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * Password entry shown as a row of PASSWORD_LENGTH boxes, one character per box. Typing goes to
 * an invisible EditText laid over the boxes; the boxes show the characters or a dot for each
 * while the password is hidden.
 */
public class GridPasswordView extends FrameLayout {

    private static final int PASSWORD_LENGTH = 6;
    private static final String MASK = "\u25CF";

    private EditText inputView;
    private TextView[] cells;
    private boolean passwordVisible = false;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int cellHeight = BasicUiUtils.dip2px(context, 44);
        int line = Math.max(1, BasicUiUtils.dip2px(context, 1));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(line, 0xFFCCCCCC);
        frame.setCornerRadius(BasicUiUtils.dip2px(context, 4));
        row.setBackgroundDrawable(frame);
        cells = new TextView[PASSWORD_LENGTH];
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFCCCCCC);
                row.addView(divider, new LinearLayout.LayoutParams(line, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            row.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1f));
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        inputView = new EditText(context);
        inputView.setBackgroundDrawable(null);
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setLongClickable(false);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCells();
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputMethod();
            }
        });
    }

    public void setPasswordType(PasswordType type) {
        int inputType;
        if (type == PasswordType.NUMBER) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        } else {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        inputView.setInputType(inputType);
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        refreshCells();
    }

    /**
     * The characters typed so far (may be shorter than getPassWordLength()).
     */
    public String getPassWord() {
        return inputView.getText().toString();
    }

    public int getPassWordLength() {
        return PASSWORD_LENGTH;
    }

    public void showInputMethod() {
        inputView.requestFocus();
        BasicUiUtils.showInputMethod(inputView);
    }

    private void refreshCells() {
        String text = getPassWord();
        for (int i = 0; i < cells.length; i++) {
            if (i < text.length()) {
                cells[i].setText(passwordVisible ? String.valueOf(text.charAt(i)) : MASK);
            } else {
                cells[i].setText("");
            }
        }
    }
}
