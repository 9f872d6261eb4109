/*
 * A room version of the game link card: the caller supplies the WANGZHE title, and the card has an
 * extra label. Construction inflates and binds the layout and installs the click listener. setInfo
 * stores the type and URL that the listener reads, and fills the logo and texts. No width is set
 * here, so the size comes from the layout and the parent.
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

public class RoomGameLinkView extends LinearLayout {
    private static final String TAG = RoomGameLinkView.class.getSimpleName();

    ImageView ivLogo;
    TextView tvTitle;
    TextView tvSubTitle;
    /**
     * Only WANGZHE links fill this, with the first two characters of the subtitle; other types
     * leave the layout's text.
     */
    TextView text_class_message;

    private LinkType mLinkType;
    private String mUrl;

    private GameLinkLogic gameLinkLogic;

    public RoomGameLinkView(Context context) {
        super(context);
        initView(context);
    }

    public RoomGameLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomGameLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RoomGameLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Fetched before any setInfo call, because setInfo needs it for titles and subtitles.
        gameLinkLogic = AppLogic.INSTANCE.getLogic(GameLinkLogic.class);

        // Binding fills all four view fields, including text_class_message, and setInfo writes to
        // them.
        ButterKnife.bind(inflate(context, R.layout.item_room_wz_link, this));

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before setInfo has run does nothing.
                if (mLinkType == null) {
                    return;
                }

                if (mLinkType == LinkType.WANGZHE) {
                    // WANGZHE links need the game's package installed; otherwise a bottom toast
                    // shows and the tap ends there.
                    if (!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.tencent.tmgp.sgame")) {
                        ToastHelper.toastBottom(context, "王者荣耀未安装");
                        return;
                    }
                    Uri uri = Uri.parse(mUrl);
                    // Only a non-empty gamedata parameter is passed on; for example, ?gamedata=abc
                    // passes "abc", and a URL without it does nothing.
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
     * The title argument is used only for WANGZHE; CF and BOB titles come from GameLinkLogic.
     * Other types change no views but still open in the browser on tap.
     */
    public void setInfo(LinkType linkType, String url,String title) {
        this.mLinkType = linkType;
        this.mUrl = url;
        if (linkType == LinkType.WANGZHE) {
            ivLogo.setImageResource(R.drawable.ic_ps_logo);
            tvTitle.setText(title);
            tvSubTitle.setText(gameLinkLogic.getWZSubtitle(url));
            // The subtitle "ABCD" gives the label "AB". A subtitle shorter than two characters
            // makes substring throw StringIndexOutOfBoundsException, after the logo, title and
            // subtitle are already set.
            text_class_message.setText(gameLinkLogic.getWZSubtitle(url).substring(0,2));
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
