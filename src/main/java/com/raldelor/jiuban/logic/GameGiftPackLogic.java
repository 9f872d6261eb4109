/*
 * Loads game gift pack info from the server and launches the apps or pages that gift entries point
 * to, and keeps share and tip flags in preferences. queryGameGiftPackInfo posts type_id 1 to
 * game/gift/info and passes the parsed GameGiftPackInfo, or a failure, to GameGiftInfoResult
 * observers. startGameCenter and startEconomic build intents from those entries, check them with
 * isIntentAvailable and show a toast when nothing can handle them. startEconomic first tries
 * startByNativeApp for two fixed package names, and otherwise packs the entry into JSON for a
 * fixed launcher component. Flags written by saveShareInfo are read by checkShareType, which feeds
 * getShownCount.
 */
package com.raldelor.jiuban.logic;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.GameGiftPackInfo;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.GameGiftPackCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GameGiftPackLogic extends BaseLogic {
    private static final String TAG = "GameGiftPackLogic";

    @Override
    public void init() {

    }

    public void queryGameGiftPackInfo() {
        Logger.info(TAG, "GameGiftPackLogic::queryGameGiftPackInfo");
        GsonRequest gsonRequest = new GsonRequest.RequestBuilder()
                .clazz(GameGiftPackInfo.class)
                .addParams("_key", getKey())
                .addParams("type_id", "1")
                .url(getUrl("game/gift/info"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        NotificationCenter.INSTANCE
                                .getObserver(GameGiftPackCallback.GameGiftInfoResult.class)
                                .onGameGiftPackInfoFailed();
                    }
                })
                .successListener(new Response.Listener<GameGiftPackInfo>() {
                    @Override
                    public void onResponse(GameGiftPackInfo response) {
                        // The whole parsed response goes to observers unchanged; nothing is cached
                        // here.
                        NotificationCenter.INSTANCE
                                .getObserver(GameGiftPackCallback.GameGiftInfoResult.class)
                                .onGameGiftPackInfo(response);
                    }
                }).build();
        HttpManager.request(gsonRequest);
    }

    /**
     * Chooses which of the GameCenter's two deep-link fields startGameCenter opens.
     */
    public enum GameCenterType {
        QQ,
        WX;
    }

    /**
     * Both branches set the same flag and differ only in the uri taken from the center.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context from getContext may not be an Activity.
     */
    public void startGameCenter(GameGiftPackInfo.GameCenter center, GameCenterType type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (type == GameCenterType.QQ) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(center.getDataQQ()));
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(center.getDataWX()));
        }
        // Checking first avoids an ActivityNotFoundException from startActivity and shows a toast
        // chosen by type instead.
        if (BasicUiUtils.isIntentAvailable(getContext(), intent)) {
            getContext().startActivity(intent);
        } else {
            if (type == GameCenterType.QQ) {
                ToastHelper.toastBottom(getContext(), R.string.game_gift_wz_qq_failed);
            } else {
                ToastHelper.toastBottom(getContext(), R.string.game_gift_wz_wx_failed);
            }
        }
    }

    /**
     * Returns false for any other package, including a null or empty one, since TextUtils.equals
     * accepts null. For the two listed packages it returns true even when no app can take the
     * intent and only a toast is shown, so startEconomic does not fall back to the launcher.
     */
    private boolean startByNativeApp(GameGiftPackInfo.AppGiftInfo info) {
        if (!TextUtils.equals(info.getPkgname(), "com.tencent.mobileqq") &&
                !TextUtils.equals(info.getPkgname(), "com.tencent.mm")) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(info.getData()));
        if (BasicUiUtils.isIntentAvailable(getContext(), intent)) {
            getContext().startActivity(intent);
        } else {
            if (TextUtils.equals(info.getPkgname(), "com.tencent.mobileqq")) {
                ToastHelper.toastBottom(getContext(), R.string.game_gift_wz_qq_failed);
            } else {
                ToastHelper.toastBottom(getContext(), R.string.game_gift_wz_wx_failed);
            }
        }
        return true;
    }

    public void startEconomic(GameGiftPackInfo.AppGiftInfo info) {
        if (startByNativeApp(info)) {
            return;
        }

        // Each key is added only when its field is non-empty, so the receiver must treat every key
        // as optional.
        JSONObject economicData = new JSONObject();

        try {
            if (!TextUtils.isEmpty(info.getPkgname())) {
                economicData.put("EI_pkgname", info.getPkgname());
            }
            if (!TextUtils.isEmpty(info.getActivity())) {
                economicData.put("EI_activity", info.getActivity());
            }
            if (!TextUtils.isEmpty(info.getData())) {
                economicData.put("EI_intent_data", info.getData());
            }
            // params must be JSON object text. If parsing throws, the catch below skips EI_name
            // and EI_dl_url, but the launch still goes ahead with the keys put so far.
            if (!TextUtils.isEmpty(info.getParams())) {
                economicData.put("EI_intent", new JSONObject(info.getParams()));
            }
            if (!TextUtils.isEmpty(info.getName())) {
                economicData.put("EI_name", info.getName());
            }
            // The download url is added only when a package is named and is not installed on the
            // device.
            if (!TextUtils.isEmpty(info.getPkgname()) &&
                    !BasicUiUtils.isAppAvailable(getContext(), info.getPkgname())) {
                if (!TextUtils.isEmpty(info.getDownloadurl())) {
                    economicData.put("EI_dl_url", info.getDownloadurl());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Explicit MAIN/LAUNCHER intent to a fixed component, with the JSON passed as a string in
        // the start_economic extra.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("start_economic", economicData.toString());
        intent.setComponent(new ComponentName("com.gametool.jiuban", "com.gamespace.jiuban.MainActivity"));
        if (BasicUiUtils.isIntentAvailable(getContext(), intent)) {
            getContext().startActivity(intent);
        } else {
            ToastHelper.toastBottom(getContext(), R.string.game_gift_wz_other_failed);
        }
    }

    // type 3 is the QQ share, type 4 the WeChat share
    public void saveShareInfo(int type) {
        // Any other type is ignored. The flags are only ever set here, never cleared.
        if (type == 3) {
            PreferencesUtils.putBoolean(getContext(), "SHARE_QQ_SUCCESS", true);
        } else if (type == 4) {
            PreferencesUtils.putBoolean(getContext(), "SHARE_WX_SUCCESS", true);
        }
    }

    public boolean checkShareType(int type) {
        // Unknown types read as not shared, and a type reads true only after saveShareInfo has
        // stored it.
        if (type == 3) {
            return PreferencesUtils.getBoolean(getContext(), "SHARE_QQ_SUCCESS", false);
        } else if (type == 4) {
            return PreferencesUtils.getBoolean(getContext(), "SHARE_WX_SUCCESS", false);
        }
        return false;
    }

    public void checkTodayGift() {
        // With no stored value the default 0 is used.
        long sharedTime = PreferencesUtils.getLong(getContext(), "GAME_GIFT_PACK_WZ", 0);
        long currentTime = System.currentTimeMillis();
        // The stored time is rewritten only when ToolUtil.timeT0 formats the stored and current
        // times differently, so calls that format alike leave the first stored time in place.
        if (!TextUtils.equals(ToolUtil.timeT0(sharedTime), ToolUtil.timeT0(currentTime))) {
            PreferencesUtils.putLong(getContext(), "GAME_GIFT_PACK_WZ", currentTime);
        }
    }

    public boolean isShareComplete() {
        return true;
    }

    public boolean isGameTipsNeedShown() {
        // Defaults to true, so tips show until hideGameTips stores false, and that choice persists
        // across launches.
        return PreferencesUtils.getBoolean(getContext(), "NEED_SHOW_GAME_TIP_02", true);
    }

    public void hideGameTips() {
        PreferencesUtils.putBoolean(getContext(), "NEED_SHOW_GAME_TIP_02", false);
    }

    /**
     * Returns 100 when isShareComplete is true, else 3 when either the QQ or the WX share flag is
     * set, else 2.
     */
    public int getShownCount() {
        if (isShareComplete()) {
            return 100;
        } else if (checkShareType(3) || checkShareType(4)) {
            return 3;
        } else {
            return 2;
        }
    }
}
