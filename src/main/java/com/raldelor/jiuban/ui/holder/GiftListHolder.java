/*
 * Shows one received gift with its icon, name, "X" count, sender name and send time, and opens the
 * sender's profile on tap. build inflates item_my_gift. The constructor creates a date formatter
 * for each holder, binds the views and listens for clicks. setData stores the MyGift so onClick
 * can read its user ID.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.MyGift;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GiftListHolder extends PullToLoadViewHolder implements View.OnClickListener {

    ImageView iv_gift_icon;
    TextView tv_gift_name;
    TextView tv_gift_count;
    TextView tv_send_name;
    TextView tv_send_time;

    public View itemView;

    private MyGift data;

    private SimpleDateFormat dateFormat;

    public GiftListHolder(View itemView) {
        super(itemView);

        // The pattern gives year-month-day, then the 24-hour hour and minute, in the default
        // locale.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }


    public static GiftListHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_my_gift);
        return new GiftListHolder(view);
    }

    public void setData(MyGift data) {
        this.data = data;
        // A count of 3 shows as "X3".
        tv_gift_count.setText(String.format("X%d", data.getCount()));
        tv_gift_name.setText(data.getName());
        tv_send_name.setText(data.getUserName());


        // The icon reloads only when it differs from the one recorded in the view's tag.
        if (!TextUtils.equals((String) iv_gift_icon.getTag(), data.getIcon())) {
            ImageCache.getInstance().displayImage(data.getIcon(), iv_gift_icon);
            iv_gift_icon.setTag(data.getIcon());
        }


        // The send time is read as milliseconds, the unit Date expects, and is formatted in the
        // default time zone.
        long time = Long.valueOf(data.getSendTime());
        tv_send_time.setText(dateFormat.format(new Date(time)));
    }

    @Override
    public void onClick(View v) {
        // Taps that come before setData do nothing.
        if (data != null) {
            UIHelper.startProfileActivity(v.getContext(), data.getUserID());
        }
    }
}
