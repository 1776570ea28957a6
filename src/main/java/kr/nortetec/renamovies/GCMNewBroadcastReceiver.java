/*
 * Sends GCM broadcasts to GCMNewIntentService by returning that class's full name to the base
 * receiver.
 */
package kr.nortetec.renamovies;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMNewBroadcastReceiver extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "kr.nortetec.renamovies.GCMNewIntentService";
	}
}
