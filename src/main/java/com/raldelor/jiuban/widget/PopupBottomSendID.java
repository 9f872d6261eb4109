/*
 * Bottom popup that offers to send the user's bound game IDs as chat messages. At construction it
 * reads the Bob and WZ bind info from GameGroupLogic once and fills the two rows. Each rebind
 * button shows only when its matching ID exists. A click on a row or rebind button builds the
 * message text, passes it with the clicked view id to the item listener, then dismisses; Cancel
 * only dismisses. show installs the content view and forwards the popup's dismissal to an optional
 * listener.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.log.Logger;

import java.net.URLDecoder;

public class PopupBottomSendID extends PopupBottomWindow implements View.OnClickListener{
    private static final String TAG = "PopupBottomSendID";

    private View rootView = null;

    private LinearLayout llItemWz;
    private TextView tvItemWzId;
    private LinearLayout llItemBob;
    private TextView tvItemBobId;
    private TextView tvCancel;
    private FrameLayout flRebindWZ;
    private FrameLayout flRebindBob;

    private OnItemClickListener listener = null;
    private PopupBottomSendID.OnDismissListener dismissListener = null;
    private GameGroupLogic gameGroupLogic = null;


    /**
     * An empty string means no bound ID, and both init and onClick rely on that.
     */
    private String mWZID = "";    //王者ID
    private String mBobID = "";   //Bob ID

    public PopupBottomSendID(Context context, View parent) {
        super(context,parent);
        init(context);
    }

    private void init(Context context) {
        Logger.info(TAG, "PopupBottomSendID::init");

        // Bind info is read only here, so bindings made while this popup exists are not shown
        // until a new popup is built.
        gameGroupLogic = AppLogic.INSTANCE.getLogic(GameGroupLogic.class);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_send_id_popup, null);

        llItemWz = (LinearLayout)rootView.findViewById(R.id.ll_item_wz);
        tvItemWzId = (TextView)rootView.findViewById(R.id.tv_item_wz_id);

        llItemBob = (LinearLayout)rootView.findViewById(R.id.ll_item_bob);
        tvItemBobId = (TextView)rootView.findViewById(R.id.tv_item_bob_id);

        tvCancel = (TextView)rootView.findViewById(R.id.tv_cancel);

        flRebindWZ = (FrameLayout)rootView.findViewById(R.id.fl_refresh_wz);
        flRebindBob = (FrameLayout)rootView.findViewById(R.id.fl_refresh_bob);

        GameGroupInfo.BobBindInfo bobInfo = gameGroupLogic.getBobBindInfo();
        GameGroupInfo.WZBindInfo wzInfo = gameGroupLogic.getWZBindInfo();

        // The nick is URL-decoded as UTF-8, so "a%20b" becomes "a b". If decoding throws, the
        // trace is printed and mBobID keeps its empty initial value. The row text is then empty
        // while the rebind button still shows.
        if(bobInfo != null && !TextUtils.isEmpty(bobInfo.getNick())) {
            try{
                mBobID = URLDecoder.decode(bobInfo.getNick(), "UTF-8");
            }catch(Exception ex){
                ex.printStackTrace();
            }
            tvItemBobId.setText(mBobID);

            flRebindBob.setVisibility(View.VISIBLE);
        } else {
            mBobID = "";
            tvItemBobId.setText("");

            flRebindBob.setVisibility(View.GONE);
        }

        if(wzInfo != null && !TextUtils.isEmpty(wzInfo.getWid())) {
            mWZID = wzInfo.getWid();
            tvItemWzId.setText(wzInfo.getWid());

            flRebindWZ.setVisibility(View.VISIBLE);
        } else {
            mWZID = "";
            tvItemWzId.setText("");

            flRebindWZ.setVisibility(View.GONE);
        }

        // Every clickable element goes to onClick, which tells them apart by view id.
        llItemWz.setOnClickListener(this);
        llItemBob.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        flRebindWZ.setOnClickListener(this);
        flRebindBob.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses even without a listener. Any other click does nothing, not even
        // dismiss, until a listener is set.
        if(v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if(listener != null) {

            // Stays empty for the rebind buttons and for a row whose ID is empty. The listener
            // then gets the view id with "" and can use the id to decide what to do.
            String message = "";
            if(v.getId() == R.id.ll_item_bob) {
                if(!TextUtils.isEmpty(mBobID)) {
                    message = ToolUtil.getString(R.string.room_message_send_bob_id, mBobID);
                }
            } else if(v.getId() == R.id.ll_item_wz) {
                if(!TextUtils.isEmpty(mWZID)) {
                    message = ToolUtil.getString(R.string.room_message_send_wz_id, mWZID);
                }
            }

            listener.onItemClick(v.getId(), message);
            dismiss();
        }
    }

    @Override
    public void show() {
        try{
            // The content view is set before showing, and the dismissal hook goes on the
            // underlying PopupWindow afterwards. Any exception in these steps is printed and not
            // rethrown, so the caller gets no error.
            super.setContentView(rootView);
            super.show();
            super.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(PopupBottomSendID.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupBottomSendID.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * type is the clicked view's id, either a row or a rebind button. message is the text to send,
     * or empty.
     */
    public interface OnItemClickListener {
        public void onItemClick(int type, String message);
    }

    public interface OnDismissListener {
        public void onDismiss(PopupBottomSendID window);
    }
}
