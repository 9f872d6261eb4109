package com.galnoro.uibase.widget.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page (the page title, the texts given with setTabTexts,
 * or the view of a ViewTabProvider adapter, optionally with icons), an indicator bar under the
 * current tab that follows the paging, an underline and dividers.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** A pager adapter implementing this supplies each tab's view. */
    public interface ViewTabProvider {
        View getTabView(int position);
    }

    /** setIconAndText mode: text only. */
    public static final int MODE_TEXT = 0;
    /** setIconAndText mode: icon above text. */
    public static final int MODE_ICON_AND_TEXT = 1;

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;
    private int lastScrollX = 0;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;

    private boolean shouldExpand = false;
    private boolean indicatorTextColor = false;
    private boolean indicatorInFollower = false;
    private int iconAndTextMode = MODE_TEXT;

    private int scrollOffset;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int dividerWidth;
    private int tabTextSize;

    private String[] tabTexts;
    private int[] normalIconRes;
    private int[] lightIconRes;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        scrollOffset = dp(52);
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        dividerWidth = dp(1);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());

        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Takes a colour value; a colour resource id (package 0x7f) given instead is resolved to its
     * colour.
     */
    private int resolveColor(int colorOrRes) {
        if ((colorOrRes >>> 24) == 0x7f) {
            try {
                return getResources().getColor(colorOrRes);
            } catch (Resources.NotFoundException ignored) {
                // a plain colour whose alpha happens to be 0x7f
            }
        }
        return colorOrRes;
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab = null;
            if (adapter instanceof ViewTabProvider) {
                tab = ((ViewTabProvider) adapter).getTabView(i);
            }
            if (tab == null) {
                tab = iconAndTextMode == MODE_ICON_AND_TEXT ? createIconTextTab() : createTextTab();
            }
            addTab(i, tab, titleOf(adapter, i));
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (pager != null) {
                    currentPosition = pager.getCurrentItem();
                    scrollToChild(currentPosition, 0);
                }
            }
        });
    }

    private CharSequence titleOf(PagerAdapter adapter, int position) {
        if (tabTexts != null && position < tabTexts.length) {
            return tabTexts[position];
        }
        CharSequence title = adapter.getPageTitle(position);
        return title == null ? "" : title;
    }

    private TextView createTextTab() {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        return tab;
    }

    private View createIconTextTab() {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        tab.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = createTextTab();
        tab.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private void addTab(final int position, View tab, CharSequence title) {
        TextView text = findFirst(tab, TextView.class);
        if (text != null && title != null && title.length() > 0) {
            text.setText(title);
        }
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab == null) {
                continue;
            }
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            TextView text = findFirst(tab, TextView.class);
            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                text.setTextColor(selected && (indicatorTextColor || selectedTextColor != textColor)
                        ? selectedTextColor : textColor);
            }
            ImageView icon = findFirst(tab, ImageView.class);
            if (icon != null) {
                int[] res = selected && lightIconRes != null ? lightIconRes : normalIconRes;
                if (res != null && i < res.length && res[i] != 0) {
                    icon.setImageResource(res[i]);
                }
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        int newScrollX = child.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /** Left and right of the indicator under the tab at position. */
    private float[] indicatorBounds(int position) {
        View tab = tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorInFollower) {
            TextView text = findFirst(tab, TextView.class);
            if (text != null && text.getText() != null) {
                text.getPaint().setTextSize(tabTextSize);
                float textWidth = text.getPaint().measureText(text.getText().toString());
                float center = (left + right) / 2f;
                left = center - textWidth / 2f;
                right = center + textWidth / 2f;
            }
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        if (indicatorHeight > 0 && currentPosition < tabsContainer.getChildCount()) {
            rectPaint.setColor(indicatorColor);
            float[] cur = indicatorBounds(currentPosition);
            float left = cur[0];
            float right = cur[1];
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                float[] next = indicatorBounds(currentPosition + 1);
                left = currentPositionOffset * next[0] + (1f - currentPositionOffset) * left;
                right = currentPositionOffset * next[1] + (1f - currentPositionOffset) * right;
            }
            canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        }

        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }

        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position < tabsContainer.getChildCount()) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = resolveColor(indicatorColor);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /** Whether the selected tab's text takes the selected (light) text colour. */
    public void setIndicatorTextColor(boolean indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
        updateTabStyles();
    }

    /** Whether the indicator is as wide as the tab's text instead of the whole tab. */
    public void setIndicatorinFollower(boolean inFollower) {
        this.indicatorInFollower = inFollower;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = resolveColor(underlineColor);
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = resolveColor(dividerColor);
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /** Whether tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    /** Text size in pixels. */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = resolveColor(textColor);
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = resolveColor(selectedTextColor);
        updateTabStyles();
    }

    public void setLightTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /** Left and right padding of each tab, in pixels. */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setPadding(paddingPx, 0, paddingPx, 0);
        }
    }

    /** MODE_TEXT or MODE_ICON_AND_TEXT (icon above text). */
    public void setIconAndText(int mode) {
        this.iconAndTextMode = mode;
        notifyDataSetChanged();
    }

    /** Tab titles by position, used instead of the adapter's page titles. */
    public void setTabTexts(String[] texts) {
        this.tabTexts = texts;
        notifyDataSetChanged();
    }

    /** Icons of unselected tabs by position. */
    public void setNormalIconRes(int[] res) {
        this.normalIconRes = res;
        updateTabStyles();
    }

    /** Icons of the selected tab by position. */
    public void setLightIconRes(int[] res) {
        this.lightIconRes = res;
        updateTabStyles();
    }

    public int getCurrentPosition() {
        return selectedPosition;
    }

    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }
}
