/*
 * Listens for call-state changes. When the phone starts ringing, it calls onRinging on each
 * listener in MainActivity's static list. The idle and off-hook states are only logged.
 */
package kr.nortetec.renamovies;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import net.cyritra.libs.Logger;

public class PhoneStateHandler extends PhoneStateListener {

	final MainActivity mainActivity;

	public PhoneStateHandler(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		if (state == TelephonyManager.CALL_STATE_IDLE) {
			Logger.debug("MainActivity", "PhoneCallState STATE_IDLE : Incoming number " +incomingNumber);
		} else if (state == TelephonyManager.CALL_STATE_RINGING) {
			Logger.debug("MainActivity", "PhoneCallState STATE_RINGING : Incoming number " +incomingNumber);

			// Only the ringing state reaches the listeners, each called in list order.
			for (RingingListener listener : MainActivity.listeners) {
				listener.onRinging();
			}

		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			Logger.debug("MainActivity", "PhoneCallState STATE_OFFHOOK : Incoming number " +incomingNumber);
		}

	}
}
