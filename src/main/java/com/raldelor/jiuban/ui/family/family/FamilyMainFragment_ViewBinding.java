/*
 * Looks up each widget of the family main screen inside a root view, stores it in the matching
 * field of a FamilyMainFragment, and sends clicks on twelve of those widgets to the fragment's
 * single OnClick method. The constructor does all lookups and listener setup at once, so the
 * fragment's fields are usable as soon as it returns. unbind reverses this: it nulls every field
 * it set, detaches every listener, and drops its own references. The binding object and the
 * fragment share the target reference, and the binding must be built after the layout is inflated
 * and unbound before that layout is thrown away.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.ExpandableTextView;
import com.raldelor.jiuban.widget.family.FamilyManagerList;
import com.raldelor.jiuban.widget.family.FamilyRoomList;
import com.raldelor.jiuban.widget.family.FamilySignList;
import com.raldelor.jiuban.widget.family.FamilyTaskList;
import com.raldelor.jiuban.widget.family.FamilyTribeList;
import com.galnoro.uibase.components.CircleImageView;

/**
 * Holds the fragment and the clickable views between construction and unbind. One instance serves
 * one inflation of the layout; a new layout needs a new binding.
 */
public class FamilyMainFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind. A null value is how unbind tells
     * that it has already run.
     */
    private FamilyMainFragment target;

    /**
     * Raw references to the twelve views that got click listeners. They are kept here, not only in
     * the fragment, because two of them (ivBonusDetailView and ivTaskDetailView) have no fragment
     * field at all. unbind needs every one of them to remove its listener.
     */
    private View llRankPanelView;
    private View flFamilyMemberView;
    private View flFamilyRankView;
    private View tvFamilyAddNoticeView;
    private View tvFamilyRoomAddView;
    private View rlFamilyBonusLineView;
    private View tvFamilyBonusSendView;
    private View btnApplyView;
    private View tvTribeCreateView;
    private View tvTribeMoreView;
    private View ivBonusDetailView;
    private View ivTaskDetailView;

    /**
     * source must be the inflated root that contains every listed ID. Each Utils.findRequiredView
     * or findRequiredViewAsType call throws IllegalStateException if the ID is absent or the view
     * is of the wrong class. So one missing or retyped widget in the layout stops the whole
     * binding, and the quoted description string is what the error message names.
     */
    public FamilyMainFragment_ViewBinding(final FamilyMainFragment target, View source) {
        this.target = target;

        // Scratch variable reused for every view that needs both a field and a listener; it only
        // lives through one find, cast and listener step at a time.
        View view;
        target.cvFamilyLogo = Utils.findRequiredViewAsType(source, R.id.cv_family_logo, "field 'cvFamilyLogo'", CircleImageView.class);
        target.ivAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'ivAuth'", ImageView.class);
        target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
        target.tvFamilyId = Utils.findRequiredViewAsType(source, R.id.tv_family_id, "field 'tvFamilyId'", TextView.class);
        target.tvFamilyOw = Utils.findRequiredViewAsType(source, R.id.tv_family_ow, "field 'tvFamilyOw'", TextView.class);
        target.ivRankIcon = Utils.findRequiredViewAsType(source, R.id.iv_rank_icon, "field 'ivRankIcon'", ImageView.class);
        target.tvRankText = Utils.findRequiredViewAsType(source, R.id.tv_rank_text, "field 'tvRankText'", TextView.class);
        // Found as a plain View first, then cast on the next line, so the same object can be both
        // stored as a LinearLayout field and kept untyped in llRankPanelView for listener removal.
        view = Utils.findRequiredView(source, R.id.ll_rank_panel, "field 'llRankPanel' and method 'OnClick'");
        target.llRankPanel = Utils.castView(view, R.id.ll_rank_panel, "field 'llRankPanel'", LinearLayout.class);
        llRankPanelView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still being handled on the main thread. Quick double taps across these
        // panels therefore reach OnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable widget here calls the same target.OnClick with the clicked view.
                // The fragment has to tell them apart by the view's ID, so changing an ID in the
                // layout also means changing that dispatch.
                target.OnClick(p0);
            }
        });

        target.llFamilyType = Utils.findRequiredViewAsType(source, R.id.ll_family_type, "field 'llFamilyType'", LinearLayout.class);
        target.llToolLine = Utils.findRequiredViewAsType(source, R.id.ll_tool_line, "field 'llToolLine'", LinearLayout.class);
        target.tvFamilyMember = Utils.findRequiredViewAsType(source, R.id.tv_family_member, "field 'tvFamilyMember'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_family_member, "field 'flFamilyMember' and method 'OnClick'");
        target.flFamilyMember = Utils.castView(view, R.id.fl_family_member, "field 'flFamilyMember'", FrameLayout.class);
        flFamilyMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        target.tvFamilyRank = Utils.findRequiredViewAsType(source, R.id.tv_family_rank, "field 'tvFamilyRank'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_family_rank, "field 'flFamilyRank' and method 'OnClick'");
        target.flFamilyRank = Utils.castView(view, R.id.fl_family_rank, "field 'flFamilyRank'", FrameLayout.class);
        flFamilyRankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        target.tvFamilyNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_notice_title, "field 'tvFamilyNoticeTitle'", TextView.class);
        // The type check is against the custom ExpandableTextView. A plain TextView declared under
        // tv_family_notice_content in the layout would fail the cast and throw here.
        target.tvFamilyNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_family_notice_content, "field 'tvFamilyNoticeContent'", ExpandableTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_family_notice_add, "field 'tvFamilyAddNotice' and method 'OnClick'");
        target.tvFamilyAddNotice = Utils.castView(view, R.id.tv_family_notice_add, "field 'tvFamilyAddNotice'", TextView.class);
        tvFamilyAddNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        target.llFamilyNotice = Utils.findRequiredViewAsType(source, R.id.ll_family_notice, "field 'llFamilyNotice'", LinearLayout.class);
        target.tvFamilyManagerTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_manager_title, "field 'tvFamilyManagerTitle'", TextView.class);
        // managerList, taskList, tribeList, roomList and signList are bound by type to the app's
        // own list widgets. The layout must declare exactly these classes, or a subclass of them,
        // under these IDs.
        target.managerList = Utils.findRequiredViewAsType(source, R.id.manager_list, "field 'managerList'", FamilyManagerList.class);
        target.llFamilyManager = Utils.findRequiredViewAsType(source, R.id.ll_family_manager, "field 'llFamilyManager'", LinearLayout.class);
        target.tvFamilyQuestTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_quest_title, "field 'tvFamilyQuestTitle'", TextView.class);
        target.taskList = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskList'", FamilyTaskList.class);
        target.tribeList = Utils.findRequiredViewAsType(source, R.id.tribe_list, "field 'tribeList'", FamilyTribeList.class);
        target.llFamilyQuest = Utils.findRequiredViewAsType(source, R.id.ll_family_quest, "field 'llFamilyQuest'", LinearLayout.class);
        target.tvFamilyRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_room_title, "field 'tvFamilyRoomTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_family_room_add, "field 'tvFamilyRoomAdd' and method 'OnClick'");
        target.tvFamilyRoomAdd = Utils.castView(view, R.id.tv_family_room_add, "field 'tvFamilyRoomAdd'", TextView.class);
        tvFamilyRoomAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        target.roomList = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'roomList'", FamilyRoomList.class);
        target.llFamilyRoom = Utils.findRequiredViewAsType(source, R.id.ll_family_room, "field 'llFamilyRoom'", LinearLayout.class);
        target.llFamilyGroup = Utils.findRequiredViewAsType(source, R.id.ll_family_group, "field 'llFamilyGroup'", LinearLayout.class);
        target.tvFamilyBonusTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_bonus_title, "field 'tvFamilyBonusTitle'", TextView.class);
        target.ivBonusGold = Utils.findRequiredViewAsType(source, R.id.iv_bonus_gold, "field 'ivBonusGold'", ImageView.class);
        target.ivBonusCash = Utils.findRequiredViewAsType(source, R.id.iv_bonus_cash, "field 'ivBonusCash'", ImageView.class);
        target.ivBonusDiamond = Utils.findRequiredViewAsType(source, R.id.iv_bonus_diamond, "field 'ivBonusDiamond'", ImageView.class);
        target.tvRightArrow = Utils.findRequiredViewAsType(source, R.id.tv_right_arrow, "field 'tvRightArrow'", TextView.class);
        target.tvBonusBadge = Utils.findRequiredViewAsType(source, R.id.tv_bonus_badge, "field 'tvBonusBadge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_family_bonus_line, "field 'rlFamilyBonusLine' and method 'OnClick'");
        target.rlFamilyBonusLine = Utils.castView(view, R.id.rl_family_bonus_line, "field 'rlFamilyBonusLine'", RelativeLayout.class);
        rlFamilyBonusLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // The bonus line container and the send label inside the same bonus section each get their
        // own listener. Which one handles a tap depends on the layout's view hierarchy, not on
        // this code.
        view = Utils.findRequiredView(source, R.id.tv_family_bonus_send, "field 'tvFamilyBonusSend' and method 'OnClick'");
        target.tvFamilyBonusSend = Utils.castView(view, R.id.tv_family_bonus_send, "field 'tvFamilyBonusSend'", TextView.class);
        tvFamilyBonusSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        target.llFamilyBonus = Utils.findRequiredViewAsType(source, R.id.ll_family_bonus, "field 'llFamilyBonus'", LinearLayout.class);
        target.tvFamilySignTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_sign_title, "field 'tvFamilySignTitle'", TextView.class);
        target.signList = Utils.findRequiredViewAsType(source, R.id.sign_list, "field 'signList'", FamilySignList.class);
        target.llFamilySign = Utils.findRequiredViewAsType(source, R.id.ll_family_sign, "field 'llFamilySign'", LinearLayout.class);
        target.tvFamilyOwAnoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_ow_anotice_title, "field 'tvFamilyOwAnoticeTitle'", TextView.class);
        target.tvFamilyOwAnoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_family_ow_anotice_content, "field 'tvFamilyOwAnoticeContent'", TextView.class);
        target.llFamilyOwNotice = Utils.findRequiredViewAsType(source, R.id.ll_family_ow_notice, "field 'llFamilyOwNotice'", LinearLayout.class);
        // btnApply is bound like the other clickable widgets. Any enabling or hiding of it is left
        // to the fragment.
        view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'OnClick'");
        target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
        btnApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        target.tvNoticeEmpty = Utils.findRequiredViewAsType(source, R.id.tv_notice_empty, "field 'tvNoticeEmpty'", TextView.class);
        target.llNoticeEmpty = Utils.findRequiredViewAsType(source, R.id.ll_notice_empty, "field 'llNoticeEmpty'", LinearLayout.class);
        target.tvSignEmpty = Utils.findRequiredViewAsType(source, R.id.tv_sign_empty, "field 'tvSignEmpty'", TextView.class);
        target.llSignEmpty = Utils.findRequiredViewAsType(source, R.id.ll_sign_empty, "field 'llSignEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_family_tribe_create, "field 'tvTribeCreate' and method 'OnClick'");
        target.tvTribeCreate = Utils.castView(view, R.id.tv_family_tribe_create, "field 'tvTribeCreate'", TextView.class);
        tvTribeCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_tribe_more, "field 'tvTribeMore' and method 'OnClick'");
        target.tvTribeMore = Utils.castView(view, R.id.tv_tribe_more, "field 'tvTribeMore'", TextView.class);
        tvTribeMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // Bound only for its click and never stored on the fragment. The description string
        // therefore names just the method. The only reference kept is ivBonusDetailView, which
        // unbind uses to clear the listener.
        view = Utils.findRequiredView(source, R.id.iv_bonus_detail, "method 'OnClick'");
        ivBonusDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // Same pattern as iv_bonus_detail: this view exists here only to send taps to OnClick, and
        // the fragment cannot reach it through a field.
        view = Utils.findRequiredView(source, R.id.iv_task_detail, "method 'OnClick'");
        ivTaskDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    /**
     * Meant to be called once, when the fragment's view hierarchy is torn down. It leaves the
     * fragment with null view fields, so fragment code that runs later must not touch them without
     * checking.
     */
    @Override
    public void unbind() {
        FamilyMainFragment target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        // Callers must not unbind twice, for example from both onDestroyView and onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so the binding no longer points at the fragment even
        // though the local copy is still used below.
        this.target = null;

        // Nulling each field lets the old views be garbage collected while the fragment instance
        // itself lives on, for example on the back stack. The list must match the constructor's
        // assignments; a field added there but not here keeps the old view alive.
        target.cvFamilyLogo = null;
        target.ivAuth = null;
        target.tvFamilyName = null;
        target.tvFamilyId = null;
        target.tvFamilyOw = null;
        target.ivRankIcon = null;
        target.tvRankText = null;
        target.llRankPanel = null;
        target.llFamilyType = null;
        target.llToolLine = null;
        target.tvFamilyMember = null;
        target.flFamilyMember = null;
        target.tvFamilyRank = null;
        target.flFamilyRank = null;
        target.tvFamilyNoticeTitle = null;
        target.tvFamilyNoticeContent = null;
        target.tvFamilyAddNotice = null;
        target.llFamilyNotice = null;
        target.tvFamilyManagerTitle = null;
        target.managerList = null;
        target.llFamilyManager = null;
        target.tvFamilyQuestTitle = null;
        target.taskList = null;
        target.tribeList = null;
        target.llFamilyQuest = null;
        target.tvFamilyRoomTitle = null;
        target.tvFamilyRoomAdd = null;
        target.roomList = null;
        target.llFamilyRoom = null;
        target.llFamilyGroup = null;
        target.tvFamilyBonusTitle = null;
        target.ivBonusGold = null;
        target.ivBonusCash = null;
        target.ivBonusDiamond = null;
        target.tvRightArrow = null;
        target.tvBonusBadge = null;
        target.rlFamilyBonusLine = null;
        target.tvFamilyBonusSend = null;
        target.llFamilyBonus = null;
        target.tvFamilySignTitle = null;
        target.signList = null;
        target.llFamilySign = null;
        target.tvFamilyOwAnoticeTitle = null;
        target.tvFamilyOwAnoticeContent = null;
        target.llFamilyOwNotice = null;
        target.btnApply = null;
        target.llBottomBar = null;
        target.tvNoticeEmpty = null;
        target.llNoticeEmpty = null;
        target.tvSignEmpty = null;
        target.llSignEmpty = null;
        target.tvTribeCreate = null;
        target.tvTribeMore = null;

        // Each anonymous listener captures target, and the view holds its listener. Setting it to
        // null breaks that link, so a view that outlives this binding no longer pins the fragment
        // or calls OnClick on it. The held reference is then dropped too.
        llRankPanelView.setOnClickListener(null);
        llRankPanelView = null;
        flFamilyMemberView.setOnClickListener(null);
        flFamilyMemberView = null;
        flFamilyRankView.setOnClickListener(null);
        flFamilyRankView = null;
        tvFamilyAddNoticeView.setOnClickListener(null);
        tvFamilyAddNoticeView = null;
        tvFamilyRoomAddView.setOnClickListener(null);
        tvFamilyRoomAddView = null;
        rlFamilyBonusLineView.setOnClickListener(null);
        rlFamilyBonusLineView = null;
        tvFamilyBonusSendView.setOnClickListener(null);
        tvFamilyBonusSendView = null;
        btnApplyView.setOnClickListener(null);
        btnApplyView = null;
        tvTribeCreateView.setOnClickListener(null);
        tvTribeCreateView = null;
        tvTribeMoreView.setOnClickListener(null);
        tvTribeMoreView = null;
        // The two click-only views are cleared the same way. They were never fragment fields, so
        // nothing above reset them.
        ivBonusDetailView.setOnClickListener(null);
        ivBonusDetailView = null;
        ivTaskDetailView.setOnClickListener(null);
        ivTaskDetailView = null;
    }
}
