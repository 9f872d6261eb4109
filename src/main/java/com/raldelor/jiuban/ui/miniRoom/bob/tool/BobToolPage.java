/*
 * Builds the tool page of the mini chat room. onCreate inflates the layout, keeps the bind-status
 * label and wires two buttons. onShow then refreshes that label from GameGroupLogic each time the
 * page appears. The bind button swaps the floating chat room for the bind view, and the nickname
 * button opens BobEditNamePage and reports a click event. onCreate must run before onShow, because
 * onShow reads gameGroupLogic and tvBindStatus, which onCreate assigns.
 */
package com.raldelor.jiuban.ui.miniRoom.bob.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.MiniChatRoom;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.bob.BindBobView;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.report.ReportHelp;

public class BobToolPage extends BaseMiniView {

    private static final String TAG = "BobToolPage";

    private Button btnBindbob;
    private TextView tvBindStatus;
    private Button btnSetNick;
    /**
     * Looked up once in onCreate, then asked for the current binding state on every show.
     */
    private GameGroupLogic gameGroupLogic;

    public BobToolPage(Context context) {
        super(context);
    }

    public BobToolPage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View onCreate() {
        View rootView = inflate(R.layout.layout_mini_tool, R.id.tool_root);

        Logger.info(TAG, "tool_root: %d, view id: %d", R.id.tool_root, rootView.getId());

        gameGroupLogic = getLogic(GameGroupLogic.class);
        tvBindStatus = (TextView) rootView.findViewById(R.id.tv_bind_status);
        btnBindbob = (Button) rootView.findViewById(R.id.btn_bind_link);
        btnBindbob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the chat room first, then shows the bind view in its place.
                MiniChatRoom.getInstance().hide();
                BindBobView.getInstance().show();
            }
        });

        btnSetNick = (Button) rootView.findViewById(R.id.btn_set_nick);
        btnSetNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(new BobEditNamePage(getContext()));
                ReportHelp.onEvent(getContext(), "click_set_bob_nick");
            }
        });

        return rootView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Checked on every show rather than once at creation, so the label follows a binding made
        // while the page was hidden. The label is visible only while bound; otherwise it is GONE
        // and takes no layout space.
        if (gameGroupLogic.isBobBind()) {
            tvBindStatus.setVisibility(View.VISIBLE);
        } else {
            tvBindStatus.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }
}
