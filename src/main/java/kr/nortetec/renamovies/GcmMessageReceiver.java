/*
 * Broadcast receiver that, for intents whose gcm_state extra is 3, acquires a wake lock and shows
 * the gcm_data_message text as a long toast over the main activity.
 */
package kr.nortetec.renamovies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import kr.nortetec.renamovies.common.WakeLockHelper;

class GcmMessageReceiver extends BroadcastReceiver {
	final MainActivity activity;

	GcmMessageReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent msgIntent) {
		// Other states are ignored; getExtras() is dereferenced directly, so the intent must carry
		// extras.
		if(msgIntent.getExtras().getInt("gcm_state") == 3) {
			WakeLockHelper.acquireWakeLock(context);

			String msg = msgIntent.getStringExtra("gcm_data_message");

			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	}
}
