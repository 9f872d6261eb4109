// Stand-in for the bramelio payment plugin's result receiver interface.
package com.bramelio.plugin.manager.route.impl;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

    void onBramelioTransResult(ResponseParams responseParams);
}
