package com.raldelor.jiuban.ui.room;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomBlindDateMessage;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.cache.ImageCache;
import com.galnoro.util.VUiKit;

import java.util.ArrayList;
import java.util.List;

/**
 * Popover showing a matched pair's avatars, caps, nicknames and gift list. It hides itself 4000 ms
 * after being made visible.
 */
public class BlindDateResultPopoverView extends LinearLayout {
    public BlindDateResultPopoverView(Context context) {
        super(context);
        initView(context);
    }

    public BlindDateResultPopoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BlindDateResultPopoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private CircleAvatarImageView boy_imageView;
    private CircleAvatarImageView girl_imageView;
    private TextView boy_text;
    private TextView girl_text;
    private ImageView hat_girl;
    private ImageView hat_boy;
    private RecyclerView gift_recycler;
    public RecyclerView getGift_recycler() {
        return gift_recycler;
    }
    private RoomBlindDateMessage.MatchResult mMatchResult;
    public interface ShowFinished {
        void onFinished();
    }
    private ShowFinished callback;
    private Runnable mHideRunnable;
    /**
     * Field initializers run before the constructor body calls initView, so setAdapter always
     * receives this instance.
     */
    private GiftrecyAdapter adapter = new GiftrecyAdapter();

    public void setMatchResult(RoomBlindDateMessage.MatchResult matchResult) {
        mMatchResult = matchResult;
        // A null gift list is stored as it is. getItemCount treats it as empty, and it is only
        // notified when non-null.
        adapter.datas = matchResult.getGifts();
        if(adapter.datas != null) adapter.notifyDataSetChanged();
        updateView();
    }

    public void setShowFinished(ShowFinished showFinished) {
        callback = showFinished;
    }

    private void initView(Context context){
        inflate(context,R.layout.layout_love_popover,this);
        boy_imageView  = (CircleAvatarImageView) findViewById(R.id.boy_imageview);
        girl_imageView = (CircleAvatarImageView) findViewById(R.id.girl_imageview);
        boy_text = (TextView) findViewById(R.id.tb_hand_boy);
        girl_text = (TextView) findViewById(R.id.tb_hand_girl);
        hat_boy = (ImageView) findViewById(R.id.hat_boy);
        hat_girl = (ImageView) findViewById(R.id.hat_girl);
        gift_recycler = (RecyclerView) findViewById(R.id.gift_recycler);
        gift_recycler.setAdapter(adapter);
        gift_recycler.setLayoutManager(new LinearLayoutManager(context));
        // mMatchResult is still null during construction, so this returns at once. The views are
        // filled on setMatchResult.
        updateView();
    }

    private void updateView(){
        if(mMatchResult == null) return;
        // If a side is null, its avatar and hat keep whatever the previous result set. Only the
        // nickname is reset, further down.
        if(mMatchResult.getBoy() != null) {
            // The tag holds the URL last loaded into the view, so updates with an unchanged URL
            // skip reloading the image.
            if(!TextUtils.equals((String)boy_imageView.getTag(),mMatchResult.getBoy().getAvatar())) {
                ImageCache.getInstance().displayImage(mMatchResult.getBoy().getAvatar(), boy_imageView, R.drawable.img_room_default);
                boy_imageView.setTag(mMatchResult.getBoy().getAvatar());
            }
            // A null or empty cap URL hides the hat but keeps its tag. The same cap arriving later
            // just becomes visible again without a reload.
            if(!TextUtils.isEmpty(mMatchResult.getBoy().getCap())) {
                if (!TextUtils.equals((String) hat_boy.getTag(), mMatchResult.getBoy().getCap())) {
                    ImageCache.getInstance().displayImage(mMatchResult.getBoy().getCap(), hat_boy);
                    hat_boy.setTag(mMatchResult.getBoy().getCap());
                }
                hat_boy.setVisibility(VISIBLE);
            }else {
                hat_boy.setVisibility(GONE);
            }
        }
        if (mMatchResult.getGirl() != null) {
            if(!TextUtils.equals((String)girl_imageView.getTag(),mMatchResult.getGirl().getAvatar())) {
                ImageCache.getInstance().displayImage(mMatchResult.getGirl().getAvatar(), girl_imageView, R.drawable.img_room_default);
                girl_imageView.setTag(mMatchResult.getGirl().getAvatar());
            }

            if(!TextUtils.isEmpty(mMatchResult.getGirl().getCap())) {
                if (!TextUtils.equals((String) hat_girl.getTag(), mMatchResult.getGirl().getCap())) {
                    ImageCache.getInstance().displayImage(mMatchResult.getGirl().getCap(), hat_girl);
                    hat_girl.setTag(mMatchResult.getGirl().getCap());
                }

                hat_girl.setVisibility(VISIBLE);
            }else {
                hat_girl.setVisibility(GONE);
            }
        }
        // Nicknames are always rewritten, with "" when the side or its nick is missing.
        boy_text.setText(getBoyNick());
        girl_text.setText(getGirlNick());
    }

    private String getBoyNick() {
        if (mMatchResult == null) return "";
        return mMatchResult.getBoy() == null || TextUtils.isEmpty(mMatchResult.getBoy().getNick()) ? "" : mMatchResult.getBoy().getNick();
    }

    private String getGirlNick() {
        if (mMatchResult == null) return "";
        return mMatchResult.getGirl() == null || TextUtils.isEmpty(mMatchResult.getGirl().getNick()) ? "" : mMatchResult.getGirl().getNick();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding calls the callback before the visibility changes. Each VISIBLE call schedules a
        // GONE 4000 ms later through this same method; only the most recent one takes effect.
        if(visibility == View.GONE) mHideRunnable = null;
        if(visibility == View.GONE && callback != null) callback.onFinished();
        if(visibility == View.VISIBLE) {
            final Runnable hide = new Runnable() {
                @Override
                public void run() {
                    if (mHideRunnable == this) setVisibility(GONE);
                }
            };
            mHideRunnable = hide;
            VUiKit.postDelayed(4000, hide);
        }
        super.setVisibility(visibility);
    }

    private class GiftrecyAdapter extends RecyclerView.Adapter<Giftrecyholder> {
        private List<RoomBlindDateMessage.BlindDateGiftInfo> datas = new ArrayList<>();
        @Override
        public Giftrecyholder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_love_popo,parent,false);
            return new Giftrecyholder(view);
        }

        @Override
        public void onBindViewHolder(Giftrecyholder holder, int position) {
            // Null entries are skipped, leaving the holder's views as they were.
            RoomBlindDateMessage.BlindDateGiftInfo data = datas.get(position);
            if(data == null) return;
            holder.setData(data);
        }

        @Override
        public int getItemCount() {
            if (datas == null) return 0;
            return datas.size();
        }
    }

    private class Giftrecyholder extends RecyclerView.ViewHolder {
        public Giftrecyholder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.gift_title);
            ivIcon = (ImageView) itemView.findViewById(R.id.gift_icon);
        }
        TextView tvTitle;
        ImageView ivIcon;
        public void setData(RoomBlindDateMessage.BlindDateGiftInfo data){
            // Same tag check as the avatars. The icon reloads only when the URL differs from the
            // one last loaded into this recycled holder.
            if(!TextUtils.equals((String)ivIcon.getTag(),data.getGifturl())){
                ImageCache.getInstance().displayImage(data.getGifturl(), ivIcon);
                ivIcon.setTag(data.getGifturl());
            }
            // The count is formatted into the blinddate_gift_count string resource.
            tvTitle.setText(ToolUtil.getString(R.string.blinddate_gift_count, data.getCount()));
        }
    }
}
