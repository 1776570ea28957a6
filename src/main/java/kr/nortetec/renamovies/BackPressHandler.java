/*
 * Turns any message, whatever its what value, into a call to the activity's onBackPressed on this
 * handler's looper.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class BackPressHandler extends Handler {
	BackPressHandler(RecordActivity_ItoV4 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onBackPressed();
	}
	
	final RecordActivity_ItoV4 activity;
}
