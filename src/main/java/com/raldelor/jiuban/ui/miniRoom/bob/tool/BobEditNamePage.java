/*
 * A page for composing a styled name. Typed text is run through BobToolLogic.generateName twice:
 * once for the value copied on confirm, and once for the preview label. Color, skin and font
 * sub-pages sit in a ViewPager under a tab strip. Their tap handlers fetch the EditName observer
 * from NotificationCenter and call onNameChanged, which this page implements, so the preview
 * follows each choice. Pressing OK reports an event for the name and for each chosen style, then
 * copies the trimmed name to the clipboard.
 */
package com.raldelor.jiuban.ui.miniRoom.bob.tool;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniPagerAdapter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolCallback;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class BobEditNamePage extends BaseMiniView implements View.OnClickListener, BobToolCallback.EditName {

    private static final String TAG = "BobEditNamePage";

    private ImageView ivBack;
    private EditText etName;
    private TextView tvName;
    private Button btnOkay;
    private PagerSlidingTabStrip tab;
    private ViewPager vpViewpager;

    /**
     * Tab titles, in the same order as the sub-controllers added in initView: color, skin, font.
     */
    private ArrayList<String> titleContainer = new ArrayList<String>();

    private BobToolLogic bobToolLogic;
    /**
     * Result of generateName(input, true), which is the text copied on OK. It stays null until the
     * first onNameChanged call.
     */
    private String curName;
    private BobToolEditNameColorPage editNameColorPage;
    private BobToolEditNameSkinPage editNameSkinPage;
    private BobToolEditNameFontPage editNameFontPage;

    public BobEditNamePage(Context context) {
        super(context);
    }

    public BobEditNamePage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View onCreate() {
        View layout = inflate(R.layout.layout_mini_tool_name, R.id.tool_name_root);
        // Logs the root id that was requested next to the id of the view that was actually
        // inflated.
        Logger.info(TAG, "tool_root: %d, view id: %d", R.id.tool_name_root, layout.getId());
        ivBack = (ImageView) layout.findViewById(R.id.iv_back);
        etName = (EditText) layout.findViewById(R.id.et_name);
        tvName = (TextView) layout.findViewById(R.id.tv_name);
        btnOkay = (Button) layout.findViewById(R.id.btn_okay);
        tab = (PagerSlidingTabStrip) layout.findViewById(R.id.tab);
        vpViewpager = (ViewPager) layout.findViewById(R.id.vp_viewpager);
        bobToolLogic = getLogic(BobToolLogic.class);
        initView(layout);
        return layout;
    }

    private void initView(View layout){
        tab.setBackgroundResource(R.color.white);
        // Padding, indicator height and text size are converted from dp to pixels, while the
        // underline height of 2 is passed as is.
        tab.setTabPaddingLeftRight(BasicUiUtils.dip2px(getContext(), 30));
        tab.setTextColorResource(R.color.item_subtitle);
        tab.setLightTextColorResource(R.color.tab_title_text_light);
        tab.setIndicatorTextColor(true);
        tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(), 2));
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(getContext(), 15));
        tab.setUnderlineHeight(2);
        tab.setUnderlineColorResource(R.color.tab_underline);

        editNameColorPage = new BobToolEditNameColorPage(getContext(), vpViewpager);
        editNameSkinPage = new BobToolEditNameSkinPage(getContext(), vpViewpager);
        editNameFontPage = new BobToolEditNameFontPage(getContext(), vpViewpager);
        // The order in which sub-controllers are added sets the page order in the adapter, and it
        // must match titleContainer so that each tab gets the right title.
        addSubController(editNameColorPage);
        addSubController(editNameSkinPage);
        addSubController(editNameFontPage);

        titleContainer.add(getString(R.string.mini_bob_tab_color));
        titleContainer.add(getString(R.string.mini_bob_tab_skin));
        titleContainer.add(getString(R.string.mini_bob_tab_font));

        vpViewpager.setAdapter(new BaseMiniPagerAdapter(getSubControllers(), titleContainer));
        vpViewpager.setCurrentItem(0);
        tab.setViewPager(vpViewpager);

        ivBack.setOnClickListener(this);
        btnOkay.setOnClickListener(this);
        etName.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_okay:
                // Checks curName, not the preview text. When it is empty, a tip toast is shown and
                // nothing is copied or reported.
                if (TextUtils.isEmpty(curName)) {
                    ToastHelper.toastBottom(getContext(), getString(R.string.mini_bob_name_none_tips));
                    break;
                }
                // One event for every copy, plus one for each of color, skin and font that is
                // currently chosen.
                ReportHelp.onEvent(getContext(), "set_bob_nick");
                if (bobToolLogic.getCurNameColor() != null) {
                    ReportHelp.onEvent(getContext(), "set_bob_nick_color");
                }
                if (bobToolLogic.getCurNameSkin() != null) {
                    ReportHelp.onEvent(getContext(), "set_bob_nick_skin");
                }
                if (bobToolLogic.getCurNameFont() != null) {
                    ReportHelp.onEvent(getContext(), "set_bob_nick_font");
                }
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Trims the name before writing it to the clipboard, replacing the current clip.
                cm.setText(curName.trim());
                ToastHelper.toastBottom(getContext(), R.string.mini_bob_tool_color_name_toast);
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    @Override
    public void onNameChanged() {
        String inputName = etName.getText().toString();
        // The true variant feeds curName for copying, and the false variant fills the preview
        // label. OK is enabled only while the preview is non-empty.
        curName = bobToolLogic.generateName(inputName, true);
        String name = bobToolLogic.generateName(inputName, false);
        tvName.setText(name);
        if (TextUtils.isEmpty(name)) {
            btnOkay.setEnabled(false);
        } else {
            btnOkay.setEnabled(true);
        }
        try {
            BobToolInfo.NameColor curNameColor = bobToolLogic.getCurNameColor();
            if (curNameColor != null) {
                // Prefixes the stored color with '#', so "FF0000" becomes "#FF0000". A malformed
                // value makes parseColor throw, and the catch below then leaves the label with its
                // previous color.
                tvName.setTextColor(Color.parseColor(String.format("#%s", curNameColor.getColor())));
            } else {
                // With no color chosen, the preview falls back to the default title color.
                tvName.setTextColor(ToolUtil.getColor(R.color.item_title));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onHide(){
        super.onHide();
    }

    @Override
    protected void onShow(){
        super.onShow();
        // Recomputes the preview on every showing, so the label reflects the current field text
        // and styles.
        onNameChanged();
    }

    /**
     * Recomputes curName and the preview after every edit of the field.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onNameChanged();
        }
    };
}
