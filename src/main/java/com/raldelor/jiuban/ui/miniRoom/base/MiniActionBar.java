package com.raldelor.jiuban.ui.miniRoom.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.utils.ToolUtil;

public class MiniActionBar extends RelativeLayout implements View.OnClickListener{

    ImageView ivBack;
    TextView tvTitle;
    TextView tvSubTitle;
    RelativeLayout rlTitle;
    ImageView ivBarMenu;
    TextView tvBarMenu;
    LinearLayout actionBarMenu;

    private OnItemClickListener listener;

    public MiniActionBar(Context context) {
        super(context);
        init(context);
    }

    public MiniActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MiniActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mini_actionbar, this);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(this);
        ivBarMenu.setOnClickListener(this);
        tvBarMenu.setOnClickListener(this);
    }

    public void showBackButton(boolean show) {
        ivBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void setImageMenu(int res) {
        ivBarMenu.setImageResource(res);
        ivBarMenu.setVisibility(VISIBLE);
        tvBarMenu.setVisibility(GONE);
    }

    public void setTextMenu(String text) {
        tvBarMenu.setText(text);
        tvBarMenu.setVisibility(VISIBLE);
        ivBarMenu.setVisibility(GONE);
    }

    public void setTitle(String title) {
        if(TextUtils.indexOf(title,ToolUtil.getString(R.string.room_title_locked)) >=0 ){
            tvTitle.setText(ToolUtil.parseRoomLockTitle(tvTitle, title.toString(), true));
        }else {
            tvTitle.setText(title);
        }

        tvTitle.setVisibility(VISIBLE);
    }

    public void setSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
        tvSubTitle.setVisibility(VISIBLE);
    }

    public void setTitleColor(int colorRes) {
        tvTitle.setTextColor(ToolUtil.getColor(colorRes));
    }

    public void setSubTitleColor(int colorRes) {
        tvSubTitle.setTextColor(ToolUtil.getColor(colorRes));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v.getId() == ivBack.getId()) {
            listener.onBackClicked();
        } else if (v.getId() == ivBarMenu.getId() || v.getId() == tvBarMenu.getId()) {
            listener.onMenuClicked();
        }
    }

    public void setDelegate(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onBackClicked();

        void onMenuClicked();
    }
}
