/*
 * Receives profile SpaceInfo on success, or on failure the Volley VolleyError, which the
 * implementer can inspect.
 */
package com.raldelor.jiuban.logic.callback;

import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.SpaceInfo;

public interface ProfileCardCallback {

    void onProfileDataSuccess(SpaceInfo spaceInfo);

    void onProfileDataFailed(VolleyError volleyError);

}
