/*
 * Renders one microphone seat of a chat room from a SeatStatus. setData clears the name and charm
 * text, then sets the ripple, nickname, avatar and frame, and stops animations tagged for a
 * different user. It then shows mute and lock icons from the status value and finally draws the
 * blind-date selection marks and hat. Room state comes from the shared RoomLogic singleton and
 * user state from the UserLogic fetched once in the constructor. Image views keep the URL they
 * last loaded in their tag, so a reused holder does not reload unchanged images.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.data.RoomEnum;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.AvatarEmotionView;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.raldelor.jiuban.widget.DiceView;
import com.galnoro.cache.ImageCache;

/**
 * 麦位布局试图持有者
 *
 */
public class MicSeatHolder {
    private final static String TAG = "MicSeatHolder";

    @BindView(R.id.chatroom_mic_avatar)
    CircleAvatarImageView avatar_imageview;
    @BindView(R.id.chatroom_mic_avatar_bigger)
    CircleAvatarImageView chatroom_mic_avatar_bigger;
    @BindView(R.id.chatroom_mic_disable_img)
    ImageView mic_disable_img;
    @BindView(R.id.ic_colse_mic)
    ImageView ivCloseMic;
    // 帽子
    @BindView(R.id.hat)
    ImageView hat;
    // 勾
    @BindView(R.id.labelling)
    ImageView labelling;
    //选
    @BindView(R.id.select_text)
    TextView select_text;

    @BindView(R.id.chatroom_mic_press)
    View chatroom_mic_press;

    @BindView(R.id.chatroom_mic_name)
    TextView tv_mic_name;
    @BindView(R.id.chatroom_charm)
    TextView tv_mic_charm;

    @BindView(R.id.anim_emoji)
    AvatarEmotionView animEmojiView;
    @BindView(R.id.dice_view)
    DiceView diceView;

    private SeatStatus seatInfo = null;
    private RoomLogic roomLogic;
    private UserLogic userLogic;

    public MicSeatHolder(View itemView) {
        ButterKnife.bind(this, itemView);
        tv_mic_name.setText("");
        tv_mic_charm.setText("");
        roomLogic = RoomLogic.getInstance();
        userLogic = AppLogic.INSTANCE.getLogic(UserLogic.class);
    }

    public void setData(int position, SeatStatus seatInfo) {
        setData(position, seatInfo, true);
    }

    //将图片中的白色像素变成透明
    public static Bitmap getImageToChange(Bitmap bitmap){
        Bitmap b=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        int x,y,pixel;
        if(bitmap!=null){
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            for(y=0;y<bHeight;y++) {
                for (x = 0; x < bWidth; x++) {
                    pixel = bitmap.getPixel(x, y);
                    if(pixel==-1){
                        pixel=0;
                    }else{
                        int argb=Color.argb(Color.alpha(pixel),Color.red(pixel),Color.green(pixel),Color.blue(pixel));
                        pixel=argb;
                    }
                    b.setPixel(x, y, pixel);
                }
            }
        }
        return b;
    }
    public void setData(int position, SeatStatus seatInfo, boolean hasHat) {

        this.seatInfo = seatInfo;
        // Puts the seat on the press overlay, so a listener that receives that view can read the
        // seat back with getTag.
        chatroom_mic_press.setTag(seatInfo);

        tv_mic_name.setText("");
        tv_mic_charm.setText("");
        //上面有一个闪动得音量变化背景，但是用户连麦成功，在其所在麦上显示，断开连接，或者下麦都要关闭背景
        if (seatInfo.isSpeaker() && (seatInfo.getSeatStat() & 0x10) == 0 && (seatInfo.getSeatStat() & 0x4) == 0) {
            avatar_imageview.startRippleAnimation();
            chatroom_mic_avatar_bigger.startRippleAnimation();
        } else {
            avatar_imageview.stopRippleAnimation();
            chatroom_mic_avatar_bigger.stopRippleAnimation();
        }

        // Both icons start hidden and are shown again below only when the status asks for them.
        // Seats with status -1 return before that point, so they never show either icon.
        mic_disable_img.setVisibility(View.GONE);
        ivCloseMic.setVisibility(View.GONE);

        // With an empty nickname, the name and charm stay blank as cleared above.
        if (!TextUtils.isEmpty(seatInfo.getNick())) {
            if (ToolUtil.isVIP(seatInfo.getVip())) {
                String vipName = ToolUtil.getString(R.string.vip_user_name, seatInfo.getNick());
                Spannable spannableString = ToolUtil.parseMicVipName(tv_mic_name, vipName, seatInfo.getVip());
                tv_mic_name.setText(spannableString);
                tv_mic_name.setTextColor(ToolUtil.getColor(R.color.vip_room_mic_nick_color));
            } else {
                tv_mic_name.setText(seatInfo.getNick());
                tv_mic_name.setTextColor(ToolUtil.getColor(R.color.room_person_name));
            }
            tv_mic_charm.setText("魅力:" + "" + String.valueOf(seatInfo.getCharm()));
            tv_mic_charm.setTextColor(0xfff47378);
        }

        //跟换用户头像
        if (!TextUtils.isEmpty(seatInfo.getAvatar())) {
            // The tag holds the URL last loaded, so the avatar and its frame are redone only when
            // the avatar URL changes. The lock and unlock cases below reset the tag to an empty
            // string, so the next real avatar loads again.
            if (!TextUtils.equals((String) avatar_imageview.getTag(), seatInfo.getAvatar())) {
                // URLs that contain a particular host string are used as given. All others get the
                // suffix _180x180.jpeg, so a/b becomes a/b_180x180.jpeg.
                avatar_imageview.setImageURI(seatInfo.getAvatar() + (seatInfo.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : ("_" + 180 + "x" + 180 + ".jpeg")));
                avatar_imageview.setTag(seatInfo.getAvatar());
                if (seatInfo.getFrame() != null && !"".equals(seatInfo.getFrame())) {
                    chatroom_mic_avatar_bigger.setVisibility(View.VISIBLE);
                    ImageCache.getInstance().displayImage(seatInfo.getFrame(), chatroom_mic_avatar_bigger);
                    chatroom_mic_avatar_bigger.setTag(seatInfo.getFrame());
                } else {
                    chatroom_mic_avatar_bigger.setVisibility(View.GONE);
                }
            }
        }

        //检测下麦上是否有或坐进动画，如果是，请停止
        long emojiUserId = (Long) animEmojiView.getTag();
        if (emojiUserId > 0) {
            if (emojiUserId != seatInfo.getUserID()) {
                animEmojiView.stopEmojiAnim();
            }
        }
        long diceUserId = (Long) diceView.getTag();
        if (diceUserId > 0) {
            if (diceUserId != seatInfo.getUserID()) {
                diceView.stopDiceAnim();
            }
        }
        // Seats with status -1 stop here, so the blind-date marks and the hat are not updated for
        // them.
        if (seatInfo.getSeatStat() == -1) {
            return;
        }

        // When this is the user's own seat and local audio is not opened, the speaker-mute icon is
        // shown, and this takes precedence over bit 0x10, which otherwise shows the seat-mute
        // icon.
        if (seatInfo.getUserID() == userLogic.uid() && !RoomLogic.getInstance().isAudioOpened()) {
            mic_disable_img.setImageResource(R.drawable.ic_mic_speaker_mute);
            mic_disable_img.setVisibility(View.VISIBLE);
        } else if ((seatInfo.getSeatStat() & 0x10) > 0) {
            mic_disable_img.setImageResource(R.drawable.ic_chatroom_micseat_mute);
            mic_disable_img.setVisibility(View.VISIBLE);

        }
        // Bit 0x4 shows the close icon and skips the cases below. Those cases compare the whole
        // status value, so 2 or 8 combined with any other bit matches none of them.
        if ((seatInfo.getSeatStat() & 0x4) > 0) {
            ivCloseMic.setImageResource(R.drawable.icon_disable_mic);
            ivCloseMic.setVisibility(View.VISIBLE);
        } else if (seatInfo.getSeatStat() == 1) {
            // 麦克风已打开，不做处理
        } else if (seatInfo.getSeatStat() == 2) {
            // Position 0 gets its own unlock picture and shows the room_ow_exit text in place of a
            // name. Other positions only swap the picture.
            if (position == 0) {
                chatroom_mic_avatar_bigger.setVisibility(View.GONE);
                avatar_imageview.setImageResource(R.drawable.bg_chatroom_ow_micset_unlock);
                avatar_imageview.setTag("");
                tv_mic_name.setText(R.string.room_ow_exit);
                tv_mic_charm.setText("");
            } else {
                chatroom_mic_avatar_bigger.setVisibility(View.GONE);
                avatar_imageview.setImageResource(R.drawable.bg_chatroom_micset_unlock);
                avatar_imageview.setTag("");
            }
        } else if (seatInfo.getSeatStat() == 8) {
            chatroom_mic_avatar_bigger.setVisibility(View.GONE);
            avatar_imageview.setImageResource(R.drawable.bg_chatroom_micset_lock);
            avatar_imageview.setTag("");
        }

        // These views are hidden first, so any blind-date status other than the two heart phases
        // shows no selection marks.
        labelling.setVisibility(View.GONE);
        select_text.setVisibility(View.GONE);
        RoomEnum.BlindDateStatus blindStatus = RoomEnum.BlindDateStatus.valueOf(roomLogic.getBlindMoule().getBlindDateStatus());
        switch (blindStatus) {
            // In this phase, selection marks appear on the viewer's own seat, or on every seat
            // when isOW is true for the viewer or the viewer's room level is 2. Hats appear on
            // every seat.
            case START_HEART:
                // 自己可以选 ，其他人只能看
                UserInfo userInfo = userLogic.getMyUserInfo();
                int role = RoomLogic.getInstance().getMyLevelInRoom();
                if ((seatInfo.getUserID() == userInfo.getUserID()) || RoomLogic.getInstance().isOW(userInfo.getUserID()) || role == 2) {
                    updateSelectView((int) seatInfo.getUserID());
                }

                updateCapView(seatInfo);

                break;
            case PUBLISH_HEART:
                // 其他人看
                updateSelectView((int) seatInfo.getUserID());
                updateCapView(seatInfo);
                break;
            // In this status the hat is hidden. The default branch leaves the hat's visibility as
            // it was.
            case NOTSTARTED:
                hat.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * A non-negative choice together with a positive id shows the is_select mark and the
     * blinddate_select text formatted with the choice, for example 3. Otherwise the no_select mark
     * still shows and only the text is hidden, so a seat with id 0 shows no_select.
     */
    private void updateSelectView(int userId) {
        int select = roomLogic.getBlindMoule().getBlindDateSelect(userId);
        if (select >= 0 && userId > 0) {
            labelling.setVisibility(View.VISIBLE);
            select_text.setVisibility(View.VISIBLE);
            labelling.setImageResource(R.drawable.is_select);
            select_text.setText(ToolUtil.getString(R.string.blinddate_select, select));
        } else {
            select_text.setVisibility(View.GONE);
            labelling.setVisibility(View.VISIBLE);
            labelling.setImageResource(R.drawable.no_select);
        }
    }

    /**
     * An empty hat URL hides the hat. The tag caches the URL shown, so an unchanged URL is not
     * loaded again.
     */
    private void updateCapView(SeatStatus seatInfo) {
        String capUrl = roomLogic.getBlindMoule().getBlindDateCapUrl((int) seatInfo.getUserID());
        if (!TextUtils.isEmpty(capUrl)) {
            hat.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(capUrl, (String) hat.getTag())) {
                ImageCache.getInstance().displayImage(capUrl, hat);
                hat.setTag(capUrl);
            }
        } else {
            hat.setVisibility(View.GONE);
        }
    }

    public void setOnAvatarClickListener(View.OnClickListener listener) {

        chatroom_mic_press.setOnClickListener(listener);
    }

    public void setOnAvatarLongClickListener(View.OnLongClickListener listener) {
        chatroom_mic_press.setOnLongClickListener(listener);
    }

}
