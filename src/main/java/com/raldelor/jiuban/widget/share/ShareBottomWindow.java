/*
 * Bottom popup that hosts a SharePanelView, optionally titled, with a cancel button that dismisses
 * it. When a share target is tapped, an external listener, if set, takes over completely.
 * Otherwise the target's id picks a ShareLogic method that receives the values stored by
 * setShareInfo, and an analytics event is reported. In every case the popup is dismissed
 * afterwards.
 */
package com.raldelor.jiuban.widget.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.report.ReportHelp;

import java.util.HashMap;

/**
 * Registers itself as the panel's item listener, so every tap in the grid arrives at onItemClick
 * here.
 */
public class ShareBottomWindow extends PopupBottomWindow implements SharePanelView.OnShareItemClickListner {
    private static final String TAG = "ShareBottomWindow";

    private SharePanelView shareView = null;
    private Activity activity = null;

    private String panelTitle;

    public ShareBottomWindow(Activity activity, View view) {
        super(activity, view);
        this.activity = activity;
        init(activity);
    }

    /**
     * A null or empty title leaves the layout's default share_title text.
     */
    public ShareBottomWindow(Activity activity, View view, String title) {
        super(activity, view);
        this.activity = activity;
        // panelTitle must be assigned before init(), which reads it.
        this.panelTitle = title;
        init(activity);
    }

    private void init(Activity activity) {
        Logger.info(TAG, "ShareBottomWindow::init");
        shareView = new SharePanelView(activity);
        shareView.setOnItemCilckListener(this);
        if (!TextUtils.isEmpty(panelTitle)) {
            TextView shareTitle = shareView.findViewById(R.id.share_title);
            shareTitle.setText(panelTitle);
        }
        // 取消点击事件
        TextView tvCancel = shareView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * These start as null and are passed as they are to ShareLogic, so setShareInfo should run
     * before a target is tapped.
     */
    private String title, content, url, imgUrl;

    public void setShareInfo(String title, String content, final String url, String imgUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    /**
     * Sets the panel as content on each show, so the base class's null check never triggers. The
     * base show's checked exception is caught here, which is why this override can drop the throws
     * clause.
     */
    @Override
    public void show() {
        try {
            super.setContentView(shareView);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When set, this replaces the built-in sharing and reporting entirely.
     */
    private SharePanelView.OnShareItemClickListner onItemClickListener;

    public void setOnItemClickListner(SharePanelView.OnShareItemClickListner onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(int shareId) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(shareId);
            dismiss();
            return;
        }
        ShareLogic logic = AppLogic.INSTANCE.getLogic(ShareLogic.class);
        HashMap<String, String> map = new HashMap<>();
        // For example, id 1 (SHARE_ID_WECHAT) calls shareToWeChat and records type "wechat". The
        // QQ, Qzone and Weibo paths also pass the activity.
        switch (shareId) {
            case SharePanelView.SHARE_ID_QQ:
                logic.shareToQQ(activity, null, title, content, url, imgUrl);
                map.put("type", "qq");
                break;
            case SharePanelView.SHARE_ID_CIRCLE:
                logic.shareToCircle(null, title, content, url, imgUrl);
                map.put("type", "circle");
                break;
            case SharePanelView.SHARE_ID_QZONE:
                logic.shareToQzone(activity, null, title, content, url, imgUrl);
                map.put("type", "qzone");
                break;
            case SharePanelView.SHARE_ID_WECHAT:
                logic.shareToWeChat(null, title, content, url, imgUrl);
                map.put("type", "wechat");
                break;
            case SharePanelView.SHARE_ID_WEIBO:
                logic.shareToWeibo(activity, null, title, content, url, imgUrl);
                map.put("type", "weibo");
                break;
            default:
                break;
        }
        // Unknown ids leave the map empty, so nothing is reported, but the popup is still
        // dismissed.
        if (!map.isEmpty()) {
            ReportHelp.onEvent(activity, "share", map);
        }

        dismiss();
    }
}
