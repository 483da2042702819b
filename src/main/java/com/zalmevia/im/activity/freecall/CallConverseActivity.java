/*
 * Keeps a call screen awake and usable over the lock screen, and rejects incoming phone calls
 * while the screen exists. onCreate registers a call-state listener, takes a wake lock that turns
 * the screen on and disables the keyguard, and only then runs the superclass setup. onDestroy
 * undoes each of these steps. The inner listener ends a ringing call by reaching the telephony
 * service through reflection. Key handling stops Back from closing the screen.
 */
package com.zalmevia.im.activity.freecall;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.zalmevia.im.activity.support.BaseActivity;

import java.lang.reflect.Method;

public class CallConverseActivity extends BaseActivity {
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private KeyguardManager keyguardManager = null;
	private CallStateListener2 callStateListener;
	private TelephonyManager telephonyManager;
	private PowerManager.WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// end incoming gsm calls while this call screen is open
		if (telephonyManager == null) {
			// The null check means the listener is registered at most once for each instance.
			telephonyManager = (TelephonyManager) CallConverseActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE);
			callStateListener = new CallStateListener2();
			telephonyManager.listen(callStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
		// wake lock management
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP makes acquire() switch the screen on. The tag carries the runtime
		// class name, so subclasses get their own tag.
		wakeLock = pm
				.newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP, "CALL_ACTIVITY#"
								+ this.getClass().getName());
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (!wakeLock.isHeld())
			wakeLock.acquire();
		keyguardLock = keyguardManager.newKeyguardLock("");
		keyguardLock.disableKeyguard();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Acts only on CALL_STATE_RINGING. Every other state falls through the switch and does
	 * nothing.
	 */
	final class CallStateListener2 extends PhoneStateListener {
		@Override
		public final void onCallStateChanged(int paramInt,
				String paramString) {
			switch (paramInt) {
			case TelephonyManager.CALL_STATE_RINGING:
				TelephonyManager localTelephonyManager = (TelephonyManager) CallConverseActivity.this
						.getSystemService(Context.TELEPHONY_SERVICE);
				try {
					// getITelephony is a non-public method declared on the runtime
					// TelephonyManager class, so it needs setAccessible before invoke.
					Method localMethod = Class.forName(
							localTelephonyManager.getClass().getName())
							.getDeclaredMethod("getITelephony");
					localMethod.setAccessible(true);
					ITelephony telephonyService = (ITelephony) localMethod
							.invoke(localTelephonyManager);
					telephonyService.getClass().getMethod("endCall").invoke(telephonyService);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops call-state updates so the listener no longer rejects calls after the screen is
		// gone.
		if (telephonyManager != null && callStateListener != null)
			telephonyManager.listen(callStateListener,
					PhoneStateListener.LISTEN_NONE);
		// Exceptions during release are swallowed so that super.onDestroy still runs.
		try {
			if (wakeLock.isHeld()) {
				if (keyguardLock != null) {
					keyguardLock.reenableKeyguard();
					keyguardLock = null;
				}
				wakeLock.release();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back is never passed to the superclass. onKeyUp below also never calls super, so the
		// default back handling that finishes the activity is not reached.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(paramInt, paramKeyEvent);
		}
	}

	@Override
	public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
		return false;
	}
}
