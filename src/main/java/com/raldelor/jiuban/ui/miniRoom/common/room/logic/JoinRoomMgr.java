/*
 * Handles joining a room from a mini view. joinRoom blocks repeated taps with the isEntering flag,
 * then either opens the full room screen for the room already in progress or asks the RoomLogic
 * singleton to join. The join callbacks show and hide a loading dialog. On success they show a
 * RoomPage in the mini view, and on error or timeout they exit the room and report the reason.
 * onStart and onStop add and remove this object as a NotificationCenter observer around those
 * callbacks.
 */
package com.raldelor.jiuban.ui.miniRoom.common.room.logic;

import android.content.Context;
import android.os.Handler;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.common.dialog.LoadingMiniDialog;
import com.raldelor.jiuban.ui.miniRoom.common.room.RoomPage;
import com.raldelor.jiuban.service.message.protocol.EnterRoomMessage;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raltelor.phonebinding.PhoneBindingManager;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class JoinRoomMgr implements RoomCallback.JoinRoomCallback,RoomCallback.ReenterRoomCallback {
    private static final String TAG = "JoinRoomMgr";
    private Context context;
    private BaseMiniView miniView;

    private LoadingMiniDialog loadingDialog;
    /**
     * This is true while a join is in flight. It is cleared by any join outcome callback, or one
     * second after being set.
     */
    private boolean isEntering = false;
    /**
     * The Handler is bound to the looper of the thread that constructs this manager, so the
     * delayed reset runs on that thread.
     */
    private Handler mRoomHandler = new Handler();

    public JoinRoomMgr(BaseMiniView miniView) {
        this.miniView = miniView;
        this.context = miniView.getContext();
    }

    public void onStart() {
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void onStop() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    public void setIsEntering(boolean isEntering) {
        this.isEntering = isEntering;
        // Setting the flag to true posts a reset 1000 ms later, so the guard in joinRoom lifts
        // even if no join callback ever arrives. Setting it to false posts nothing.
        if (this.isEntering) {
            // 一秒后自动复位入房状态
            mRoomHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setIsEntering(false);
                }
            }, 1000);
        }
    }

    public boolean isEntering() {
        return isEntering;
    }

    @Override
    public void onReenterRoomError(long roomId, int errno) {
    }

    @Override
    public void onReenterRoomSuccess(long roomId) {
    }

    @Override
    public void onReenterRoomTimeOut(long roomId) {
    }

    @Override
    public void onJoinRoomError(long roomId, int errno) {
        hideLoadingDialog();
        RoomLogic.getInstance().exitRoom();

        // A roomId of 0 suppresses all feedback. Otherwise errno picks a specific toast, and
        // either phone-binding code opens the binding dialog with the session key instead of a
        // toast.
        if(roomId != 0) {
            if(errno == EnterRoomMessage.ROOM_INVALIDE) { //房间无效
                ToastHelper.toastBottom(context, R.string.room_invalide);
            } else if(errno == EnterRoomMessage.ROOM_IN_BALCK) { //黑名单
                ToastHelper.toastBottom(context, R.string.room_in_balck);
            } else if(errno == EnterRoomMessage.ROOM_PASS_ERROR) { //房间密码错误
                ToastHelper.toastBottom(context, R.string.room_pass_error);
            } else  if(errno == EnterRoomMessage.ROOM_BINDMOBILE_ERROR || errno == EnterRoomMessage.ROOM_BINDMOBILE_ERROR2) {
                //绑定手机号
                PhoneBindingManager.getInstance().showBindingDialog(context, true, SessionManager.getInstance().getSession().get_key());
            } else {
                ToastHelper.toastBottom(context, R.string.enter_room_error);
            }
        }
        isEntering = false;
    }

    @Override
    public void onJoinRoomStart(long roomId) {
        showLoadingDialog();
    }

    @Override
    public void onJoinRoomSuccess(long roomId) {
        hideLoadingDialog();
        // The mini view switches to a new RoomPage, whose onShow enters the room and loads the
        // member list.
        miniView.showPage(new RoomPage(context));
        isEntering = false;
    }

    @Override
    public void onJoinRoomTimeOut(long roomId) {
        hideLoadingDialog();
        RoomLogic.getInstance().exitRoom();

        if(roomId != 0) {
            ToastHelper.toastBottom(context, R.string.enter_room_timeout);
        }
        isEntering = false;
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        // The dialog is built lazily as non-cancelable. hideLoadingDialog nulls it, so each join
        // shows a freshly built dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingMiniDialog.Builder()
                    .setTitle(ToolUtil.getString(R.string.enter_room_wait))
                    .setCancelable(false)
                    .build(context);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 加入房间
     */
    public void joinRoom(final Room roomObj) {
        // A second tap while a join is in flight is ignored.
        if (isEntering()) {
            return;
        }
        setIsEntering(true);

        long myUid = SessionManager.getInstance().getSession().getUser().getUserID();
        RoomInfo roomInfo = RoomLogic.getInstance().getRoomInfo();
        // If a room is already in progress, tapping that same room opens the room activity, which
        // fires no join callback, so only the one-second timer clears the flag. Tapping any other
        // room joins it.
        if (roomInfo != null) {//当前有进行中的房间
            if (roomInfo.getRoomID() ==  roomObj.getRoomID()) {//点击自己的房间
                UIHelper.startRoomActivity(context);
            } else {//点击其他房间
                RoomLogic.getInstance().joinRoom(roomObj.getRoomID());
            }
        } else {//进入新的房间
            // A new room is joined if it is unlocked (getLocked() == 0) or if its ID equals the
            // user's own ID. Otherwise a locked-room toast is shown and the flag clears after one
            // second.
            if (roomObj.getLocked() == 0 || roomObj.getRoomID() == myUid) {//无锁房或自己的房间
                RoomLogic.getInstance().joinRoom(roomObj.getRoomID());
            } else {//上锁房
                ToastHelper.toastBottom(context, "该房间已加锁");
            }

        }
    }
}
