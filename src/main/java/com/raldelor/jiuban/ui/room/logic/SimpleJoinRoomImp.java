/*
 * Drives the user-facing side of entering a room: joinRoom chooses between reopening the room
 * screen, asking for confirmation, opening a password dialog or asking RoomLogic to join, and
 * RoomLogic's join and reenter callbacks land here. Those callbacks show or hide a non-cancelable
 * loading dialog, open the room activity, toast the error reason and notify
 * OnJoinRoomFailedListener observers. The isEntering flag is set at the start of joinRoom(Room,
 * boolean) and cleared on join success, error or timeout, or by a one-second delayed reset, so
 * repeat taps are dropped. Each constructor fills exactly one host (fragment, ActionBarActivity or
 * plain FragmentActivity), and every dialog is shown through whichever host is set. onStart and
 * onDestroy add and remove this object as a NotificationCenter observer.
 */
package com.raldelor.jiuban.ui.room.logic;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.service.message.protocol.EnterRoomMessage;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raltelor.phonebinding.PhoneBindingManager;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

public class SimpleJoinRoomImp implements RoomCallback.JoinRoomCallback, RoomCallback.ReenterRoomCallback {
    private static final String TAG = "SampleJoinRoomImp";

    private FragmentActivity mFragmentActivity;
    /**
     * Context used for toasts, reports, the phone-binding dialog and starting the room activity;
     * each constructor fills it from its host.
     */
    private Context mContext;
    private ActionBarActivity mActivity;
    private ActionBarFragment mFragment;

    /**
     * Read by joinRoom(Room, boolean), which returns at once while this is true.
     */
    private boolean isEntering = false;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built this object; setIsEntering clears its whole queue before each new post.
     */
    private Handler mRoomHandler = new Handler();
    /**
     * Built lazily by the first showLoadingDialog call and reused for later joins.
     */
    private LoadingDialog progressDialog;

    public SimpleJoinRoomImp(FragmentActivity activity, Context context) {
        mFragmentActivity = activity;
        mContext = context;
    }

    public SimpleJoinRoomImp(ActionBarActivity activity) {
        this.mActivity = activity;
        mContext = activity;
    }

    /**
     * The fragment should already be attached, because getContext() returns null for a detached
     * fragment and that value is used for every toast and activity start.
     */
    public SimpleJoinRoomImp(ActionBarFragment fragment) {
        this.mFragment = fragment;
        mContext = fragment.getContext();
    }

    /**
     * 进房成功
     *
     * @param ctrlRoomId 房间id(房主的userId)
     */
    @Override
    public void onJoinRoomSuccess(long ctrlRoomId) {
        Logger.info(TAG, "SampleJoinRoomImp::onJoinRoomSuccess ctrlRoomId: %d", ctrlRoomId);
        // Hides the dialog shown by onJoinRoomStart before navigating to the room screen.
        hideLoadingDialog();

        UIHelper.startRoomActivity(mContext);
        // Clears the guard at once instead of waiting for the delayed reset, so the next join is
        // accepted immediately.
        setIsEntering(false);
        // 统计 进房成功
        ReportHelp.onEvent(mContext, "room_enter_success");
    }

    /**
     * 进房失败
     *
     * @param ctrlRoomId
     * @param errCode    错误码
     */
    @Override
    public void onJoinRoomError(long ctrlRoomId, int errCode) {
        Logger.error(TAG, "RoomListFragment::onJoinRoomError ctrlRoomId: %d", ctrlRoomId);
        hideLoadingDialog();

        // Asks RoomLogic to exit the room whatever the error code, before any message is shown.
        RoomLogic.getInstance().exitRoom();
        // Toasts only when a room id was given; with a zero id the user sees nothing, but the
        // observer notification and the report below still run.
        if (ctrlRoomId != 0) {
            switch (errCode) {
                case EnterRoomMessage.ROOM_INVALIDE:
                    ToastHelper.toastBottom(mContext, R.string.room_invalide);
                    break;
                case EnterRoomMessage.ROOM_IN_BALCK:
                    ToastHelper.toastBottom(mContext, R.string.room_in_balck);
                    break;
                case EnterRoomMessage.ROOM_PASS_ERROR:
                    ToastHelper.toastBottom(mContext, R.string.room_pass_error);
                    break;
                // 需要绑定手机
                case EnterRoomMessage.ROOM_BINDMOBILE_ERROR:
                // Both binding error codes fall through to the phone-binding dialog, passed the
                // current session key, instead of a toast.
                case EnterRoomMessage.ROOM_BINDMOBILE_ERROR2:
                    PhoneBindingManager.getInstance()
                            .showBindingDialog(mContext, true, SessionManager.getInstance().getSession().get_key());
                    break;

                // Any code not listed above gets the generic enter_room_error toast.
                default:
                    ToastHelper.toastBottom(mContext, R.string.enter_room_error);
                    break;
            }
        }
        // Observers are notified on every error, including a zero room id.
        NotificationCenter.INSTANCE.getObserver(OnJoinRoomFailedListener.class).onJoinRoomFailed();

        setIsEntering(false);
        // 统计 进房错误
        ReportHelp.onEvent(mContext, "room_enter_error");
    }

    /**
     * 进房超时
     *
     * @param ctrlRoomId 房间id(房主的userId)
     */
    @Override
    public void onJoinRoomTimeOut(long ctrlRoomId) {
        Logger.error(TAG, "SampleJoinRoomImp::onJoinRoomTimeOut ctrlRoomId: %d", ctrlRoomId);
        hideLoadingDialog();
        RoomLogic.getInstance().exitRoom();
        // As in onJoinRoomError, a zero room id suppresses only the toast; the exit, notification
        // and report still happen.
        if (ctrlRoomId != 0)
            ToastHelper.toastBottom(mContext, R.string.enter_room_timeout);
        NotificationCenter.INSTANCE.getObserver(OnJoinRoomFailedListener.class).onJoinRoomFailed();

        setIsEntering(false);
        ReportHelp.onEvent(mContext, "enter_room_timeout");
    }

    /**
     * 开始进房
     *
     * @param ctrlRoomId
     */
    @Override
    public void onJoinRoomStart(long ctrlRoomId) {
        Logger.info(TAG, "SampleJoinRoomImp::onJoinRoomStart ctrlRoomId: %d", ctrlRoomId);

        // Only the dialog is shown here; joinRoom(int) reaches this callback without ever setting
        // isEntering.
        showLoadingDialog();
    }

    /**
     * Shows through the first non-null host in the order fragment, ActionBarActivity,
     * FragmentActivity; hideLoadingDialog and showRoomConfirmDialog use the same order.
     */
    private void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog.Builder()
                    .setTitle(ToolUtil.getString(R.string.enter_room_wait))
                    .setCancelable(false)
                    .build();
        }

        if (mFragment != null)
            mFragment.showDialog(progressDialog);
        else if (mActivity != null)
            mActivity.showDialog(progressDialog);
        else if (mFragmentActivity != null)
            progressDialog.show(mFragmentActivity);
    }

    /**
     * Uses the same host order as showLoadingDialog, so the dialog is dismissed through the host
     * that showed it.
     */
    private void hideLoadingDialog() {
        if (mFragment != null)
            mFragment.dismissDialog(progressDialog);
        else if (mActivity != null)
            mActivity.dismissDialog(progressDialog);
        else if (mFragmentActivity != null)
            progressDialog.dismiss();
    }

    @Override
    public void onReenterRoomSuccess(long ctrlRoomId) {
        // A successful reenter only logs: no dialog, navigation or change to isEntering.
        Logger.info(TAG, "SampleJoinRoomImp::onReenterRoomSuccess ctrlRoomId: %d", ctrlRoomId);
    }

    @Override
    public void onReenterRoomError(long ctrlRoomId, int errCode) {
        Logger.error(TAG, "SampleJoinRoomImp::onReenterRoomError ctrlRoomId: %d", ctrlRoomId);
        // Reenter failures reuse the join-failed notification but do not exit the room, hide a
        // dialog or reset isEntering.
        NotificationCenter.INSTANCE.getObserver(OnJoinRoomFailedListener.class).onJoinRoomFailed();
    }

    @Override
    public void onReenterRoomTimeOut(long ctrlRoomId) {
        Logger.error(TAG, "SampleJoinRoomImp::onReenterRoomTimeOut ctrlRoomId: %d", ctrlRoomId);
        NotificationCenter.INSTANCE.getObserver(OnJoinRoomFailedListener.class).onJoinRoomFailed();
    }

    /**
     * 是否正在进房
     *
     * @param isEntering
     */
    public void setIsEntering(boolean isEntering) {
        this.isEntering = isEntering;
        // Each true posts a reset to false after 1000 ms, so the guard lifts within about a second
        // even if no join callback arrives. A new true replaces any reset still pending.
        if (isEntering) {
            mRoomHandler.removeCallbacksAndMessages(null);
            mRoomHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Calling back with false only stores the flag, so nothing further is posted.
                    setIsEntering(false);
                }
            }, 1000L);
        }
    }

    public boolean isEntering() {
        return isEntering;
    }

    /**
     * Joins by id straight through RoomLogic, skipping the isEntering guard, the current-room
     * check and the confirm and password dialogs.
     */
    public void joinRoom(int roomId) {
        RoomLogic.getInstance().joinRoom(roomId);
    }


    /**
     * Same as joinRoom(room, false), so switching away from a current room asks for confirmation
     * first.
     */
    public void joinRoom(final Room room) {
        joinRoom(room, false);
    }

    public void joinRoom(final Room room, boolean disableConfirm) {
        // Drops a repeat call while an earlier one is pending; the guard lifts on a join callback
        // or after one second.
        if (isEntering()) {
            return;
        }
        setIsEntering(true);

        // Compared with the room id below: a locked room whose id equals the user's id is joined
        // without a password. For example, user 1001 tapping locked room 1001 goes straight to
        // RoomLogic.joinRoom, while locked room 2002 opens the password dialog.
        long uid = SessionManager.getInstance().getSession().getUser().getUserID();
        RoomInfo roomInfo = RoomLogic.getInstance().getRoomInfo();
        // A non-null RoomInfo means RoomLogic already holds a room.
        if (roomInfo != null) {
            // Same room: reopens the room screen without a new join request, and isEntering stays
            // true until the one-second reset.
            if (roomInfo.getRoomID() == room.getRoomID()) {
                UIHelper.startRoomActivity(mContext);
            } else {
                // With disableConfirm the switch skips the dialog and also the lock check that the
                // confirm path makes.
                if (disableConfirm) {
                    RoomLogic.getInstance().joinRoom(room.getRoomID());
                } else {
                    showRoomConfirmDialog(room);
                }
            }
        } else {
            // A nonzero getLocked() needs a password. The host order here is ActionBarActivity
            // first, then the fragment's activity when it is an ActionBarActivity, then the
            // FragmentActivity.
            if (room.getLocked() != 0 && room.getRoomID() != uid) {
                if (mActivity != null) {
                    UIHelper.startEnterRoomPasswordDialog(mActivity, room);
                } else if (mFragment != null && mFragment.getActivity() instanceof ActionBarActivity) {
                    UIHelper.startEnterRoomPasswordDialog((ActionBarActivity) mFragment.getActivity(), room);
                } else if (mFragmentActivity != null) {
                    UIHelper.startEnterRoomPasswordDialog(mFragmentActivity, room);
                }
            } else {
                RoomLogic.getInstance().joinRoom(room.getRoomID());
            }
        }
    }

    /**
     * Asks before leaving the current room for another. Confirming rechecks the lock and either
     * opens the password dialog or joins; cancelling does nothing, and isEntering lapses through
     * the one-second reset.
     */
    private void showRoomConfirmDialog(final Room room) {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder().setMessage(R.string.room_confirm_enter_new)
                .setPositiveText(R.string.room_enter)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        // Unlike joinRoom, the lock bypass here depends on RoomLogic.isOW() rather
                        // than on comparing the room id with the user id.
                        if (room.getLocked() != 0 && !RoomLogic.getInstance().isOW()) {
                            if (mActivity != null) {
                                UIHelper.startEnterRoomPasswordDialog(mActivity, room);
                            } else if (mFragment != null && mFragment.getActivity() instanceof ActionBarActivity) {
                                UIHelper.startEnterRoomPasswordDialog((ActionBarActivity) mFragment.getActivity(), room);
                            } else if (mFragmentActivity != null) {
                                UIHelper.startEnterRoomPasswordDialog(mFragmentActivity, room);
                            }
                        } else {
                            RoomLogic.getInstance().joinRoom(room.getRoomID());
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                })
                .build();
        // Shown through the same fragment-first host order as the loading dialog.
        if (mFragment != null) {
            confirmDialog.show(mFragment);
        } else if (mActivity != null) {
            confirmDialog.show(mActivity);
        } else if (mFragmentActivity != null) {
            confirmDialog.show(mFragmentActivity);
        }
    }

    /**
     * Pairs with onDestroy, which removes the registration; onStop leaves it in place.
     */
    public void onStart() {
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void onStop() {

    }

    public void onDestroy() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    /**
     * Notified through NotificationCenter when a join errors or times out and when a reenter
     * errors or times out.
     */
    public interface OnJoinRoomFailedListener {
        void onJoinRoomFailed();
    }

}
