/*
 * A card, half the screen wide, for a room link; its only changing content is the room id in its
 * title. Construction sizes the card, then inflates and binds its layout. setInfo must come after
 * that, because it writes to the bound tvTitle. Unlike the game link cards, it installs no click
 * listener of its own.
 */
package com.raldelor.jiuban.ui.openim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.Locale;

public class IMRoomLinkView extends LinearLayout {
    private static final String TAG = IMRoomLinkView.class.getSimpleName();

    ImageView ivLogo;
    TextView tvTitle;
    TextView tvSubTitle;

    public IMRoomLinkView(Context context) {
        super(context);
        initView(context);
    }

    public IMRoomLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMRoomLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public IMRoomLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // This is half the screen width in pixels, truncated, so a 720 px screen gives a 360 px
        // wide card; the height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (BasicUiUtils.getScreenPixWidth(context) * 0.5), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        // Binding fills ivLogo, tvTitle and tvSubTitle from the room layout, and setInfo needs the
        // filled tvTitle.
        ButterKnife.bind(inflate(context, R.layout.item_tribe_room_link, this));
    }

    public void setInfo(int roomId) {
        // Formats with the default locale, so roomId 1234 gives "ID: 1234". ivLogo and tvSubTitle
        // keep their layout values.
        tvTitle.setText(String.format(Locale.getDefault(), "ID: %d", roomId));
    }

}
