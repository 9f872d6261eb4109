/*
 * Custom top bar in the style of an iOS navigation bar, inflated from a layout into a
 * RelativeLayout. It shows a back button, a logo, a title, a subtitle and a row of menu items. The
 * title area shows one of three modes at a time: text, image, or segment control. Each title
 * setter shows its own view and hides the other two. Clicks on the back view, the logo and every
 * menu view are turned back into MenuItems through the menu field by view id, then passed to the
 * owning ActionBarActivity. That activity must be set through setParentLayout before titles or
 * clicks are used.
 */
package com.raldelor.jiuban.actionbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.MenuBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.room.RoomActivity;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.SegmentControlView;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.components.CircleImageView;

/**
 * 类似iOS的 NavigationBar做的 TopBar
 */
public class ActionBar
        extends RelativeLayout
        implements View.OnClickListener {
    /**
     * View references looked up once in init from the inflated action_bar layout.
     */
    TextView tv_title;
    SegmentControlView segmentControlView;
    ImageView iv_title;
    TextView tv_sub_title;
    ImageView iv_back;
    RelativeLayout fl_logo;
    RelativeLayout rl_title;
    CircleImageView iv_logo;
    ImageView iv_logo_badge;
    LinearLayout ab_menu;
    /**
     * 菜单集合
     */
    private android.view.Menu menu = null;
    /**
     * Bar height in pixels from R.dimen.bar_height. Text menu items use it as their height and
     * twice it as their width.
     */
    int mHeight = 0;

    public ActionBar(Context context) {
        super(context);
        init(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The initializer runs before the constructor body calls init, so the true set there for
     * RoomActivity is not overwritten.
     */
    boolean hidebar = false;

    @SuppressLint("RestrictedApi")
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.action_bar, this);

        // Must run before initAttrs, which reads hidebar to decide whether to apply the background
        // drawable.
        if (context instanceof RoomActivity) {
            setHidebar(true);
        }

        initAttrs();

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        fl_logo = (RelativeLayout) findViewById(R.id.rl_logo);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_logo = (CircleImageView) findViewById(R.id.iv_logo);
        iv_logo_badge = (ImageView) findViewById(R.id.iv_logo_badge);
        segmentControlView = (SegmentControlView) findViewById(R.id.scv_Title);
        ab_menu = (LinearLayout) findViewById(R.id.action_bar_menu);
        // Clears any children the layout placed in the menu container, so only items built by
        // invalidateOptionsMenu appear there.
        this.ab_menu.removeAllViews();

        this.setDisplayHomeAsUpEnabled(false);
        this.setDisplayLogoEnabled(false);

        // home and icon are added so that clicks on the back and logo views, whose ids are set
        // just below, resolve to menu items in onClick.
        menu = new MenuBuilder(context);
        menu.add(Menu.NONE, android.R.id.home, 0, "android.R.id.home");
        menu.add(Menu.NONE, android.R.id.icon, 0, "android.R.id.icon");

        fl_logo.setId(android.R.id.icon);
        fl_logo.setOnClickListener(this);

        iv_back.setId(android.R.id.home);
        iv_back.setOnClickListener(this);
    }

    public boolean isHidebar() {
        return hidebar;
    }

    public void setHidebar(boolean hidebar) {
        this.hidebar = hidebar;
    }

    private void initAttrs() {
        mHeight = (int) getContext().getResources().getDimension(R.dimen.bar_height);
        // During construction parentLayout has not been set yet, so only the hidebar branch can
        // take effect here. The bar gets bg_action_bar unless it sits in a RoomActivity.
        if (getParentLayout() != null && getParentLayout().getWindow() != null) {
            setBackgroundColor(getParentLayout().getWindow().getStatusBarColor());
        } else if (!hidebar) {
            setBackground(getResources().getDrawable(R.drawable.bg_action_bar));
        }
    }

    /**
     * Rebuilds the menu views from the given menu. onClick resolves ids through the menu field, so
     * items built here are found on click only if this is the Menu returned by getMenu().
     */
    public void invalidateOptionsMenu(android.view.Menu menu) {
        this.ab_menu.removeAllViews();

        menu.add(Menu.NONE, android.R.id.home, 0, "android.R.id.home");
        menu.add(Menu.NONE, android.R.id.icon, 0, "android.R.id.icon");

        // Ten dp of right padding for text items and four dp of left padding for icon items, both
        // converted to pixels for this screen.
        final int padding = BasicUiUtils.dip2px(getContext(), 10);
        final int iconPadding = BasicUiUtils.dip2px(getContext(), 4);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // These two entries are served by the back and logo views, so they get no view in the
            // menu row.
            if (item.getItemId() == android.R.id.home || item.getItemId() == android.R.id.icon) {
                continue;
            }
            Logs.d((String) item.getTitle());
            // Items with an icon use layout_image_menu, which is where setDisplayMenuBadgeEnable
            // looks for a badge. Items without an icon become plain TextViews.
            if (item.getIcon() != null) {
                View menuView = View.inflate(getContext(), R.layout.layout_image_menu, null);
                ImageView imageView = (ImageView) menuView.findViewById(R.id.iv_icon);
                imageView.setImageDrawable(item.getIcon());
                imageView.setPadding(iconPadding, 0, 0, 0);
                menuView.setClickable(true);
                menuView.setId(item.getItemId());
                menuView.setPadding(iconPadding, 0, 0, 0);
                menuView.setOnClickListener(this);
                this.ab_menu.addView(menuView);
            } else {
                TextView menuItem = new TextView(getContext());
                menuItem.setTextColor(getContext().getResources().getColor(R.color.white));
                menuItem.setTextSize(15);
                menuItem.setPadding(0, 0, padding, 0);
                menuItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                menuItem.setText(item.getTitle());
                menuItem.setClickable(true);
                menuItem.setId(item.getItemId());
                menuItem.setOnClickListener(this);
                // For example, a bar height of 48 px gives a text item 96 px wide and 48 px high.
                this.ab_menu.addView(menuItem, mHeight * 2, mHeight);
            }
        }
    }

    /**
     * Adds a left alignment rule and a dp_10 left margin to the title container. Any rules it
     * already had are kept.
     */
    public void setTitleAlignParentLeft() {
        RelativeLayout.LayoutParams params = (LayoutParams) rl_title.getLayoutParams();
        params.addRule(ALIGN_PARENT_LEFT);
        params.setMargins((int) getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
        rl_title.setLayoutParams(params);
    }

    public void setDisplayHomeAsUpEnabled(boolean display) {
        int vis = display ? View.VISIBLE : View.GONE;
        iv_back.setVisibility(vis);
    }

    public void setDisplayLogoEnabled(boolean display) {
        int vis = display ? View.VISIBLE : View.GONE;
        fl_logo.setVisibility(vis);
    }

    public void setDisplayLogoBadgeEnable(boolean display) {
        int vis = display ? View.VISIBLE : View.GONE;
        iv_logo_badge.setVisibility(vis);
    }

    /**
     * menuId must be the id of an item already built by invalidateOptionsMenu. Only icon items
     * carry a badge view, so text items reach the error log instead.
     */
    public void setDisplayMenuBadgeEnable(int menuId, boolean display) {
        View menuView = ab_menu.findViewById(menuId);
        View badge_view = menuView.findViewById(R.id.iv_icon_badge);
        if (badge_view != null)
            badge_view.setVisibility(display ? VISIBLE : GONE);
        else
            Logger.error(this, "can't find menu item badge by actionId %d", menuId);
    }

    public void setDisplaySubTitleEnabled(boolean display) {
        int vis = display ? View.VISIBLE : View.GONE;
        tv_sub_title.setVisibility(vis);
    }

    public void setLogo(Drawable drawable) {
        iv_logo.setImageDrawable(drawable);
    }

    public void setLogo(int resId) {
        iv_logo.setImageResource(resId);
    }

    public void setLogo(String url) {
        ImageCache.getInstance().displayImage(url, iv_logo);
    }

    /**
     * The text is not set here. It reaches tv_title through onWindowTitleChanged, and this call
     * only switches the title area to text mode.
     */
    public void setTitle(CharSequence title) {
        parentLayout.setTitle(title);
        iv_title.setVisibility(GONE);
        segmentControlView.setVisibility(GONE);
        tv_title.setVisibility(VISIBLE);
    }

    public void setTitle(int titleRes) {
        parentLayout.setTitle(titleRes);
        iv_title.setVisibility(GONE);
        segmentControlView.setVisibility(GONE);
        tv_title.setVisibility(VISIBLE);
    }

    public void setTitleColor(int colorRes) {
        tv_title.setTextColor(getResources().getColor(colorRes));
    }

    public void setTitileColor(ColorStateList colors) {
        tv_title.setTextColor(colors);
    }

    public void setImgTitle(Drawable drawable) {
        iv_title.setImageDrawable(drawable);
        iv_title.setVisibility(VISIBLE);
        tv_title.setVisibility(GONE);
        segmentControlView.setVisibility(GONE);
    }

    public void setImgTitle(int resId) {
        iv_title.setImageResource(resId);
        iv_title.setVisibility(VISIBLE);
        tv_title.setVisibility(GONE);
        segmentControlView.setVisibility(GONE);
    }

    public void setImgTitle(String url) {
        ImageCache.getInstance().displayImage(url, iv_title);
        iv_title.setVisibility(VISIBLE);
        tv_title.setVisibility(GONE);
        segmentControlView.setVisibility(GONE);
    }

    /**
     * Segment mode also hides the subtitle, which the other title modes leave as it is.
     */
    public void setSegmentTitle(String[] items){
        segmentControlView.setTexts(items);
        segmentControlView.setVisibility(VISIBLE);
        iv_title.setVisibility(GONE);
        tv_title.setVisibility(GONE);
        tv_sub_title.setVisibility(GONE);
    }

    public SegmentControlView getSegmentView(){
        return segmentControlView;
    }

    public void setSubtitle(CharSequence subtitle) {
        tv_sub_title.setText(subtitle);
        tv_sub_title.setVisibility(VISIBLE);
    }

    public void setSubtitle(int subtitleRes) {
        tv_sub_title.setText(subtitleRes);
        tv_sub_title.setVisibility(VISIBLE);
    }

    public void setSubtitleColor(int colorRes) {
        tv_sub_title.setTextColor(getResources().getColor(colorRes));
    }

    public void setSubtitleColor(ColorStateList colors) {
        tv_sub_title.setTextColor(colors);
    }

    public void onWindowTitleChanged(CharSequence title) {
        // When the title contains the locked-room string, the displayed text is rebuilt by
        // parseRoomLockTitle instead of being shown as passed.
        if (TextUtils.indexOf(title, ToolUtil.getString(R.string.room_title_locked)) >= 0) {
            tv_title.setText(ToolUtil.parseRoomLockTitle(tv_title, title.toString(), true));
        } else {
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked view's id back to its MenuItem, for example android.R.id.home for the
        // back button, and lets the parent activity handle it.
        MenuItem menuItem = menu.findItem(view.getId());
        parentLayout.dispatchOptionsItemSelected(menuItem);
    }

    private ActionBarActivity parentLayout;

    public ActionBarActivity getParentLayout() {
        return parentLayout;
    }

    public void setParentLayout(ActionBarActivity parentLayout) {
        this.parentLayout = parentLayout;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setTitleStyle(int style) {
        // setFlags replaces every paint flag with the given style, so anti-aliasing is turned on
        // again on the next line.
        tv_title.getPaint().setFlags(style);
        tv_title.getPaint().setAntiAlias(true);
    }

    public ImageView getBackBtnView() {
        return iv_back;
    }
}
