/*
 * Declares listeners for two WZSkin queries, skin info and wanted skins, each with a typed success
 * result and a failure that takes no arguments.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.WZSkin;

public interface WZSkinCallback {
    public interface SkinInfo{
        public void onSkinInfoSuccess(WZSkin.SkinResult result);
        public void onSkinInfoFailed();
    }

    public interface WantSkinInfo{
        public void onWantSkinInfoSuccess(WZSkin.WantSkinResult wantSkinResult);
        public void onWantSkinInfoFailed();
    }
}
