/*
 * Registers one tab in the shared MiniChatRoom when initView runs: a BobToolPage built with the
 * given context, together with its title string and tool icon; the layout argument is not used.
 */
package com.raldelor.jiuban.ui.miniRoom.bob;

import android.content.Context;
import android.view.View;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.miniRoom.MiniChatRoom;
import com.raldelor.jiuban.ui.miniRoom.base.MiniBaseControlCenter;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.BobToolPage;
import com.raldelor.jiuban.ui.utils.ToolUtil;

public class MiniBobContorlCenter implements MiniBaseControlCenter {

    @Override
    public void initView(Context context, View layout) {
        MiniChatRoom miniChatRoom = MiniChatRoom.getInstance();
        // bob工具箱
        miniChatRoom.createMiniTab(ToolUtil.getString(R.string.mini_bob_tab_tool), new BobToolPage(context), R.drawable.mini_left_tool);
    }

}
