/*
 * Records call-state changes in the "FLAG_CALL_STATE" preference and tells
 * MediaStateCallback.PhoneState observers when a call goes from off-hook to idle. Constructing the
 * receiver registers one static listener with TelephonyManager. Each callback reads the stored
 * previous state, maps the new state into mCurrentState, writes it back and compares the two.
 * onReceive only swaps in the broadcast's context.
 */
package com.raldelor.jiuban.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.MediaStateCallback;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;

/**
 * Tracks call state through a PhoneStateListener registered once, by the first instance's constructor. The listener keeps
 * its state in preferences through the app context, or the broadcast's once one has arrived.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
	private Context mContext;
	private int mCurrentState = TelephonyManager.CALL_STATE_IDLE;
	private int mOldState = TelephonyManager.CALL_STATE_IDLE;
	/**
	 * Static, so only the first constructed receiver registers. As an inner-class instance, it
	 * reads and writes the fields of that first receiver, not of later ones.
	 */
	private static JBPhoneStateListener sListener;

	public PhoneStateReceiver() {
		mContext = CRApplication.getAppContext();
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(
				Context.TELEPHONY_SERVICE);
		if (sListener == null) {
			sListener = new JBPhoneStateListener();
			telephonyManager.listen(sListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public void onReceive(Context pContext, Intent pIntent) {
		mContext = pContext;
		if (pIntent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
			;
	}

	private class JBPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// The previous state comes from the stored preference, not from mOldState's last
			// value; it is idle when nothing has been stored yet.
			mOldState = PreferencesUtils.getInt(mContext, "FLAG_CALL_STATE", TelephonyManager.CALL_STATE_IDLE);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				mCurrentState = TelephonyManager.CALL_STATE_IDLE;
				break;
			case TelephonyManager.CALL_STATE_RINGING:// while is ringing
				mCurrentState = TelephonyManager.CALL_STATE_RINGING;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				mCurrentState = TelephonyManager.CALL_STATE_OFFHOOK;
				break;
			// An unlisted state leaves mCurrentState unchanged, so the last known state is stored
			// again.
			default:
				break;
			}
			PreferencesUtils.putInt(mContext, "FLAG_CALL_STATE", mCurrentState);
			if (!(mOldState == TelephonyManager.CALL_STATE_IDLE && mCurrentState == TelephonyManager.CALL_STATE_OFFHOOK)) {
			}
			// a call in progress has just ended
			if (mOldState == TelephonyManager.CALL_STATE_OFFHOOK && mCurrentState == TelephonyManager.CALL_STATE_IDLE) {
				// Only off-hook then idle fires: a stored 2 followed by 0 notifies, while ringing
				// then idle, an unanswered call, does not.
				NotificationCenter.INSTANCE.getObserver(MediaStateCallback.PhoneState.class).onPhoneHandoff();
			}

		}

	}
}
