/*
 * Runs the blind-date feature of a room. Five request methods post calls to the same
 * room/bilnddate path, differing by type_id, and report success or failure to the matching
 * RoomCallback observer. onBroadCast parses pushed messages, and handleRoomBlindDateMessage merges
 * each one field by field into a single kept RoomBlindDateMessage, recording when the countdown or
 * status last changed and firing status, heart, cap and result notifications. The getters read
 * that merged state for the UI and fall back to 0, -1, null or the not-started status when nothing
 * is known. init and release both clear the state.
 */
package com.raldelor.jiuban.ui.room.logic.addons;

import android.text.TextUtils;

import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.data.RoomEnum;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomBlindDateMessage;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

public class BlindDateModule extends BaseAddOnModule {
    private static final String TAG = "BlindDateModule";

    /**
     * Merged state built from broadcasts; null until the first broadcast is handled and null again
     * after init or release.
     */
    private RoomBlindDateMessage blindDateMsg;
    /**
     * Wall-clock milliseconds of the last countdown or status change; 0 means there is no
     * reference time.
     */
    private long blindDateStartTime;

    @Override
    public void init() {
        // Resets to the same empty state as release, so the module can be started again after
        // release.
        blindDateMsg = null;
        blindDateStartTime = 0;
    }

    @Override
    public void release() {
        blindDateMsg = null;
        blindDateStartTime = 0;
    }

    /**
     * 开始
     */
    public void startBlindDate() {
        Logger.info(TAG, "RankLogic::startBlindDate");
        // Each request sends the session key and a RoomEnum.BlindDateType value as type_id; only
        // selectBlindDate adds a user_id.
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("type_id", String.valueOf(RoomEnum.BlindDateType.Start.value()))
                .url(getUrl("room/bilnddate"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String method, String url, int code) {
                        Logger.error(TAG, method);
                        // Failures are only passed on to observers; the kept state changes only
                        // through broadcasts, init and release.
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateStart.class)
                                .onBlindDateStartFail(getErrorCode(method), getErrorMessage(method));
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String method, int code) {
                        Logger.error(TAG, "startBlindDate success!!");
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateStart.class)
                                .onBlindDateStartSuccess();
                    }
                })
                .build();
    }

    /**
     * 发起
     */
    public void publishBlindDate() {
        Logger.info(TAG, "RankLogic::publishBlindDate");
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("type_id", String.valueOf(RoomEnum.BlindDateType.Publish.value()))
                .url(getUrl("room/bilnddate"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String method, String url, int code) {
                        Logger.error(TAG, method);
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDatePublish.class)
                                .onBlindDatePublishFail(getErrorCode(method), getErrorMessage(method));
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String method, int code) {
                        Logger.error(TAG, "publishBlindDate success!!");
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDatePublish.class)
                                .onBlindDatePublishSuccess();
                    }
                })
                .build();
    }

    /**
     * 结束
     */
    public void endBlindDate() {
        Logger.info(TAG, "RankLogic::endBlindDate");
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("type_id", String.valueOf(RoomEnum.BlindDateType.End.value()))
                .url(getUrl("room/bilnddate"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String method, String url, int code) {
                        Logger.error(TAG, method);
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateEnd.class)
                                .onBlindDateEndFail(getErrorCode(method), getErrorMessage(method));
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String method, int code) {
                        Logger.error(TAG, "endBlindDate success!!");
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateEnd.class)
                                .onBlindDateEndSuccess();
                    }
                })
                .build();
    }

    /**
     * 选择
     */
    public void selectBlindDate(final int userid) {
        Logger.info(TAG, "RankLogic::selectBlindDate");
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("type_id", String.valueOf(RoomEnum.BlindDateType.Select.value()))
                .addParams("user_id", String.valueOf(userid))
                .url(getUrl("room/bilnddate"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String method, String url, int code) {
                        Logger.error(TAG, method);
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateSelect.class)
                                .onBlindDateSelectFail(getErrorCode(method), getErrorMessage(method));
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String method, int code) {
                        Logger.error(TAG, "selectBlindDate success!!");
                        // Hands back the user id captured from the call, so the observer learns
                        // which selection succeeded.
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateSelect.class)
                                .onBlindDateSelectSuccess(userid);
                    }
                })
                .build();
    }

    /**
     * 取消
     */
    public void cancelBlindDate() {
        Logger.info(TAG, "RankLogic::cancelBlindDate");
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("type_id", String.valueOf(RoomEnum.BlindDateType.Cancel.value()))
                .url(getUrl("room/bilnddate"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String method, String url, int code) {
                        Logger.error(TAG, method);
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateCancel.class)
                                .onBlindDateCancelFail(getErrorCode(method), getErrorMessage(method));
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String method, int code) {
                        Logger.error(TAG, "cancelBlindDate success!!");
                        NotificationCenter.INSTANCE.getObserver(RoomCallback.BlindDateCancel.class)
                                .onBlindDateCancelSuccess();
                    }
                })
                .build();
    }

    /**
     * 相亲倒计时时间
     *
     * @return
     */
    public long getBlindDateCountdown() {
        // 相亲倒计时
        if (blindDateMsg != null && blindDateMsg.getCountdown() != null) {
            // With a countdown but no reference time, reports 0 instead of measuring from time 0.
            if (blindDateStartTime <= 0)
                return 0;
            // For example, a countdown of 60000 received 15000 ms ago gives 45000, and once more
            // than 60000 ms have passed it falls through to 0. A status change also resets
            // blindDateStartTime, so it restarts this countdown even when the countdown value
            // stays the same.
            long elapsedTime = System.currentTimeMillis() - blindDateStartTime;
            if (elapsedTime <= blindDateMsg.getCountdown()) {
                return blindDateMsg.getCountdown() - elapsedTime;
            }
        }
        return 0;
    }

    /**
     * 用户的魅力值
     *
     * @param userid
     * @return
     */
    public int getBlindDateCharm(int userid) {
        // Charm comes from the first cap entry whose uid matches; no state, no list or no entry
        // gives 0.
        if (blindDateMsg == null)
            return 0;
        if (blindDateMsg.getCaplist() == null)
            return 0;
        for (RoomBlindDateMessage.Cap cap : blindDateMsg.getCaplist()) {
            if (cap.getUid() == userid) {
                return cap.getCharm();
            }
        }
        return 0;
    }

    /**
     * 皇冠图标的url
     *
     * @param userid
     * @return
     */
    public String getBlindDateCapUrl(int userid) {
        // Same lookup as getBlindDateCharm, returning the entry's cap string or null.
        if (blindDateMsg == null)
            return null;
        if (blindDateMsg.getCaplist() == null)
            return null;
        for (RoomBlindDateMessage.Cap cap : blindDateMsg.getCaplist()) {
            if (cap.getUid() == userid) {
                return cap.getCap();
            }
        }
        return null;
    }

    /**
     * 已经选取的相亲对象id
     *
     * @param userid
     * @return
     */
    public int getBlindDateSelectUserid(int userid) {
        // -1 means no known selection: no state, no heart list, or no entry for userid with a
        // nonzero select. Entries with select 0 are skipped and the loop keeps looking, so a later
        // entry for the same uid can still supply an id.
        if (blindDateMsg == null) {
            return -1;
        }
        if (blindDateMsg.getHeartlist() == null)
            return -1;
        for (RoomBlindDateMessage.Heart heart : blindDateMsg.getHeartlist()) {
            if (heart.getUid() == userid) {
                if (heart.getSelect() != 0) {
                    return heart.getSelect();
                }
            }
        }
        return -1;
    }

    /**
     * 已经选取的相亲对象座位号
     *
     * @param userid
     * @return
     */
    public int getBlindDateSelect(int userid) {
        // Same search as getBlindDateSelectUserid, but converts the selected user id to a seat
        // position through RoomLogic, and returns -1 when there is no selection.
        if (blindDateMsg == null) {
            return -1;
        }
        if (blindDateMsg.getHeartlist() == null)
            return -1;
        for (RoomBlindDateMessage.Heart heart : blindDateMsg.getHeartlist()) {
            if (heart.getUid() == userid) {
                if (heart.getSelect() != 0) {
                    return RoomLogic.getInstance().getSeatPositionByUserid(heart.getSelect());
                }
            }
        }
        return -1;
    }

    /**
     * 相亲状态
     *
     * @return
     */
    public int getBlindDateStatus() {
        // 相亲状态
        if (blindDateMsg != null && blindDateMsg.getStatus() != null) {
            // Returns the last status that was accepted; before any status arrives, the
            // not-started value is used.
            return blindDateMsg.getStatus();
        }
        return RoomEnum.BlindDateStatus.NOTSTARTED.value();
    }

    /**
     * While the module is disabled every broadcast is ignored, so nothing is merged until enable()
     * is called; other cmd values are ignored too.
     */
    @Override
    public void onBroadCast(int cmd, String message) {
        // 11: 相亲广播
        if (isEnable && cmd == 11) {
            // This local shadows the field; handleRoomBlindDateMessage merges it into the field.
            RoomBlindDateMessage blindDateMsg = JsonUtils.JsonToObject(message, RoomBlindDateMessage.class);
            handleRoomBlindDateMessage(blindDateMsg);
        }
    }

    /**
     * 相亲广播
     *
     * @param blindDateMsg
     */
    private void handleRoomBlindDateMessage(RoomBlindDateMessage blindDateMsg) {

        // An error text is forwarded to observers, but the rest of the message is still merged.
        if (!TextUtils.isEmpty(blindDateMsg.getErrmsg())) {
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomBlindDate.class)
                    .onRoomBlindDateError(blindDateMsg.getErrmsg());
        }

        // The kept message is created once and then updated in place, so fields missing from later
        // broadcasts keep their earlier values.
        if (this.blindDateMsg == null) {
            this.blindDateMsg = new RoomBlindDateMessage();
        }
        // Copied on every broadcast, so each message replaces the stored error text, even with
        // null.
        this.blindDateMsg.setErrmsg(blindDateMsg.getErrmsg());

        // The mode, countdown and status flags are set only when a new non-null value differs from
        // the kept one; the cap and heart flags are set whenever the list is present.
        boolean isModeChange = false;
        boolean isStatusChange = false;
        boolean isHeartChange = false;
        boolean isCapChange = false;
        boolean isCountdownChange = false;

        // 模式
        if (blindDateMsg.getMode() != null
                && !blindDateMsg.getMode().equals(this.blindDateMsg.getMode())) {
            isModeChange = true;
            this.blindDateMsg.setMode(blindDateMsg.getMode());
        }

        // 倒计时
        if (blindDateMsg.getCountdown() != null
                && !blindDateMsg.getCountdown().equals(this.blindDateMsg.getCountdown())) {
            isCountdownChange = true;
            // A new countdown value restarts the local clock read by getBlindDateCountdown; a
            // repeated equal value leaves the clock running.
            blindDateStartTime = System.currentTimeMillis();
            this.blindDateMsg.setCountdown(blindDateMsg.getCountdown());
        }

        // 状态
        if (blindDateMsg.getStatus() != null
                && !blindDateMsg.getStatus().equals(this.blindDateMsg.getStatus())) {
            isStatusChange = true;
            // Status only moves forward. For example, with kept status 3 an incoming 2 is dropped
            // and isStatusChange is reset, while an incoming 5 is stored and restarts the clock.
            // START_HEART is always stored, even when it is lower.
            int newStatus = blindDateMsg.getStatus() == null ? 0 : blindDateMsg.getStatus();
            int oldStatus = this.blindDateMsg.getStatus() == null ? 0 : this.blindDateMsg.getStatus();
            // 开始心动时清空心动和皇冠列表
            if (blindDateMsg.getStatus() == RoomEnum.BlindDateStatus.START_HEART.value()) {
                // Clearing happens before the list fields of the same message are merged below, so
                // lists sent along with START_HEART replace the cleared ones.
                this.blindDateMsg.setHeartlist(null);
                this.blindDateMsg.setCaplist(null);
            }
            // 状态不回退，开始心动除外
            if (oldStatus >= newStatus
                    && newStatus != RoomEnum.BlindDateStatus.START_HEART.value()) {
                isStatusChange = false;
            } else {
                blindDateStartTime = System.currentTimeMillis();
                this.blindDateMsg.setStatus(blindDateMsg.getStatus());
            }
        }

        // 皇冠榜list (可能会不带)
        if (blindDateMsg.getCaplist() != null) {
            isCapChange = true;
            // A present list replaces the kept one as a whole, even when identical, and triggers
            // onRoomBlindCapChange.
            this.blindDateMsg.setCaplist(blindDateMsg.getCaplist());
        }


        // 心动列表
        if (blindDateMsg.getHeartlist() != null) {
            isHeartChange = true;
            // Same replace-when-present rule as the cap list, driving onRoomBlindDateHeartChange.
            this.blindDateMsg.setHeartlist(blindDateMsg.getHeartlist());
        }

        // 广播事件
        if (isModeChange || isStatusChange || isCountdownChange) {
            // One status callback covers mode, status and countdown changes together.
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomBlindDate.class)
                    .onRoomBlindDateStatusChange();
        }

        if (isHeartChange) {
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomBlindDate.class)
                    .onRoomBlindDateHeartChange();
        }

        if (isCapChange) {
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomBlindDate.class)
                    .onRoomBlindCapChange();
        }

        // Match results are not stored; they go straight to observers whenever a broadcast carries
        // them.
        if (blindDateMsg.getMatchlist() != null) {
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomBlindDate.class)
                    .onRoomBlindResult(blindDateMsg.getMatchlist());
        }
    }


}
