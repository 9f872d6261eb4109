/*
 * Fills a ProfilePanelView with action entries for one seat instead of using a popup widget.
 * initMenu builds a list of ProfileMenuItemInfo from the seat's occupant and flags, the viewer's
 * own audio and mic state in RoomLogic, and RoomPermission. It then hands both the seat status and
 * the list to the panel. Each entry carries the integer value of an ActionId, which
 * ActionId.valueOf maps back. Callers create an instance with Builder, set the item click listener
 * on the panel, and call show, which only makes the panel visible.
 */
package com.raldelor.jiuban.ui.room.menu;

import android.view.View;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.ui.room.ProfilePanelView;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.RoomPermission;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;

import java.util.ArrayList;
import java.util.List;

public class PersonPopupMenu {
    /**
     * These are the integer codes stored as item ids on the panel; they run from 0 to 17 without
     * gaps. The private value field is read directly by makeProfileMenuItemInfo.
     */
    public static enum ActionId {
        Default(0),
        ActionStandUp(1),
        ActionOpenMic(2),
        ActionCloseMic(3),
        ActionOpenSpeaker(4),
        ActionCloseSpeaker(5),
        ActionMySpaceInfo(6),
        ActionInvitationSeat(7),
        ActionLockSeat(8),
        ActionUnlockSeat(9),
        ActionGifts(10),
        ActionPrivateMessage(11),
        ActionSeeSpaceInfo(12),
        ActionFollow(13),
        ActionEnableMic(14),
        ActionDisableMic(15),
        ActionSetStandUp(16),
        ActionKickRoom(17);

        private int value = 0;

        private ActionId(int value) {
            this.value = value;
        }

        /**
         * Unknown codes, including negatives, fall back to Default instead of throwing. For
         * example, 17 gives ActionKickRoom and 18 gives Default.
         */
        public static ActionId valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return Default;
                case 1:
                    return ActionStandUp;
                case 2:
                    return ActionOpenMic;
                case 3:
                    return ActionCloseMic;
                case 4:
                    return ActionOpenSpeaker;
                case 5:
                    return ActionCloseSpeaker;
                case 6:
                    return ActionMySpaceInfo;
                case 7:
                    return ActionInvitationSeat;
                case 8:
                    return ActionLockSeat;
                case 9:
                    return ActionUnlockSeat;
                case 10:
                    return ActionGifts;
                case 11:
                    return ActionPrivateMessage;
                case 12:
                    return ActionSeeSpaceInfo;
                case 13:
                    return ActionFollow;
                case 14:
                    return ActionEnableMic;
                case 15:
                    return ActionDisableMic;
                case 16:
                    return ActionSetStandUp;
                case 17:
                    return ActionKickRoom;
                default:
                    return Default;
            }
        }
    }

    /**
     * This is the caller's panel: this class never creates one, it only fills it with items and
     * changes its visibility.
     */
    private ProfilePanelView profilePanelView;

    public static PersonPopupMenu Builder(ProfilePanelView view, SeatStatus seatStatus, int weight) {
        return new PersonPopupMenu(view, seatStatus, weight);
    }

    private PersonPopupMenu(ProfilePanelView view, SeatStatus seatStatus, int weight) {
        profilePanelView = view;
        this.initMenu(seatStatus, weight);
    }

    /**
     * The title string is resolved through ToolUtil here, so the name text is fixed when the menu
     * is built. The icon stays a resource id, and the id is the ActionId integer, e.g.
     * ActionFollow gives 13.
     */
    private ProfilePanelView.ProfileMenuItemInfo makeProfileMenuItemInfo(int titleResId, int iconResId, ActionId id) {
        ProfilePanelView.ProfileMenuItemInfo info = new ProfilePanelView.ProfileMenuItemInfo();
        info.setIcon(iconResId);
        info.setName(ToolUtil.getString(titleResId));
        info.setId(id.value);

        return info;
    }

    /**
     * The list is built by one of three cases: the seat holds the viewer, the viewer may act on
     * the seat's user at this weight, or neither. Items appear in the order they are added, so
     * changing the order of these calls changes the panel order.
     */
    private void initMenu(SeatStatus seatStatus, int weight) {
        List<ProfilePanelView.ProfileMenuItemInfo> itemList = new ArrayList<ProfilePanelView.ProfileMenuItemInfo>();
        long myUserId = SessionManager.getInstance().getSession().getUser().getUserID();
        // The viewer's own seat always gets space info, then one audio item and one mic item
        // chosen by current state. For example, with isOW false and the mic open, the list is my
        // space info, stand up, close mic.
        if (seatStatus.getUserID() == myUserId) {
            itemList.add(makeProfileMenuItemInfo(R.string.my_space_info, R.drawable.ic_see_space_info, ActionId.ActionMySpaceInfo));

            // When isOW holds, the speaker toggle replaces stand up; its label is the opposite of
            // the current audio state.
            if (RoomLogic.getInstance().isOW()) {
                if (RoomLogic.getInstance().isAudioOpened()) {
                    itemList.add(makeProfileMenuItemInfo(R.string.close_speaker, R.drawable.ic_close_speaker, ActionId.ActionCloseSpeaker));
                } else {
                    itemList.add(makeProfileMenuItemInfo(R.string.open_speaker, R.drawable.ic_open_speaker, ActionId.ActionOpenSpeaker));
                }
            } else {
                itemList.add(makeProfileMenuItemInfo(R.string.stand_up, R.drawable.ic_set_stand_up, ActionId.ActionStandUp));
            }

            if (RoomLogic.getInstance().isMicOpened()) {
                itemList.add(makeProfileMenuItemInfo(R.string.close_mic, R.drawable.ic_close_mic, ActionId.ActionCloseMic));
            }
            else {
                itemList.add(makeProfileMenuItemInfo(R.string.open_mic, R.drawable.ic_enable_mic, ActionId.ActionOpenMic));
            }

        } else {
            // 权限
            if (RoomPermission.getInstance().canOptionUser(seatStatus.getUserID(), weight)) {
                // A user id of 0 or a seat stat of exactly 8 takes the seat-management branch:
                // invite, plus unlock when the stat is 8 and lock otherwise. Because 8 is compared
                // for equality, a stat that combines 8 with other bits goes to the user branch
                // instead.
                if (seatStatus.getUserID() == 0 || seatStatus.getSeatStat() == 8) {
                    itemList.add(makeProfileMenuItemInfo(R.string.invitation_seat_down, R.drawable.ic_invitation_seat, ActionId.ActionInvitationSeat));

                    if (seatStatus.getSeatStat() == 8) {
                        itemList.add(makeProfileMenuItemInfo(R.string.unlock_seat, R.drawable.ic_unlock_seat, ActionId.ActionUnlockSeat));
                    } else {
                        itemList.add(makeProfileMenuItemInfo(R.string.lock_seat, R.drawable.ic_lock_seat, ActionId.ActionLockSeat));
                    }
                }
                else
                {
                    itemList.add(makeProfileMenuItemInfo(R.string.give_gifts, R.drawable.ic_send_gifts, ActionId.ActionGifts));
                    itemList.add(makeProfileMenuItemInfo(R.string.private_message, R.drawable.ic_private_message, ActionId.ActionPrivateMessage));
                    itemList.add(makeProfileMenuItemInfo(R.string.see_space_info, R.drawable.ic_see_space_info, ActionId.ActionSeeSpaceInfo));

                    // Follow is offered unless friendship is 1 or 3, the same rule MemberPopupMenu
                    // uses.
                    if (seatStatus.getFriendship() != 1 && seatStatus.getFriendship() != 3) {
                        itemList.add(makeProfileMenuItemInfo(R.string.follow, R.drawable.ic_attention, ActionId.ActionFollow));
                    }

                    // Bit 0x10 of the seat stat chooses between enable and disable mic. For
                    // example, stat 0x18 has the bit set and gives enable mic, while stat 0 gives
                    // disable mic.
                    if ((seatStatus.getSeatStat() & 0x10) > 0) {
                        itemList.add(makeProfileMenuItemInfo(R.string.enable_mic, R.drawable.ic_enable_mic, ActionId.ActionEnableMic));
                    } else {
                        itemList.add(makeProfileMenuItemInfo(R.string.disable_mic, R.drawable.ic_close_mic, ActionId.ActionDisableMic));
                    }

                    // Stand-up and kick are appended last and without further checks, since
                    // permission was already granted above.
                    itemList.add(makeProfileMenuItemInfo(R.string.set_stand_up, R.drawable.ic_set_stand_up, ActionId.ActionSetStandUp));
                    itemList.add(makeProfileMenuItemInfo(R.string.kick_room, R.drawable.ic_kick_room, ActionId.ActionKickRoom));
                }
            } else {
                // Without permission, only a seat whose user id is above 0 gets the social items,
                // so an empty seat yields an empty list.
                if (seatStatus.getUserID() > 0) {
                    itemList.add(makeProfileMenuItemInfo(R.string.give_gifts, R.drawable.ic_send_gifts, ActionId.ActionGifts));
                    itemList.add(makeProfileMenuItemInfo(R.string.private_message, R.drawable.ic_private_message, ActionId.ActionPrivateMessage));
                    itemList.add(makeProfileMenuItemInfo(R.string.see_space_info, R.drawable.ic_see_space_info, ActionId.ActionSeeSpaceInfo));
                    if (seatStatus.getFriendship() != 1 && seatStatus.getFriendship() != 3) {
                        itemList.add(makeProfileMenuItemInfo(R.string.follow, R.drawable.ic_attention, ActionId.ActionFollow));
                    }
                }
            }
        }
        // Seat status is set before the items, and both are pushed on every build. The panel is
        // not made visible here, only by show.
        profilePanelView.setSeatStatus(seatStatus);
        profilePanelView.setItems(itemList);
    }

    public void setOnDismissListener(PopupBottomMenu.OnDismissListener listener){
    }

    public void setOnMenuItemClickListener(ProfilePanelView.OnItemClickListener listener) {
        profilePanelView.setOnItemClickListener(listener);
    }

    /**
     * Lets callers check whether the panel is showing, compared against the View visibility
     * constants.
     */
    public int getVisibility() { return profilePanelView.getVisibility();   }

    /**
     * Only sets visibility, because the items were already placed on the panel by the constructor.
     */
    public void show() {
        profilePanelView.setVisibility(View.VISIBLE);
    }
}
