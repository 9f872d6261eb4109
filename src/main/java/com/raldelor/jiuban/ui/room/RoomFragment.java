/*
 * Runs the room screen as a two-page ViewPager, with the main page at index 0 and the more page at
 * index 1, and a bottom popup menu of room actions. Tapping the action-bar more item rebuilds that
 * popup from a menu resource, then prunes it by lock state, by isOW() and by the user's level in
 * the room. While the popup is open, a shade view from the activity is shown. Each menu choice
 * opens an edit, password or confirm dialog, or calls RoomManageLogic or RoomLogic directly. The
 * RoomCallback methods at the end show toasts, call RoomLogic.updateRoomInfo, dismiss the
 * background loading dialog or finish the activity.
 */
package com.raldelor.jiuban.ui.room;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.actionbar.BackHandledInterface;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.base.BaseOnPageChangeListener;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.BlurCallback;
import com.raldelor.jiuban.ui.adapter.RoomFragmentPagerAdapter;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.EditBodyDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.dialog.PasswordDialog;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.BlurImage;
import com.raldelor.jiuban.widget.gridpasswordview.PasswordType;
import com.raldelor.jiuban.widget.photo.view.ImageSelectorActivity;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import java.util.ArrayList;

/**
 * 房间活动的主Fragment
 */

public class RoomFragment extends ActionBarFragment implements PopupBottomMenu.OnMenuItemClickListener, RoomCallback.RoomManage, RoomCallback.HeartTimeOut,BlurCallback{

    private static final String TAG = "RoomFragment";

    /**
     * Package-private so RoomFragment_ViewBinding, in the same package, can assign it during
     * inject(); it is null until onCreateView has run.
     */
    ViewPager room_viewpager;

    /**
     * Comes from the hosting activity's layout, not this fragment's; it is made visible in
     * showMoreMenu and hidden by the popup's dismiss listener.
     */
    private View shadeView;

    private RoomMainFragment roomMainFragment;        //房间主View

    private RoomMoreFragment roomMoreFragment;    //房间更多View

    private RoomManageLogic roomManageLogic;

    private UserLogic userLogic;

    /**
     * Holds the title last sent from the rename dialog so onModifyRoomTitle can copy it into the
     * session; it stays empty until a changed name is submitted.
     */
    private String roomName = "";

    /**
     * Built lazily on the first background change and then reused, so the show in
     * showEditBackgroudProcessDialog and the dismiss in both background callbacks act on the same
     * instance.
     */
    private LoadingDialog loadingDialog;

    private PopupBottomMenu moreMenu;

    /**
     * Called for each popup item as it is laid out; it keeps the base styling and only turns the
     * exit-room title red.
     */
    private PopupBottomMenu.OnMenuItemInitializeListener mMenuItemInitListener = new BaseMenuItemInitListener() {

        @Override
        public void onInitialize(View contentView, MenuItem item) {
            super.onInitialize(contentView, item);
            if (item.getItemId() == R.id.action_exit_room) {
                TextView title = (TextView) contentView.findViewById(R.id.title);
                title.setTextColor(getResources().getColor(R.color.red2));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement BackHandledInterface or this cast throws
        // ClassCastException; onStart uses the reference to register this fragment.
        mBackHandledInterface = (BackHandledInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_room, container, false);
        // inject binds room_viewpager from contentView, and it has to run before InitViewPager,
        // which dereferences that field.
        inject(this, contentView);
        shadeView = getActivity().findViewById(R.id.shadeView);
        // Without this, onCreateOptionsMenu is not called and the more icon never appears in the
        // action bar.
        setHasOptionsMenu(true);
        userLogic = getLogic(UserLogic.class);
        roomManageLogic = getLogic(RoomManageLogic.class);
        // Both pages are created before InitViewPager because it places them in the adapter and
        // the page listener calls them directly.
        roomMainFragment = RoomMainFragment.newInstance();
        roomMoreFragment = RoomMoreFragment.newInstance();
        InitViewPager(contentView);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start so the activity routes back presses to this fragment's
        // onBackPressed.
        mBackHandledInterface.setSelectedFragment(this);
    }

    /**
     * The order in which pages are added fixes their indexes: 0 is the main fragment and 1 is the
     * more fragment, and both the page listener and onBackPressed depend on those numbers. The
     * popup is also created here, anchored to contentView, so moreMenu exists before any menu
     * handler uses it.
     */
    public void InitViewPager(View contentView) {
        Logger.info(TAG, "RoomFragment::InitViewPager");
        ArrayList<Fragment> listFragment = new ArrayList<>();
        listFragment.add(roomMainFragment);
        listFragment.add(roomMoreFragment);
        room_viewpager.setAdapter(new RoomFragmentPagerAdapter(getActivity().getSupportFragmentManager(), listFragment));
        room_viewpager.setCurrentItem(0);
        // Refreshes the page that becomes selected, calling updateList on index 1 and
        // updateMainFragemnt on index 0; any other index does nothing.
        room_viewpager.addOnPageChangeListener(new BaseOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    roomMoreFragment.updateList();
                } else if (position == 0) {
                    roomMainFragment.updateMainFragemnt();
                }
            }
        });

        moreMenu = new PopupBottomMenu(getContext(), contentView);
        moreMenu.setOnMenuItemClickListener(this);
        moreMenu.setOnMenuItemInitializeListener(mMenuItemInitListener);
        // The shade is only hidden here, so any way the popup closes brings the screen back to
        // normal.
        moreMenu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupBottomMenu menu) {
                shadeView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 0 selects the main page and 1 the more page, the same indexes set up in InitViewPager.
     */
    public void setCurrentItem(int position) {
        room_viewpager.setCurrentItem(position);
    }

    private void updateMoreMenu() {
        Logger.info(TAG, "RoomFragment::udpateMoreMenu");
        // Clearing first makes each call start from the full resource, so items removed on an
        // earlier opening (for example lock, before the room was unlocked) come back.
        moreMenu.getMenu().clear();
        moreMenu.getMenuInflater().inflate(R.menu.room_more_menu, moreMenu.getMenu());
        moreMenu.getMenu().removeItem(R.id.action_share);
        moreMenu.getMenu().removeItem(R.id.action_invent_fans);

        // getRoomInfo() is checked before isOW(), so with null room info the level switch below
        // decides. In the isOW() branch, only the lock item that doesn't fit the current state is
        // dropped: lock when locked, unlock otherwise.
        if (RoomLogic.getInstance().getRoomInfo() != null && RoomLogic.getInstance().isOW()) {

            if (RoomLogic.getInstance().isRoomLocked())
                moreMenu.getMenu().removeItem(R.id.action_lock_room);
            else moreMenu.getMenu().removeItem(R.id.action_unlock_room);

            // A nonzero getIsmodif() removes the guanming edit item; with 0 it stays available.
            if (RoomLogic.getInstance().getRoomInfo().getIsmodif() != 0) {
                moreMenu.getMenu().removeItem(R.id.action_edit_room_guanming);
            }
        } else {

            // hide the options the user's level in the room does not allow
            switch (RoomLogic.getInstance().getMyLevelInRoom()) {
                // Levels 0 and 4 lose the removeExtraMenu items, rename and clear-glamour. Level 3
                // keeps clear-glamour, and level 2 also keeps rename. Any other level keeps the
                // whole menu apart from the share and invite-fans items removed above.
                case 0:
                case 4:
                    removeExtraMenu();
                    moreMenu.getMenu().removeItem(R.id.action_edit_room_name);
                    moreMenu.getMenu().removeItem(R.id.clear_glamour_value);
                    break;
                case 3:
                    removeExtraMenu();
                    moreMenu.getMenu().removeItem(R.id.action_edit_room_name);
                    break;
                case 2:
                    removeExtraMenu();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops announcement, guanming, topic and both lock items. Menu.removeItem ignores ids that
     * are absent, so calling this after earlier removals is harmless.
     */
    private void removeExtraMenu() {
        moreMenu.getMenu().removeItem(R.id.action_edit_room_announcement);
        moreMenu.getMenu().removeItem(R.id.action_edit_room_guanming);
        moreMenu.getMenu().removeItem(R.id.action_edit_room_topic);
        moreMenu.getMenu().removeItem(R.id.action_lock_room);
        moreMenu.getMenu().removeItem(R.id.action_unlock_room);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the action-bar icon; onOptionsItemSelected handles its action_more id and the home
        // button.
        inflater.inflate(R.menu.profile_more_icon, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logs.i(TAG, "RoomFragment::onOptionsItemSelected item %s", item.getTitle() + "");
        // Returns true for every item, including ones it does not handle, so the selection is
        // always reported as consumed.
        if (item.getItemId() == android.R.id.home) getActivity().onBackPressed();
        else if (item.getItemId() == R.id.action_more) {
            showMoreMenu();
        }
        return true;
    }

    /**
     * On the more page, back returns to the main page; on the main page it finishes the activity
     * without calling exitRoom, unlike the exit menu item. It always returns true.
     */
    @Override
    public boolean onBackPressed() {
        Logger.info(TAG, "RoomFragment::onBackPressed current item %d", room_viewpager.getCurrentItem());
        if (room_viewpager.getCurrentItem() == 1) room_viewpager.setCurrentItem(0);
        else getActivity().finish();
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Logger.info(TAG, "RoomFragment::onMenuItemClick");
        // Ids without a case fall through to the dismiss below. Share and clear-glamour report no
        // analytics event from here.
        switch (item.getItemId()) {
            case R.id.action_edit_room_announcement:
                showEditRoomAnnouncementDialog();
                ReportHelp.onEvent(getContext(),"room_change_announcement");
                break;
            case R.id.action_edit_room_guanming:
                showEditRoomGuanmingDialog();
                ReportHelp.onEvent(getContext(),"room_change_guanming");
                break;
            case R.id.action_edit_room_name:
                showEditRoomNameDialog();
                ReportHelp.onEvent(getContext(),"room_change_name");
                break;
            case R.id.action_edit_room_topic:
                showEditRoomTopicDialog();
                ReportHelp.onEvent(getContext(),"room_change_topic");
                break;
            case R.id.action_exit_room:
                // The room is left through RoomLogic before the activity finishes; the back-press
                // and heartbeat-timeout paths finish without this call.
                RoomLogic.getInstance().exitRoom();
                getActivity().finish();
                ReportHelp.onEvent(getContext(),"room_exit");
                break;
            case R.id.action_invent_fans:
                roomManageLogic.inviteFans();
                ReportHelp.onEvent(getContext(),"room_invent_fans");
                break;
            case R.id.action_lock_room:
                showRoomPasswordDialog();
                ReportHelp.onEvent(getContext(), "room_lock");
                break;
            case R.id.action_share:
                showShareDialog();
                break;
            case R.id.action_unlock_room:
                roomManageLogic.unlockRoom();
                ReportHelp.onEvent(getContext(),"room_unlock");
                break;
            case R.id.clear_glamour_value:
                showClearGlamourDialog();
                break;
        }
        // Runs after every click, handled or not, so picking any item closes the popup.
        moreMenu.dismiss();
        return true;
    }

    private void showClearGlamourDialog() {
        // Only the positive button acts: it sends the current room ID to updateGlamourValue. The
        // success and failure toasts are in onUpdateGlamourValue and onUpdateGlamourValueFail.
        new ConfirmDialog.Builder()
                .setTitle("温馨提示")
                .setMessage("您是否要清空当前魅力值")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        roomManageLogic.updateGlamourValue(RoomLogic.getInstance().getRoomInfo().getRoomID());
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                }).build().show(this);

    }

    /**
     * updateMoreMenu runs right before show so the items match the lock state and level at the
     * moment of opening.
     */
    private void showMoreMenu() {
        Logger.info(TAG, "RoomFragment::showMoreMenu");
        updateMoreMenu();
        moreMenu.show();
        shadeView.setVisibility(View.VISIBLE);
    }

    private void showPhotoActivity() {
        Logger.info(TAG, "RoomFragment::showPhotoActivity");
        ImageSelectorActivity.start(this, mRequestCodePhoto, 1, 2, true, true, false, false);
    }

    /**
     * The upload starts before the non-cancelable loading dialog appears. The dialog closes in
     * onBlurImageSuccess or in onModityRoomBackgroudFail.
     */
    @Override
    protected void dealWithSelectedPhoto(int requestCode, String path) {
        Logger.info(TAG, "RoomFragment::dealWithSelectedPhoto");
        roomManageLogic.updateRoomBackgroud(path);
        showEditBackgroudProcessDialog();
        ReportHelp.onEvent(getContext(),"room_change_backgroud");
    }

    private void showEditBackgroudProcessDialog() {
        // setCancelable(false) keeps the user from closing it, so one of the two background
        // callbacks must dismiss it.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog.Builder().setTitle(getString(R.string.room_modity_backgrouding)).setShowIcon(false).setCancelable(false).build();
        showDialog(loadingDialog);
    }

    /**
     * Pre-fills the current notice with a 512-character limit. A request is sent only when the
     * text differs, where TextUtils.equals treats two nulls as equal.
     */
    private void showEditRoomAnnouncementDialog() {
        new EditBodyDialog.Builder()
                .setTitle(getString(R.string.room_menu_edit_announcement))
                .setLimitNum(512)
                .setNameText(RoomLogic.getInstance().getRoomInfo().getNotice())
                .setPositiveButton(getString(R.string.okay), new EditBodyDialog.BodyInfoListener() {
                    @Override
                    public boolean onClick(String body) {
                        // When the text is unchanged no update is requested, so no notice callback
                        // follows.
                        if (!TextUtils.equals(body, RoomLogic.getInstance().getRoomInfo().getNotice())) {
                            roomManageLogic.updateRoomAnnouncement(body);
                        }
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show(this);
    }

    /**
     * Limit of 16. A rename request, and the write to roomName, happen only when the text differs
     * from the current title.
     */
    private void showEditRoomNameDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.room_menu_edit_name))
                .setLimitNum(16)
                .setNameText(RoomLogic.getInstance().getRoomInfo().getTitle())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String body) {
                        if (!TextUtils.equals(body, RoomLogic.getInstance().getRoomInfo().getTitle())) {
                            roomManageLogic.updateRoomTitle(body, RoomLogic.getInstance().getRoomInfo().getRoomID());
                            // Saved here because onModifyRoomTitle takes no argument and reads the
                            // new name from this field.
                            roomName = body;
                        }
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show(this);
    }

    /**
     * Same pattern as the rename dialog, with a 20-character limit, comparing against getTopic()
     * and calling updateRoomTopic.
     */
    private void showEditRoomTopicDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.room_menu_edit_topic))
                .setLimitNum(20)
                .setNameText(RoomLogic.getInstance().getRoomInfo().getTopic())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String body) {
                        if (!TextUtils.equals(body, RoomLogic.getInstance().getRoomInfo().getTopic())) {
                            roomManageLogic.updateRoomTopic(body);
                        }
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show(this);
    }

    /**
     * Same pattern with a 10-character limit; it compares against getRoomSorship() and sends the
     * change through setRoomGuanming.
     */
    private void showEditRoomGuanmingDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.room_menu_edit_guanming))
                .setLimitNum(10)
                .setNameText(RoomLogic.getInstance().getRoomInfo().getRoomSorship())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String body) {
                        if (!TextUtils.equals(body, RoomLogic.getInstance().getRoomInfo().getRoomSorship())) {
                            roomManageLogic.setRoomGuanming(body);
                        }
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show(this);
    }

    /**
     * Uses numeric entry. The positive button converts the text with NumberUtils.toInt and passes
     * that int to lockRoom.
     */
    private void showRoomPasswordDialog() {
        new PasswordDialog.Builder()
                .setTitle(getString(R.string.room_set_room_password))
                .setPasswordType(PasswordType.NUMBER)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton(getString(R.string.okay), new PasswordDialog.NameInfoListener() {
                    @Override
                    public void onClick(String password) {
                        Logger.info(TAG, "RoomFragment::showRoomPasswordDialog password: %d", NumberUtils.toInt(password));
                        roomManageLogic.lockRoom(NumberUtils.toInt(password));
                    }
                })
                .build()
                .show(this);
    }

    private void showShareDialog() {

        ToastHelper.toastBottom(getContext(), "分享给朋友");
    }

    @Override
    public void onModifyRoomNotice() {
        Logger.info(TAG, "RoomFragment::onModifyRoomNotice");
    }

    @Override
    public void onModifyRoomNoticeFail() {
        Logger.info(TAG, "RoomFragment::onModifyRoomNoticeFail");
        ToastHelper.toastBottom(getContext(), R.string.room_modity_notice_fail);
    }

    /**
     * Copies the name saved by showEditRoomNameDialog into the session, then calls
     * RoomLogic.updateRoomInfo.
     */
    @Override
    public void onModifyRoomTitle() {
        Logger.info(TAG, "RoomFragment::onModifyRoomTitle");
        SessionManager.getInstance().getSession().setRoom(roomName);
        RoomLogic.getInstance().updateRoomInfo();
    }

    @Override
    public void onModifyRoomTitleFail() {
        Logger.info(TAG, "RoomFragment::onModifyRoomTitleFail");
        ToastHelper.toastBottom(getContext(), R.string.room_modity_titile_fail);
    }

    /**
     * Calls updateRoomInfo without a toast; the guanming success callback below also toasts.
     */
    @Override
    public void onModifyRoomTopic() {
        Logger.info(TAG, "RoomFragment::onModifyRoomTopic");
        RoomLogic.getInstance().updateRoomInfo();
    }

    @Override
    public void onModifyRoomTopicFail() {
        Logger.info(TAG, "RoomFragment::onModifyRoomTopicFail");
        ToastHelper.toastBottom(getContext(), R.string.room_modity_topic_fail);
    }

    @Override
    public void onModifyRoomGuanming() {
        Logger.info(TAG, "RoomFragment::onModifyRoomGuanming");
        ToastHelper.toastBottom(getContext(), R.string.room_modify_guanming_success);
        RoomLogic.getInstance().updateRoomInfo();
    }

    @Override
    public void onModifyRoomGuanmingFail() {
        Logger.info(TAG, "RoomFragment::onModifyRoomGuanmingFail");
        ToastHelper.toastBottom(getContext(), R.string.room_modify_guanming_fail);
    }

    @Override
    public void onInviteFansOver() {
        Logger.info(TAG, "RoomFragment::onInviteFansOver");
        ToastHelper.toastBottom(getContext(), getString(R.string.room_invite_fans_fail_over));
    }

    /**
     * A successful upload does not close the loading dialog yet. The remote id goes to BlurImage,
     * and the dialog closes in onBlurImageSuccess.
     */
    @Override
    public void onModityRoomBackgroud(String remoteId) {
        Logger.info(TAG, "RoomFragment::onModityRoomBackgroud");
        getLogic(BlurImage.class).blurRoomBackGround(remoteId);
    }

    /**
     * Closes the shared loading dialog, then toasts and reports the failure event.
     */
    @Override
    public void onModityRoomBackgroudFail() {
        Logger.info(TAG, "RoomFragment::onModityRoomBackgroudFail");
        dismissDialog(loadingDialog);
        ToastHelper.toastBottom(getContext(), R.string.room_modity_backgroud_fail);
        ReportHelp.onEvent(getContext(), "room_chage_backgroud_failed");
    }

    /**
     * The bitmap is not used here; this callback only closes the loading dialog opened in
     * dealWithSelectedPhoto.
     */
    @Override
    public void onBlurImageSuccess(String remoteId, Bitmap b) {
        Logger.info(TAG, "RoomFragment::OnBlurSuccess");
        dismissDialog(loadingDialog);
    }

    /**
     * Finishes the activity without calling RoomLogic.exitRoom, unlike the exit menu item.
     */
    @Override
    public void onHeartTimeOut() {
        Logger.info(TAG, "RoomFragment::onHeartTimeOut");
        getActivity().finish();
    }

    @Override
    public void onUpdateGlamourValue() {
        ToastHelper.toastBottom(getContext(),"魅力值清空成功");
    }

    @Override
    public void onUpdateGlamourValueFail() {
        ToastHelper.toastBottom(getContext(),"魅力值清空失败");
    }
}
