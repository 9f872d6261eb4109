/*
 * Shows one paged list of room members, either everyone online or only the managers, depending on
 * the type passed to newInstance. onCreateView wires the pull-to-load view and asks
 * RoomMemberLogic for the first page. Results come back through the member and manager result
 * callbacks, each ignored unless it matches this instance's memberType, and then feed showData or
 * showError. Tapping a member stores it in mOnClickMember and opens a popup menu whose items act
 * on that stored member. Level changes send memberType along, so their result callbacks reach the
 * same list.
 */
package com.raldelor.jiuban.ui.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.api.bean.RoomMemberList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.raldelor.jiuban.ui.adapter.RoomMemberAdapter;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.SendGiftDialog;
import com.raldelor.jiuban.ui.gift.GiftGrid;
import com.raldelor.jiuban.ui.gift.PopupBottomGift;
import com.raldelor.jiuban.ui.room.logic.RoomMemberCallback;
import com.raldelor.jiuban.ui.room.logic.RoomMemberLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.room.menu.MemberPopupMenu;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

/**
 * * 房间成员列表
 * * 包括：普通成员、管理员列表
 */
public class RoomMemberFragment extends ActionBarFragment
        implements
        RoomMemberCallback.RoomMemberResult,
        RoomMemberCallback.RoomManagerResult,
        RelationCallback.Follow,
        RoomCallback.RoomMemberClick,
        PopupBottomMenu.OnMenuItemClickListener,
        RoomMemberCallback.SetMemberLevelResult,
        RoomMemberCallback.DelRoomMemberLevelResult {

    private static final String TAG = "RoomMemberFragment";
    /**
     * Argument key under which newInstance stores the list type and onCreate reads it back.
     */
    private static final String TYPE = "type";
    /**
     * List type values: 1 lists online members and 2 lists managers; memberType is compared with
     * these and with the type carried by click and level-result callbacks.
     */
    public static final int ROOM_MEMBER_ONLINE = 1;
    public static final int ROOM_MEMBER_MANAGER = 2;

    @BindView(R.id.pullToLoadView)
    PullToLoadView member_list;

    private RoomMemberAdapter mAdapter;
    private RoomMemberLogic roomMemberLogic;
    /**
     * Stays ROOM_MEMBER_ONLINE when the fragment has no arguments; otherwise onCreate replaces it
     * with the stored type.
     */
    private int memberType = ROOM_MEMBER_ONLINE;
    private RelationLogic relationLogic;
    /**
     * Member whose row was tapped last; onMenuItemClick reads it, so it has to be set before any
     * menu item can be chosen.
     */
    private RoomMember mOnClickMember;
    /**
     * Found in the host activity rather than in this layout; popups make it visible while open and
     * their dismiss listeners hide it.
     */
    private View shadeView;//阴影层

    /**
     * Keeps the list type in the fragment arguments, so it is still there when the system
     * recreates the fragment.
     */
    public static RoomMemberFragment newInstance(int type) {
        RoomMemberFragment fragment = new RoomMemberFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent from a non-null bundle.
            memberType = bundle.getInt(TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        inject(this, view);

        // Looked up in the host activity's layout, not in this fragment's view; showPopMenu and
        // showGiftView toggle its visibility.
        shadeView = getActivity().findViewById(R.id.shadeView);
        mAdapter = new RoomMemberAdapter(memberType);

        // This is kept in a field because saveLastPosition and restorePosition read it when a member
        // is kicked. It must be assigned before any kick dialog can open.
        layoutManager = new BaseLinearLayoutManager(getContext());
        member_list.getRecyclerView().setLayoutManager(layoutManager);
        member_list.setAdapter(mAdapter);

        // Page queries and level changes below go through roomMemberLogic; follow requests go
        // through relationLogic.
        roomMemberLogic = getLogic(RoomMemberLogic.class);
        relationLogic = getLogic(RelationLogic.class);
        // Both pull gestures start a query and then set the loading flag; showData clears it, and
        // so does showError for a failed load-more.
        member_list.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                queryMore();
                member_list.setLoading(true);
            }

            @Override
            public void onRefresh() {
                queryFirst();
                member_list.setLoading(true);
            }
        });

        // Retry on the empty layout starts again from the first page, the same as a pull to
        // refresh.
        member_list.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                member_list.setLoading(true);
                queryFirst();
            }
        });

        // Initial load: paging is enabled, the view enters its first-load state, and the first
        // page is requested before the view is returned.
        member_list.isLoadMoreEnabled(true);
        member_list.setFirstLoad();
        member_list.setLoading(true);
        queryFirst();
        return view;
    }

    /**
     * Reloads from the first page; RoomMoreFragment calls this when a tab is selected. The
     * member_list null check makes it do nothing while the view is not yet bound.
     */
    public void updateMemberList() {
        if (member_list != null) {
            if (memberType == ROOM_MEMBER_ONLINE) {
                Logger.info(TAG, "RoomMemberFragment::updateMemberList ROOM_MEMBER_ONLINE");
            } else {
                Logger.info(TAG, "RoomMemberFragment::updateMemberList ROOM_MEMBER_MANAGER");
            }
            member_list.setLoading(true);
            queryFirst();
        }
    }

    /**
     * Builds the menu for this member and list type; when none of its items is visible nothing is
     * shown and the shade stays hidden. Item clicks go to onMenuItemClick, and dismissal hides the
     * shade.
     */
    private void showPopMenu(RoomMember member) {
        Logger.info(TAG, "RoomMemberFragment::showPopMenu");
        final MemberPopupMenu menu = MemberPopupMenu.Builder(
                getContext(),
                getView(),
                member,
                memberType);
        menu.setOnMenuItemClickListener(this);
        menu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupBottomMenu popupMenu) {
                shadeView.setVisibility(View.GONE);
            }
        });
        if(menu.getMenu().hasVisibleItems()){
            menu.show();
            shadeView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the first page for the current room, reading the room id from the RoomLogic
     * singleton on each call. Any type other than ROOM_MEMBER_ONLINE takes the manager branch.
     */
    private void queryFirst() {
        if (memberType == ROOM_MEMBER_ONLINE) {
            Logger.info(TAG, "RoomMemberFragment::queryFirst type = ROOM_MEMBER_ONLINE");
            roomMemberLogic.queryFirstRoomMemberList(RoomLogic.getInstance().getRoomId());
        } else {
            Logger.info(TAG, "RoomMemberFragment::queryFirst type = ROOM_MEMBER_MANAGER");
            roomMemberLogic.queryFirstRoomManagerInfo(RoomLogic.getInstance().getRoomId());
        }
    }

    /**
     * Asks for the next page of the same list that queryFirst started, using the same type split.
     */
    private void queryMore() {
        if (memberType == ROOM_MEMBER_ONLINE) {

            Logger.info(TAG, "RoomMemberFragment::queryMore type = ROOM_MEMBER_ONLINE");
            roomMemberLogic.queryMoreRoomMemberList(RoomLogic.getInstance().getRoomId());
        } else {
            Logger.info(TAG, "RoomMemberFragment::queryMore type = ROOM_MEMBER_MANAGER");
            roomMemberLogic.queryMoreManagerInfo(RoomLogic.getInstance().getRoomId());
        }
    }

    /**
     * Acts only for the online list, so a manager-list instance ignores these results; the manager
     * callbacks below are filtered the same way.
     */
    @Override
    public void onRoomMemberListFail(boolean isRefresh) {
        if (memberType == ROOM_MEMBER_ONLINE) {
            Logger.info(TAG, "RoomMemberFragment::onRoomMemberListFail");
            showError(isRefresh);
        }
    }

    @Override
    public void onRoomMemberListInfo(RoomMemberList roomMemberList, boolean isRefresh, boolean loadMore) {
        if (memberType == ROOM_MEMBER_ONLINE) {
            Logger.info(TAG, "RoomMemberFragment::onRoomMemberListInfo");
            showData(roomMemberList, isRefresh, loadMore);
        }
    }

    @Override
    public void onRoomManagerInfoFail(boolean isRefresh) {
        if (memberType == ROOM_MEMBER_MANAGER) {
            Logger.info(TAG, "RoomMemberFragment::onRoomManagerInfoFail");
            showError(isRefresh);
        }
    }

    @Override
    public void onRoomManagerInfoSuccess(RoomMemberList roomMemberList, boolean isRefresh, boolean loadMore) {
        if (memberType == ROOM_MEMBER_MANAGER) {
            Logger.info(TAG, "RoomMemberFragment::onRoomManagerInfoSuccess");
            showData(roomMemberList, isRefresh, loadMore);
        }
    }

    /**
     * With isRefresh the page replaces all rows, otherwise it is appended; loadMore decides
     * whether the view offers another page. The loading and pull states end in both cases.
     */
    private void showData(RoomMemberList roomMemberList, boolean isRefresh, boolean loadMore) {
        Logger.info(TAG, "RoomMemberFragment::showData");
        member_list.setMore(loadMore);
        if (isRefresh) {
            mAdapter.setItems(roomMemberList.getList());
        } else {
            mAdapter.addItems(roomMemberList.getList());
        }
        member_list.setLoading(false);
        member_list.setComplete();
    }

    /**
     * A failed refresh shows the view's refresh error state. A failed load-more keeps the rows
     * already shown, ends loading and shows a toast instead.
     */
    private void showError(boolean isRefresh) {
        Logger.info(TAG, "RoomMemberFragment::showError");
        if (isRefresh) {
            member_list.setRefreshError();
        } else {
            member_list.setLoading(false);
            member_list.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        }
    }

    /**
     * Acts on mOnClickMember, which onRoomMemberClick sets. Level code 2 goes with the VP items, 3
     * with the admin items and 4 with the VIP items; the set and cancel dialogs send these codes
     * on. Returns true for every id, listed or not.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Logger.info(TAG, "RoomMemberFragment::onMenuItemClick");
        // Kick, level changes and gifts open a dialog first; profile, follow, private message and
        // seat invite act at once.
        switch (item.getItemId()) {

            case R.id.action_see_space_info://查看个人中心
                UIHelper.startProfileActivity(getContext(), mOnClickMember.getUser().getUserID());

                break;
            case R.id.action_kick_room://踢出房间
                showKickOutDialog(mOnClickMember.getUser());
                break;
            case R.id.action_cancel_vp://取消VP
                showCancelLevelDialog(mOnClickMember.getUser(), 2);
                break;
            case R.id.action_cancel_vip://取消VIP
                showCancelLevelDialog(mOnClickMember.getUser(), 4);
                break;
            case R.id.action_cancel_admin://取消房管
                showCancelLevelDialog(mOnClickMember.getUser(), 3);
                break;
            case R.id.action_follow://关注ta
                // The result arrives through onFollow or onFollowFail; the event is reported when
                // the request is sent, before that result.
                relationLogic.follow(mOnClickMember.getUser().getUserID());
                ReportHelp.onEvent(getContext(), "room_follow");
                break;
            case R.id.action_private_message://私信ta
                sendPrivateMessage(mOnClickMember.getUser());
                break;
            case R.id.action_invite_mic://邀请上麦
                // -1 means no seat is empty, and the user gets a toast instead of an invite; if
                // seat 3 is the first empty one, inventSeatDown gets the user id and 3.
                int position = RoomLogic.getInstance().getFirstEmptySeatPostion();
                if (position != -1) {
                    RoomLogic.getInstance().inventSeatDown(mOnClickMember.getUser().getUserID(), position);
                } else {
                    ToastHelper.toastBottom(getContext(), getString(R.string.room_invite_user_mic));
                }
                break;

            case R.id.action_set_vp://设置为vp
                showSetLevelDialog(mOnClickMember.getUser(), 2);
                break;
            case R.id.action_set_vip://设置为vip
                showSetLevelDialog(mOnClickMember.getUser(), 4);
                break;
            case R.id.action_set_admin://设置为房管
                showSetLevelDialog(mOnClickMember.getUser(), 3);
                break;
            case R.id.action_gifts://赠送礼物
                showGiftView(mOnClickMember.getUser());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The shade is shown just before the gift popup and hidden by its dismiss listener. Choosing a
     * gift closes the popup and opens the confirm dialog; the recharge link opens the charge
     * screen. The listeners capture the user as final, so they use the member chosen when the
     * popup opened even if mOnClickMember changes later.
     */
    private void showGiftView(final UserInfo data) {
        final PopupBottomGift popupBottomGift = new PopupBottomGift(getActivity(), getView());
        popupBottomGift.setSendToUser(data.getNick());
        popupBottomGift.setOnGiftItemClickListener(new GiftGrid.OnGiftItemClickListener() {
            @Override
            public void onClickGift(View view, Gift gift) {
                showConfirmGiftDialog(data, gift);
                popupBottomGift.dismiss();
            }
        });
        popupBottomGift.setOnRechargeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startChargeInfoActivity(getActivity());
            }
        });
        popupBottomGift.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadeView.setVisibility(View.GONE);
            }
        });
        shadeView.setVisibility(View.VISIBLE);
        popupBottomGift.show();
    }

    /**
     * The dialog receives only the gift and the recipient's user id; the nick shown in the popup
     * is not passed on.
     */
    private void showConfirmGiftDialog(UserInfo data, Gift gift) {
        SendGiftDialog dialog = new SendGiftDialog.Builder()
                .setGift(gift)
                .setUserId(data.getUserID())
                .build();
        dialog.show(this);
    }

    /**
     * The cast requires the host activity to be RoomActivity. It switches that activity to page 0,
     * then tells the RoomPrivateMessage observer which user to message.
     */
    private void sendPrivateMessage(UserInfo user) {
        ((RoomActivity) getActivity()).setCurrentItem(0);
        NotificationCenter.INSTANCE.
                getObserver(RoomCallback.RoomPrivateMessage.class).onSetPrivateMessageUser(user);
    }

    /**
     * Level 2 gives the VP title, 4 the VIP title, and any other value, 3 included, the admin
     * title. The message format takes the nick first and then the title, the reverse of the cancel
     * dialog. Confirming sends level and memberType, and the result returns through
     * onSetMemberLevelSuccess or onSetMemberLevelFail.
     */
    private void showSetLevelDialog(final UserInfo user, final int level) {
        String title = "";
        if (level == 2) {
            title = getString(R.string.room_menu_set_vp);
        } else if (level == 4) {
            title = getString(R.string.room_menu_set_vip);
        } else {
            title = getString(R.string.room_menu_set_admin);
        }
        String message = getString(R.string.room_set_admin_format, user.getNick(), title);
        ConfirmDialog dialog = new ConfirmDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int id) {
                        roomMemberLogic.setRoomMemberLevel(RoomLogic.getInstance().getRoomId(), user.getUserID(), level, memberType);
                    }

                    @Override
                    public void onNegativeButtonClicked(int id) {

                    }
                })
                .build();
        dialog.show(this);
    }

    /**
     * Same title choice as showSetLevelDialog, but the format arguments are the title and then the
     * nick. Confirming calls deleteRoomMemberLevel, whose result reaches onDelMemberLevelSuccess
     * or onDelMemberLevelFail.
     */
    private void showCancelLevelDialog(final UserInfo user, final int level) {
        String title = "";
        if (level == 2) {
            title = getString(R.string.room_menu_cancel_vp);
        } else if (level == 4) {
            title = getString(R.string.room_menu_cancel_vip);
        } else {
            title = getString(R.string.room_menu_cancel_admin);
        }

        String message = getString(R.string.room_cancel_admin_format, title, user.getNick());

        ConfirmDialog dialog = new ConfirmDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int id) {
                        roomMemberLogic.deleteRoomMemberLevel(RoomLogic.getInstance().getRoomId(), user.getUserID(), level, memberType);
                    }

                    @Override
                    public void onNegativeButtonClicked(int id) {

                    }
                })
                .build();
        dialog.show(this);
    }

    /**
     * On confirm the kick request is sent and the row is removed at once, without waiting for any
     * result.
     */
    private void showKickOutDialog(final UserInfo user) {
        String message = getString(R.string.confirm_kick_room, user.getNick());
        ConfirmDialog dialog = new ConfirmDialog.Builder()
                .setTitle(getString(R.string.kick_room))
                .setMessage(message)
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int id) {
                        RoomLogic.getInstance().kickRoom(user.getUserID(), getString(R.string.kick_room_message));
                        // Must run before removeMember, so the first visible position is read
                        // while the removed row is still in the list.
                        saveLastPosition();
                        mAdapter.removeMember(user.getUserID());
                        restorePosition();
                    }

                    @Override
                    public void onNegativeButtonClicked(int id) {

                    }
                })
                .build();
        dialog.show(this);
    }

    /**
     * Assigned in onCreateView and used only when the scroll place is saved and restored around a
     * kick.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the first visible row, saved just before a kicked row is removed.
     */
    private int lastFirstPosition = 0;

    /**
     * LinearLayoutManager returns RecyclerView.NO_POSITION (-1) here when no row is laid out.
     */
    private void saveLastPosition() {
        lastFirstPosition = layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Takes the view now at the saved position and scrolls so that position keeps that top offset;
     * if no view is laid out there, the list is left as it is. For example, with row 5 at top -40
     * the call is scrollToPositionWithOffset(5, -40).
     */
    private void restorePosition() {
        View firstItemView = layoutManager.findViewByPosition(lastFirstPosition);
        if (firstItemView != null) {
            int top = firstItemView.getTop();
            // 重新定位列表显示的位置
            layoutManager.scrollToPositionWithOffset(lastFirstPosition, top);
        }
    }

    /**
     * Level result callbacks carry the list type sent with the request, so only the list that
     * asked reacts to them.
     */
    @Override
    public void onDelMemberLevelFail(int type) {
        if (memberType == type) {
            Logger.info(TAG, "RoomMemberFragment::onDelMemberLevelFail");
            ToastHelper.toastBottom(getContext(), R.string.room_cancel_admin_failed);
        }
    }

    /**
     * A member who loses a level no longer belongs in the manager list and is removed from it; the
     * online list keeps the row and only clears its level through the adapter.
     */
    @Override
    public void onDelMemberLevelSuccess(long roomId, long userId, int level, int type) {
        if (memberType == type) {
            Logger.info(TAG, "RoomMemberFragment::onDelMemberLevelSuccess userId: %d level: %d", userId, level);
            ToastHelper.toastBottom(getContext(), R.string.room_cancel_admin_success);
            if (memberType == ROOM_MEMBER_MANAGER) {
                mAdapter.removeMember(userId);
            } else {
                mAdapter.cancelMemberLevel(userId);
            }
        }
    }

    /**
     * Success only shows a toast; no row is changed here.
     */
    @Override
    public void onSetMemberLevelSuccess(long roomId, long userId, int level, int type) {
        if (memberType == type) {
            Logger.info(TAG, "RoomMemberFragment::onSetMemberLevelSuccess userId: %d level: %d", userId, level);
            ToastHelper.toastBottom(getContext(), R.string.room_set_admin_success);
        }
    }

    @Override
    public void onSetMemberLevelFail(int type) {
        if (memberType == type) {
            Logger.info(TAG, "RoomMemberFragment::onSetMemberLevelFail");
            ToastHelper.toastBottom(getContext(), R.string.room_set_admin_failed);
        }
    }

    /**
     * Only acts when kind equals this instance's memberType. The member is stored for
     * onMenuItemClick before the menu opens.
     */
    @Override
    public void onRoomMemberClick(View v, RoomMember data, int kind) {
        if (memberType == kind) {
            Logger.info(TAG, "RoomMemberFragment::onRoomMemberClick");
            mOnClickMember = data;
            showPopMenu(data);
        }
    }

    /**
     * Not filtered by memberType; marks the followed user in this instance's adapter and shows a
     * toast.
     */
    @Override
    public void onFollow(long userId) {
        ToastHelper.toastBottom(getContext(), getString(R.string.profile_follow_success));
        mAdapter.setFollowRelation(userId);
    }

    @Override
    public void onFollowFail() {
        ToastHelper.toastBottom(getContext(), getString(R.string.profile_follow_fail));
    }
}
