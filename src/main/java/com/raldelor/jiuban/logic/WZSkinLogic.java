/*
 * Loads two local JSON files by name, parses each into a WZSkin result type and hands it to the
 * matching WZSkinCallback observer through NotificationCenter. Both methods follow the same
 * pattern: a success callback on a non-null parse result, and a failure callback otherwise.
 */
package com.raldelor.jiuban.logic;

import com.raldelor.jiuban.api.bean.WZSkin;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.WZSkinCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

public class WZSkinLogic extends BaseLogic {

    private static final String TAG = "WZSkinLogic";

    @Override
    public void init() {
    }

    public void initSkinInfo() {
        try {
            String data = ToolUtil.getJsonData("exchange_skin.json");
            WZSkin.SkinResult skinResult = JsonUtils.JsonToObject(data, WZSkin.SkinResult.class);
            // If the result is null, or reading or parsing throws, control falls through to
            // onSkinInfoFailed after the catch.
            if (skinResult != null) {
                NotificationCenter.INSTANCE.getObserver(WZSkinCallback.SkinInfo.class)
                        .onSkinInfoSuccess(skinResult);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationCenter.INSTANCE.getObserver(WZSkinCallback.SkinInfo.class)
                .onSkinInfoFailed();
    }

    public void initWantSkinInfo() {
        try {
            String data = ToolUtil.getJsonData("wanted_skin.json");
            WZSkin.WantSkinResult wantSkinInfo = JsonUtils.JsonToObject(data, WZSkin.WantSkinResult.class);
            // Same flow as initSkinInfo, but for the wanted-skin file and the WantSkinInfo
            // observer.
            if (wantSkinInfo != null) {
                NotificationCenter.INSTANCE.getObserver(WZSkinCallback.WantSkinInfo.class)
                        .onWantSkinInfoSuccess(wantSkinInfo);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationCenter.INSTANCE.getObserver(WZSkinCallback.WantSkinInfo.class)
                .onWantSkinInfoFailed();
    }
}
