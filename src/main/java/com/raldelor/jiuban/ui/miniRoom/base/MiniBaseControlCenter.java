package com.raldelor.jiuban.ui.miniRoom.base;

import android.content.Context;
import android.view.View;

public interface MiniBaseControlCenter {
    void initView(Context context, View rootView);
}
