/*
 * Wires the room screen's views into a RoomMainFragment and later tears that wiring down. The
 * constructor looks up each view by id inside the given source view and stores it in a field of
 * the fragment. For the tappable views it also installs listeners that forward clicks to
 * onItemClick and check changes to onItemChecked. Each view that gets a listener is also held in a
 * bound field here, so unbind can clear the fragment's fields, detach those listeners and drop the
 * references. The constructor runs once with the inflated layout, and unbind may follow it only
 * once.
 */
package com.raldelor.jiuban.ui.room;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.room.emotion.EmotionPanelView;
import com.raldelor.jiuban.ui.room.music.RoomBottomOrderPanelView;
import com.raldelor.jiuban.widget.SeatGridView;
import com.raldelor.jiuban.widget.VipEnterAnimView;
import com.raldelor.jiuban.widget.giftAnim.Gift520AnimView;
import com.raldelor.jiuban.widget.giftAnim.GiftBannerAnimView;
import com.raldelor.jiuban.widget.giftAnim.GiftNoticeAnimView;
import com.raldelor.jiuban.widget.message.MessageList;
import com.galnoro.uibase.components.CircleImageView;

public class RoomMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. Unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RoomMainFragment target;

  /**
   * Holds the tag view after its click listener is set, so unbind can clear that listener. Each
   * following bound field does the same for one view with a listener.
   */
  private View boundTvRoomTagView;

  private View boundBtnRoomMemberView;

  private View boundCbShareView;

  private View boundCbEmotionView;

  private View boundIvGiftView;

  private View boundPrivateChatView;

  private View boundBtnSendView;

  private View boundCbPrivateMessageView;

  /**
   * Click target with no matching fragment field, so this reference is the only handle unbind has
   * for clearing its listener. The message notice field below is the same.
   */
  private View boundIvCancelPrivateView;

  private View boundRlMsgNoticeView;

  /**
   * Source must contain every id used below. Utils.findRequiredView throws IllegalStateException
   * naming the quoted field or method when an id is absent, and the cast helpers throw when the
   * view has another class. A change to the layout must therefore be mirrored here.
   */
  public RoomMainFragment_ViewBinding(final RoomMainFragment target, View source) {
    this.target = target;

    // Plain lookups like this one only assign the view and add no listener. The quoted description
    // is used only in the error message.
    target.owSeat = Utils.findRequiredViewAsType(source, R.id.chatroom_ow_avatar_layout, "field 'owSeat'", RelativeLayout.class);
    target.ts_topic = Utils.findRequiredViewAsType(source, R.id.txt_room_topic, "field 'ts_topic'", TextView.class);
    // Reused for each view that needs both a field and a listener. The view is found once as a
    // plain View, cast into the field, remembered in a bound field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_room_tag, "field 'tvRoomTag' and method 'onItemClick'");
    target.tvRoomTag = Utils.castView(view, R.id.tv_room_tag, "field 'tvRoomTag'", TextView.class);
    boundTvRoomTagView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a fast double tap reaches onItemClick once. Several views
    // share onItemClick, which receives the tapped view and has to tell the sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_Input, "field 'et_input'", EditText.class);
    target.seatGridView = Utils.findRequiredViewAsType(source, R.id.mic_users, "field 'seatGridView'", SeatGridView.class);
    target.tsRoomNotice = Utils.findRequiredViewAsType(source, R.id.ts_room_notice, "field 'tsRoomNotice'", TextSwitcher.class);
    target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", MessageList.class);
    // The member button uses the same handler and the same order of steps as the tag view.
    view = Utils.findRequiredView(source, R.id.btn_room_member, "field 'btnRoomMember' and method 'onItemClick'");
    target.btnRoomMember = Utils.castView(view, R.id.btn_room_member, "field 'btnRoomMember'", Button.class);
    boundBtnRoomMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.vipEnterView = Utils.findRequiredViewAsType(source, R.id.vip_enter_view, "field 'vipEnterView'", VipEnterAnimView.class);
    target.giftNotiveView = Utils.findRequiredViewAsType(source, R.id.gift_notice_view, "field 'giftNotiveView'", GiftNoticeAnimView.class);
    target.gift188AnimView = Utils.findRequiredViewAsType(source, R.id.gift_188_anim_view, "field 'gift188AnimView'", GiftBannerAnimView.class);
    target.gift520AnimView = Utils.findRequiredViewAsType(source, R.id.gift_520_anim_view, "field 'gift520AnimView'", Gift520AnimView.class);
    target.wv_open_tree = Utils.findRequiredViewAsType(source, R.id.wv_open_tree, "field 'wv_open_tree'", WebView.class);
    target.emotionPanelView = Utils.findRequiredViewAsType(source, R.id.emotion_panel_view, "field 'emotionPanelView'", EmotionPanelView.class);
    // SharePanelView and BlindDateResultPopoverView have no import, so they resolve from this
    // package.
    target.sharePanelView = Utils.findRequiredViewAsType(source, R.id.share_panel_view, "field 'sharePanelView'", SharePanelView.class);
    target.bottomMoreMenu = Utils.findRequiredViewAsType(source, R.id.add_panel_view, "field 'bottomMoreMenu'", RoomBottomOrderPanelView.class);
    target.blindDateResultPopoverView = Utils.findRequiredViewAsType(source, R.id.blinddate_result, "field 'blindDateResultPopoverView'", BlindDateResultPopoverView.class);
    // Check boxes get a plain OnCheckedChangeListener, not a debounced one. Every state change
    // reaches onItemChecked with the new checked value, including a change made in code through
    // setChecked.
    view = Utils.findRequiredView(source, R.id.cb_share, "field 'cbShare' and method 'onItemChecked'");
    target.cbShare = Utils.castView(view, R.id.cb_share, "field 'cbShare'", CheckBox.class);
    boundCbShareView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onItemChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_emotion, "field 'cbEmotion' and method 'onItemChecked'");
    target.cbEmotion = Utils.castView(view, R.id.cb_emotion, "field 'cbEmotion'", CheckBox.class);
    boundCbEmotionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onItemChecked(p0, p1);
      }
    });
    // Gift, private chat and send follow the tag view pattern: field, bound reference, then a
    // debounced click to onItemClick.
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onItemClick'");
    target.ivGift = Utils.castView(view, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    boundIvGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_private_chat, "field 'privateChat' and method 'onItemClick'");
    target.privateChat = Utils.castView(view, R.id.iv_private_chat, "field 'privateChat'", ImageView.class);
    boundPrivateChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btnSend' and method 'onItemClick'");
    target.btnSend = Utils.castView(view, R.id.bt_send, "field 'btnSend'", Button.class);
    boundBtnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_bottom_layout, "field 'rlBottomLayout'", RelativeLayout.class);
    // Third check box forwarding to onItemChecked. It shares that handler with the share and
    // emotion boxes, so the handler relies on its CompoundButton argument to know which one
    // changed.
    view = Utils.findRequiredView(source, R.id.cb_private_message, "field 'cbPrivateMessage' and method 'onItemChecked'");
    target.cbPrivateMessage = Utils.castView(view, R.id.cb_private_message, "field 'cbPrivateMessage'", CheckBox.class);
    boundCbPrivateMessageView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onItemChecked(p0, p1);
      }
    });
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.rlPrivateBar = Utils.findRequiredViewAsType(source, R.id.rl_private_bar, "field 'rlPrivateBar'", LinearLayout.class);
    target.ivPrivateBadge = Utils.findRequiredViewAsType(source, R.id.iv_private_badge, "field 'ivPrivateBadge'", ImageView.class);
    target.ivChatBadge = Utils.findRequiredViewAsType(source, R.id.iv_chat_badge, "field 'ivChatBadge'", ImageView.class);
    target.privateChatLayout = Utils.findRequiredViewAsType(source, R.id.rl_private_chat, "field 'privateChatLayout'", RelativeLayout.class);
    target.rlSideIcons = Utils.findRequiredViewAsType(source, R.id.rl_side_icons, "field 'rlSideIcons'", RelativeLayout.class);
    target.ivMsgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_msg_avatar, "field 'ivMsgAvatar'", CircleImageView.class);
    target.ivMsgNone = Utils.findRequiredViewAsType(source, R.id.iv_msg_none, "field 'ivMsgNone'", ImageView.class);
    target.tvBadgeMsgNotice = Utils.findRequiredViewAsType(source, R.id.tv_badge_msg_notice, "field 'tvBadgeMsgNotice'", TextView.class);
    target.blinddate_timelin = Utils.findRequiredViewAsType(source, R.id.blinddate_timelin, "field 'blinddate_timelin'", LinearLayout.class);
    target.iv_open_tree = Utils.findRequiredViewAsType(source, R.id.iv_open_tree, "field 'iv_open_tree'", ImageView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_open_time = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tv_open_time'", TextView.class);
    // Stored as a plain View with no target class given, so no type check is made beyond presence.
    target.lin_start = Utils.findRequiredView(source, R.id.lin_start, "field 'lin_start'");
    target.lin_open = Utils.findRequiredView(source, R.id.lin_open, "field 'lin_open'");
    target.lin_open_right = Utils.findRequiredView(source, R.id.lin_open_right, "field 'lin_open_right'");
    target.wateringGiftBanner = Utils.findRequiredViewAsType(source, R.id.watering_gift_banner, "field 'wateringGiftBanner'", TextView.class);
    target.roomGiftBanner = Utils.findRequiredViewAsType(source, R.id.room_gift_banner, "field 'roomGiftBanner'", TextView.class);
    target.roomGiftBroadcastBanner = Utils.findRequiredViewAsType(source, R.id.room_gift_broadcast_banner, "field 'roomGiftBroadcastBanner'", TextView.class);
    // Only a listener is wanted for this id, so the view is not stored on the fragment, and the
    // error description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_cancel_private, "method 'onItemClick'");
    boundIvCancelPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg_notice, "method 'onItemClick'");
    boundRlMsgNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  /**
   * Must follow construction and may be called at most once. The field is cleared before any other
   * work, so a repeat call throws at once and changes nothing.
   */
  @Override
  public void unbind() {
    // The local copy keeps the fragment at hand for the clearing below after the field has been
    // nulled.
    RoomMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the old view hierarchy be collected while the fragment object
    // lives on. Fragment code that reads these fields after unbind sees null.
    target.owSeat = null;
    target.ts_topic = null;
    target.tvRoomTag = null;
    target.et_input = null;
    target.seatGridView = null;
    target.tsRoomNotice = null;
    target.message_list = null;
    target.btnRoomMember = null;
    target.vipEnterView = null;
    target.giftNotiveView = null;
    target.gift188AnimView = null;
    target.gift520AnimView = null;
    target.wv_open_tree = null;
    target.emotionPanelView = null;
    target.sharePanelView = null;
    target.bottomMoreMenu = null;
    target.blindDateResultPopoverView = null;
    target.cbShare = null;
    target.cbEmotion = null;
    target.ivGift = null;
    target.privateChat = null;
    target.btnSend = null;
    target.rlBottomLayout = null;
    target.cbPrivateMessage = null;
    target.tvUserInfo = null;
    target.rlPrivateBar = null;
    target.ivPrivateBadge = null;
    target.ivChatBadge = null;
    target.privateChatLayout = null;
    target.rlSideIcons = null;
    target.ivMsgAvatar = null;
    target.ivMsgNone = null;
    target.tvBadgeMsgNotice = null;
    target.blinddate_timelin = null;
    target.iv_open_tree = null;
    target.tv_start_time = null;
    target.tv_open_time = null;
    target.lin_start = null;
    target.lin_open = null;
    target.lin_open_right = null;
    target.wateringGiftBanner = null;
    target.roomGiftBanner = null;
    target.roomGiftBroadcastBanner = null;

    // The listeners capture the constructor's target parameter, not the field, so each must be
    // removed here or its view would keep the fragment reachable. The bound reference is dropped
    // right after.
    boundTvRoomTagView.setOnClickListener(null);
    boundTvRoomTagView = null;
    boundBtnRoomMemberView.setOnClickListener(null);
    boundBtnRoomMemberView = null;
    ((CompoundButton) boundCbShareView).setOnCheckedChangeListener(null);
    boundCbShareView = null;
    ((CompoundButton) boundCbEmotionView).setOnCheckedChangeListener(null);
    boundCbEmotionView = null;
    boundIvGiftView.setOnClickListener(null);
    boundIvGiftView = null;
    boundPrivateChatView.setOnClickListener(null);
    boundPrivateChatView = null;
    boundBtnSendView.setOnClickListener(null);
    boundBtnSendView = null;
    ((CompoundButton) boundCbPrivateMessageView).setOnCheckedChangeListener(null);
    boundCbPrivateMessageView = null;
    // The two listener-only views are cleared the same way, through the only reference this class
    // holds for them.
    boundIvCancelPrivateView.setOnClickListener(null);
    boundIvCancelPrivateView = null;
    boundRlMsgNoticeView.setOnClickListener(null);
    boundRlMsgNoticeView = null;
  }
}
