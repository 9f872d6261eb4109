/*
 * Displays one notice entry and wires its taps. The constructor binds the views and records the
 * enter button's default text and the item's right margin. On a recycled holder, setData restores
 * those values first, then applies per-type changes to the icon, title color, button and status
 * visibility, clickability and margin. setData then sets the button listener: pending family
 * applications call FamilyLogic.passFamilyApply, and types other than 10 join the notice's room.
 * Row taps go through onClick to the NoticeCallback.OnItemClick observer.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.NoticeList;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class NoticeHolder extends PullToLoadViewHolder implements View.OnClickListener {

    public View mItemView;
    public View full_divider;
    public View paddingleft_divider;
    LinearLayout ll_item;
    CircleImageView iv_avatar;
    TextView tv_title;
    TextView tv_sub_title;
    public TextView tvEnterBtn;
    TextView tvStatus;
    private NoticeList.NoticeEntity mNotice;
    private CharSequence mEnterBtnDefaultText;
    private int mItemRightMargin;

    public NoticeHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        ButterKnife.bind(this, itemView);
        // Captured once from the inflated layout, so setData can restore the original text after
        // type 10 replaces it.
        mEnterBtnDefaultText = tvEnterBtn.getText();
        // Saved so that the zero margin set by type 22 does not carry over to the next notice
        // bound to this holder.
        mItemRightMargin = ((ViewGroup.MarginLayoutParams) ll_item.getLayoutParams()).rightMargin;
        itemView.setOnClickListener(this);
        // Until setData installs its own listener, a button tap reaches the same onClick as a row
        // tap.
        tvEnterBtn.setOnClickListener(this);
    }

    private String getString(int resId) {
        return CRApplication.getAppContext().getString(resId);
    }

    private String getString(int resId, Object... args) {
        return CRApplication.getAppContext().getString(resId, args);
    }

    public void setData(final NoticeList.NoticeEntity data) {
        mNotice = data;
        // Reset clickability, title color, button text, right margin and both optional views first.
        // Holders are recycled, and each type below changes only what it needs.
        mItemView.setClickable(true);
        tvEnterBtn.setText(mEnterBtnDefaultText);
        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) ll_item.getLayoutParams();
        itemParams.rightMargin = mItemRightMargin;
        ll_item.setLayoutParams(itemParams);
        tv_title.setText(data.getNoticeContent().getTitle());
        tv_title.setTextColor(mItemView.getResources().getColor(R.color.item_notice_title));
        tv_sub_title.setText(data.getNoticeContent().getSubTitle());
        tvEnterBtn.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        // Types not listed below keep the reset state: default title color, both optional views
        // hidden, and the row clickable.
        if (data.getNoticeType() == 1) {
            iv_avatar.setImageResource(R.drawable.ic_launcher);
            tv_title.setTextColor(mItemView.getResources().getColor(R.color.item_notice_title_light));
        } else if (data.getNoticeType() == 2) {
            ImageCache.getInstance().displayImage(data.getNoticeContent().getIcon() + "_180x180.jpeg", iv_avatar);
            tvEnterBtn.setVisibility(View.VISIBLE);
            tv_title.setTextColor(mItemView.getResources().getColor(R.color.item_notice_title_light));
        } else if (data.getNoticeType() == 3) {
            ImageCache.getInstance().displayImage(data.getNoticeContent().getIcon() + "_180x180.jpeg", iv_avatar);
            tvEnterBtn.setVisibility(View.VISIBLE);
        } else if (data.getNoticeType() == 4) {
            iv_avatar.setImageResource(R.drawable.ic_launcher);
            mItemView.setClickable(false);
            tv_title.setTextColor(mItemView.getResources().getColor(R.color.item_notice_title_light));
        } else if (data.getNoticeType() == 10) {
            // Types 10, 12, 15, 21 and 22 load the icon URL unchanged, without a size suffix.
            ImageCache.getInstance().displayImage(data.getNoticeContent().getIcon(), iv_avatar);
            mItemView.setClickable(false);
            // Status 0 shows the button so the application can be acted on; any other status shows
            // the status label instead.
            if (data.getNoticeContent().getApplyStatus() == 0) {
                tvEnterBtn.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
            }
            tvEnterBtn.setText(getString(R.string.notice_apply_family));
        } else if (data.getNoticeType() == 12) {
            ImageCache.getInstance().displayImage(data.getNoticeContent().getIcon(), iv_avatar);
            mItemView.setClickable(false);
        } else if (data.getNoticeType() == 20) {
            iv_avatar.setImageResource(R.drawable.ic_launcher);
            tv_title.setTextColor(mItemView.getResources().getColor(R.color.item_notice_title_light));
        } else if (data.getNoticeType() == 15) {
            ImageCache.getInstance().displayImage(data.getNoticeContent().getIcon(), iv_avatar);
        } else if (data.getNoticeType() == 21) {
            ImageCache.getInstance().displayImage(data.getNoticeContent().getIcon(), iv_avatar);
            mItemView.setClickable(false);
        } else if (data.getNoticeType() == 22) {
            // This cast requires ll_item's parent to be a RelativeLayout. The zero margin is
            // undone by the reset at the start of the next setData.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_item.getLayoutParams();
            params.rightMargin = 0;
            ll_item.setLayoutParams(params);
            tv_title.setTextColor(mItemView.getResources().getColor(R.color.item_notice_title_light));
            ImageCache.getInstance().displayImage(data.getNoticeContent().getIcon(), iv_avatar);
            mItemView.setClickable(false);
        }
        // The new listener captures data, so a tap uses this notice's apply id or room ID. For
        // type 10, only a pending application with status 0 gets a listener.
        if (data.getNoticeType() == 10) {
            if (data.getNoticeContent().getApplyStatus() == 0) {
                tvEnterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogic.INSTANCE.getLogic(FamilyLogic.class).passFamilyApply(data.getNoticeContent().getApplyId(), data.getNoticeContent().getSameEntry());
                    }
                });
            }
        } else {
            tvEnterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Covers every type other than 10, including types whose button stays hidden.
                    RoomLogic.getInstance().joinRoom(data.getNoticeContent().getRoomID());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // mNotice holds the entry from the latest setData, so the observer gets the notice
        // currently shown.
        NotificationCenter.INSTANCE.getObserver(NoticeCallback.OnItemClick.class).onItemClick(view, mNotice);
    }

}
