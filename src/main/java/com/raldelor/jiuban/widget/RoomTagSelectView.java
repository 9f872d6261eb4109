/*
 * Bottom popup that fetches room tags and lets the user pick one for a new room. The constructor
 * registers with NotificationCenter and starts the tag query; the content view is built only when
 * the tag callback arrives. show() called before then is remembered and replayed once the view
 * exists. A tag click passes the tag to the listener and closes the popup. Every dismissal
 * unregisters the observer and informs the listener.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomTag;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.widget.flowlayout.FlowLayout;
import com.raldelor.jiuban.widget.flowlayout.TagAdapter;
import com.raldelor.jiuban.widget.flowlayout.TagFlowLayout;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.List;

/**
 * @Description: 创建房间标签选择界面
 */

public class RoomTagSelectView extends PopupBottomWindow
    implements RoomCallback.RoomTagsInfo {
  private static final String TAG = "RoomTagSelectView";

  private Context context;
  private LayoutInflater inflater;
  private TagFlowLayout tagFlowLayout;
  private View mainView;

  /**
   * Tag to preselect when the list arrives; it is matched by id against the fetched tags.
   */
  private RoomTag defaultTag;
  /**
   * Set when show() runs before the tags have loaded, so init can show the popup afterwards.
   */
  private boolean ispending = false;

  private RoomTagAdapter adapter;

  private TextView tvCancel;

  private OnRoomTagListener roomTagListener;

  public RoomTagSelectView(Context context, View anchor, RoomTag defaultTag ) {
    super(context, anchor);
    Logger.info(TAG,"RoomTagSelectView::RoomTagSelectView");
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.defaultTag = defaultTag;
    // Registers for the result of the tag query started at the end of this constructor.
    NotificationCenter.INSTANCE.addObserver(this);
    //监听popupwindows dismiss
    this.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        // Unregisters on every dismissal, including taps on the tag list or cancel, so no callback
        // reaches a closed popup.
        NotificationCenter.INSTANCE.removeObserver(RoomTagSelectView.this);
        if (roomTagListener != null) {
          roomTagListener.onRoomTagPopupDismiss();
        }
      }
    });
    //发起请求
    AppLogic.INSTANCE.getLogic(RoomManageLogic.class).queryRoomTags();
  }

  private void init(List<RoomTag> roomTags, RoomTag defaultSelectedItem) {
    Logger.info(TAG,"RoomTagSelectView::init");
    // Inflated without a parent; show() later installs it as the popup content.
    mainView = inflater.inflate(R.layout.layout_bottom_tag_menu, null);
    tagFlowLayout = (TagFlowLayout) mainView.findViewById(R.id.tfl_tagview);
    adapter = new RoomTagAdapter(roomTags);
    // Preselection happens before setAdapter, so the list is first drawn with the default tag
    // marked.
    if (defaultSelectedItem != null) {
      adapter.setDefaultSelctItem(defaultSelectedItem);
    }
    tagFlowLayout.setAdapter(adapter);
    tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The listener is told about the tag before dismiss, so onRoomTagItemClick arrives before
        // onRoomTagPopupDismiss.
        RoomTag roomTag = adapter.getItem(position);
        if (roomTagListener != null) {
          roomTagListener.onRoomTagItemClick(roomTag);
        }

        dismiss();
        return true;
      }
    });

    tvCancel = (TextView) mainView.findViewById(R.id.tv_cancel);
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });

    // Clears the flag before calling show, which now finds mainView set and displays.
    if (ispending) {
      ispending = false;
      show();
    }
  }

  /**
   * Builds the content on every success callback, replacing any earlier view and adapter.
   */
  @Override public void onRoomTagsInfoSuccess(List<RoomTag> roomTags) {
    Logger.info(TAG,"RoomTagSelectView::onRoomTagsInfoSuccess");
    init(roomTags, defaultTag);
  }

  @Override public void onRoomTagsInfoFailed() {
    ToastHelper.toastBottom(context, R.string.room_tag_info_error);
    // Unregisters and drops any pending show before closing, so nothing is displayed after a
    // failed load.
    NotificationCenter.INSTANCE.removeObserver(this);
    ispending = false;
    dismiss();
  }

  @Override public void show() {

    // Until the tags arrive, only records that a show was asked for.
    if (mainView == null) {
      ispending = true;
      return;
    }

    Logger.info(TAG,"RoomTagSelectView::show");
    // Exceptions from setting content or showing are printed and swallowed, so the popup may
    // simply not appear.
    try {
      super.setContentView(mainView);
      super.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private class RoomTagAdapter extends TagAdapter<RoomTag> {

    public RoomTagAdapter(List<RoomTag> datas) {
      super(datas);
    }

    public RoomTagAdapter(RoomTag[] datas) {
      super(datas);
    }

    @Override public View getView(FlowLayout parent, int position, RoomTag roomTag) {
      TextView tv =
          (TextView) inflater.inflate(R.layout.view_room_tag_textview, tagFlowLayout, false);
      tv.setText(this.getItem(position).getName());
      return tv;
    }

    public void setDefaultSelctItem(RoomTag defaultSelectItem) {
      // Selects the first tag whose id matches and stops; when no tag matches, nothing is
      // selected.
      for (int i = 0; i < mTagDatas.size(); i++) {
        RoomTag item = mTagDatas.get(i);
        if (item.getId() == defaultSelectItem.getId()) {
          int[] value = { i };
          setSelectedList(value);
          return;
        }
      }
    }
  }

  /**
   * Replaces any previous listener; with none set, clicks and dismissals still close the popup
   * without notifying anyone.
   */
  public void setOnRoomTagListner(OnRoomTagListener listener) {
    this.roomTagListener = listener;
  }

  public interface OnRoomTagListener {
    void onRoomTagItemClick(RoomTag roomTag);

    void onRoomTagPopupDismiss();
  }
}
