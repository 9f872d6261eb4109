/*
 * Connects a LeftFragment to the views of its inflated layout. The constructor looks up each
 * required id under source and stores eleven views in the fragment's fields. It also gives eleven
 * clickable views a debounced listener, and each listener forwards to target.navigation with the
 * clicked view. The clickable views are kept in this binding's own fields so that unbind can later
 * detach their listeners. unbind may run only once; afterwards the fragment's view fields and the
 * stored views are null.
 */
package com.raldelor.jiuban.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class LeftFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as already cleared.
   */
  private LeftFragment target;

  /**
   * These views carry click listeners and are held only so unbind can remove them.
   */
  private View ivAvatarView;

  private View llProfileView;

  private View rlMyAccountView;

  private View rlMyGiftView;

  private View rlInvitationFriendView;

  private View rlSettingsView;

  private View rlFriendView;

  private View rlFansView;

  private View rlFollowerView;

  private View rlMessageView;

  private View rlSysNoticeView;

  /**
   * source must contain every id looked up here. A missing id, or a view of the wrong class, makes
   * the Utils lookup throw with the description string naming the field or method, so the layout
   * and the fragment's fields must stay in step.
   */
  public LeftFragment_ViewBinding(final LeftFragment target, View source) {
    this.target = target;

    View view;
    // iv_avatar is both a bound field and a click source. It is found once as a plain View, then
    // cast for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'navigation'");
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    ivAvatarView = view;
    // Every listener calls the same navigation method, so navigation has to tell destinations
    // apart by the clicked view's id. The debouncing base ignores repeat clicks that arrive too
    // quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    // These views are display-only: they are bound to fields with no listeners, so this class
    // keeps no reference of its own to them.
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.tv_id_number = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'tv_id_number'", TextView.class);
    target.tv_friend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tv_friend'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_badge_fans = Utils.findRequiredViewAsType(source, R.id.tv_badge_fans, "field 'tv_badge_fans'", TextView.class);
    target.tv_badge_gift = Utils.findRequiredViewAsType(source, R.id.tv_badge_gift, "field 'tv_badge_gift'", TextView.class);
    target.tvMessageBadage = Utils.findRequiredViewAsType(source, R.id.tv_message_badage, "field 'tvMessageBadage'", TextView.class);
    target.tvSysNoticeBadage = Utils.findRequiredViewAsType(source, R.id.tv_sys_notice_badage, "field 'tvSysNoticeBadage'", TextView.class);
    // ll_profile and the rl_ rows have no field in the fragment. Only their listener is bound, and
    // the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_profile, "method 'navigation'");
    llProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_account, "method 'navigation'");
    rlMyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_gift, "method 'navigation'");
    rlMyGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invitation_friend, "method 'navigation'");
    rlInvitationFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings, "method 'navigation'");
    rlSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_friend, "method 'navigation'");
    rlFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fans, "method 'navigation'");
    rlFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_follower, "method 'navigation'");
    rlFollowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'navigation'");
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sys_notice, "method 'navigation'");
    rlSysNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigation(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled first, so a second unbind throws instead of
    // clearing twice.
    LeftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old view tree after its view is
    // gone.
    target.iv_avatar = null;
    target.tv_nick = null;
    target.tvLevel = null;
    target.tv_id_number = null;
    target.tv_friend = null;
    target.tv_fans = null;
    target.tv_follow = null;
    target.tv_badge_fans = null;
    target.tv_badge_gift = null;
    target.tvMessageBadage = null;
    target.tvSysNoticeBadage = null;

    // Each listener captures target, so it is detached before its view reference is dropped;
    // otherwise the views would keep the fragment reachable.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    llProfileView.setOnClickListener(null);
    llProfileView = null;
    rlMyAccountView.setOnClickListener(null);
    rlMyAccountView = null;
    rlMyGiftView.setOnClickListener(null);
    rlMyGiftView = null;
    rlInvitationFriendView.setOnClickListener(null);
    rlInvitationFriendView = null;
    rlSettingsView.setOnClickListener(null);
    rlSettingsView = null;
    rlFriendView.setOnClickListener(null);
    rlFriendView = null;
    rlFansView.setOnClickListener(null);
    rlFansView = null;
    rlFollowerView.setOnClickListener(null);
    rlFollowerView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    rlSysNoticeView.setOnClickListener(null);
    rlSysNoticeView = null;
  }
}
