/*
 * Shows a draggable floating overlay that binds a game account from text the user copies to the
 * clipboard. While it is shown, it listens for clipboard changes and is registered with
 * NotificationCenter. Each non-empty text copied is passed to GameGroupLogic.bindWZAccount, and
 * onBindWZSuccess shows a toast and hides the window. onVisibleUpdate ignores the first four
 * foreground-app updates after each showing, then releases the window when a package other than
 * the hardcoded one is reported. onShow must run before onHide, because onHide uses the clipboard
 * manager that onShow obtains.
 */
package com.raldelor.jiuban.ui.miniRoom.wz;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.base.BaseFloatWnd;
import com.raldelor.jiuban.ui.miniRoom.bob.BindBobView;
import com.raldelor.jiuban.ui.miniRoom.common.IUpdateVisibleListener;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class BindWzView extends BaseFloatWnd
		implements ClipboardManager.OnPrimaryClipChangedListener, IUpdateVisibleListener, GameGroupCallback.BindWZResult {
	private static final String TAG = "BindWzView";
	/**
	 * The single shared window, created lazily by getInstance and reused on every later call.
	 */
	private static BindWzView instance;
	/**
	 * Number of visibility updates still ignored; onShow resets it to 4, so each showing gets the
	 * same grace period.
	 */
	private int count = 4;
	private ClipboardManager mClipboardManager;

	/**
	 * Checks the field, then checks again under a class lock, so concurrent first calls still
	 * create only one window.
	 */
	public static BindWzView getInstance() {
		if (null == instance) {
			synchronized (BindBobView.class) {
				if (null == instance) {
					instance = new BindWzView();
				}
			}
		}
		return instance;
	}

	private BindWzView() {
		super();
		isMoveAble = true;
	}

	@Override
	protected synchronized void onShow() {
		count = 4;
		setClipboardMonitor();
		// Registers this object with NotificationCenter; onHide removes it again, so the show and
		// hide calls must stay paired.
		NotificationCenter.INSTANCE.addObserver(this);
	}

	@Override
	protected synchronized void onHide() {
		removeClipboardMonitor();
		NotificationCenter.INSTANCE.removeObserver(this);
	}

	@Override
	protected View initView() {
		// Inflated without a parent because the view is added straight to the WindowManager rather
		// than to a view hierarchy.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_bind_wz, null);
		rootView.setBackgroundResource(R.color.transparent);
		rootView.setFocusable(false);
		// Forwards every touch to the base class's handleOnTouch, and its return value decides
		// whether the touch is consumed.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return handleOnTouch(view, motionEvent);
			}
		});
		return rootView;
	}

	@Override
	protected WindowManager.LayoutParams initParams() {
		Point p = getPosition();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT draws above other apps. FLAG_NOT_FOCUSABLE leaves key focus with the
		// app underneath, FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows
		// behind, and FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// LEFT|TOP gravity makes params.x and params.y offsets from the screen's top-left corner.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.RGBA_8888;
		params.x = p.x;
		params.y = p.y;
		return params;
	}

	@Override
	protected Point getPosition() {
		int statusheight = ToolUtil.getStatusBarHeight(mContext);
		int sWidth = BasicUiUtils.getScreenPixWidth(mContext);
		int sHeight = BasicUiUtils.getScreenPixHeight(mContext);
		int boxWidth = BasicUiUtils.dip2px(mContext, 380);
		int boxHeight = BasicUiUtils.dip2px(mContext, 200);
		// x centres the 380dp box against the screen height, and y centres the 200dp box against
		// the screen width minus the status bar. For example, at 3x density with a height of 1920,
		// x = (1920 - 1140) / 2 = 390.
		int x = (sHeight - boxWidth) / 2;
		int y = (sWidth - boxHeight - statusheight) / 2;
		return new Point(x, y);
	}

	@Override
	public synchronized void onVisibleUpdate(String packageName) {
		// After a showing, calls one to four bring count to 3, 2, 1 and 0 and return early. Only
		// the fifth and later calls (count -1, -2, and so on) check the package.
		count--;
		if (count >= 0) {
			return;
		}
		// Any foreground package other than this hardcoded one releases the window, and so does a
		// null package.
		if (!TextUtils.equals(packageName, "com.tencent.tmgp.sgame")) {
			release();
		}
	}

	private void setClipboardMonitor() {
		mClipboardManager =
				(ClipboardManager) mContext.getSystemService(Service.CLIPBOARD_SERVICE);
		// The listener is added here and removed only in removeClipboardMonitor, which onHide
		// calls.
		mClipboardManager.addPrimaryClipChangedListener(this);
	}

	private void removeClipboardMonitor() {
		// Relies on mClipboardManager having been set by setClipboardMonitor; calling it before
		// the first onShow would throw a NullPointerException.
		mClipboardManager.removePrimaryClipChangedListener(this);
	}

	@Override
	public void onPrimaryClipChanged() {
		// Only the first item of the primary clip is considered; any further items are ignored.
		ClipData clipData = mClipboardManager.getPrimaryClip();
		if (clipData == null || clipData.getItemCount() == 0) {
			return;
		}
		ClipData.Item item = clipData.getItemAt(0);
		// non-text clips (images, uris) have no text
		if (item.getText() == null) {
			return;
		}
		String wid = item.getText().toString();
		if (TextUtils.isEmpty(wid)) {
			return;
		}
		// The copied text is sent as it is, with no format check, so every non-empty text copy
		// triggers a bind request.
		AppLogic.INSTANCE.getLogic(GameGroupLogic.class).bindWZAccount(wid);
	}

	@Override
	public void onBindWZSuccess() {
		ToastHelper.toastBottom(mContext, R.string.bind_bob_success);
		hide();
	}

	/**
	 * A failed bind leaves the window open and listening, so the user can copy another id and try
	 * again.
	 */
	@Override
	public void onBinddWZFailed() {
		// ignore
	}
}
