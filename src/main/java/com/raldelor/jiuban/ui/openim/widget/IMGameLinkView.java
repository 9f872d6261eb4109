/*
 * A card, half the screen wide, that shows a game link in chat and opens it on tap. Construction
 * inflates the layout into the view, binds its three child views and installs a click listener.
 * setInfo then stores the link type and URL, picks a logo, and fills the title and subtitle from
 * GameLinkLogic. The listener reads those same two fields, so a tap before setInfo does nothing,
 * and a later setInfo call changes what a tap opens.
 */
package com.raldelor.jiuban.ui.openim.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.openim.custom.GameLinkLogic;
import com.raldelor.jiuban.ui.openim.custom.GameLinkLogic.LinkType;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class IMGameLinkView extends LinearLayout {
    private static final String TAG = IMGameLinkView.class.getSimpleName();

    ImageView ivLogo;
    TextView tvTitle;
    TextView tvSubTitle;

    /**
     * Only setInfo sets this, and it is null until then; the click handler reads null as nothing
     * to open.
     */
    private LinkType mLinkType;
    private String mUrl;

    /**
     * It is taken from the shared AppLogic registry in initView, before any setInfo call needs it.
     */
    private GameLinkLogic gameLinkLogic;

    public IMGameLinkView(Context context) {
        super(context);
        initView(context);
    }

    public IMGameLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMGameLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public IMGameLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        gameLinkLogic = AppLogic.INSTANCE.getLogic(GameLinkLogic.class);

        // The width is half the screen width in pixels, truncated to an int, so a 1080 px screen
        // gives 540 px; the height follows the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (BasicUiUtils.getScreenPixWidth(context) * 0.5), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        // With this view as root, inflate attaches the layout and returns this view, so
        // ButterKnife fills ivLogo, tvTitle and tvSubTitle from it; setInfo uses them, so this
        // step must come first.
        ButterKnife.bind(inflate(context, R.layout.item_tribe_wz_link, this));

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLinkType == null) {
                    return;
                }

                // A WANGZHE link goes to the game app, not a browser, and only when that app's
                // package is installed; otherwise a bottom toast shows and nothing opens.
                if (mLinkType == LinkType.WANGZHE) {
                    if (!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.tencent.tmgp.sgame")) {
                        ToastHelper.toastBottom(context, "王者荣耀未安装");
                        return;
                    }
                    Uri uri = Uri.parse(mUrl);
                    // Only the gamedata query parameter is passed on; if it is missing or empty,
                    // the tap does nothing.
                    String gamedata = uri.getQueryParameter("gamedata");
                    if (!TextUtils.isEmpty(gamedata)) {
                        UIHelper.startWZShareTeamActivity(gamedata);
                    }
                } else {
                    // 打开网页
                    UIHelper.startWebBrowser(context, mUrl, "");
                }
            }
        });
    }


    /**
     * Other types keep the layout's logo and texts but are still stored, so a tap opens them in
     * the browser.
     */
    public void setInfo(LinkType linkType, String url) {
        this.mLinkType = linkType;
        this.mUrl = url;
        if (linkType == LinkType.WANGZHE) {
            ivLogo.setImageResource(R.drawable.ic_ps_logo);
            tvTitle.setText(gameLinkLogic.getWZTitle(url));
            tvSubTitle.setText(gameLinkLogic.getWZSubtitle(url));
        } else if (linkType == LinkType.CF) {
            ivLogo.setImageResource(R.drawable.ic_game_cf);
            tvTitle.setText(gameLinkLogic.getCFTitle(url));
            tvSubTitle.setText(gameLinkLogic.getCFSubtitle(url));
        }  else if (linkType == LinkType.BOB) {
            ivLogo.setImageResource(R.drawable.ic_game_bob);
            tvTitle.setText(gameLinkLogic.getBobTitle(url));
            tvSubTitle.setText(gameLinkLogic.getBobSubtitle(url));
        }
    }

}
