package kr.nortetec.renamovies.common;

import android.content.Context;
import android.content.Intent;

public class MessageBroadcaster {
	/**
	 * Sends message and cowState as extras on the DISPLAY_MESSAGE action, so receivers read both.
	 */
	public static void sendBroadcastMessage(Context c, String message, int cowState) {
		Intent intent = new Intent("net.cyritra.roadmovie.gcm.DISPLAY_MESSAGE");
		intent.putExtra("gcm_state", cowState);
		intent.putExtra("gcm_data_message", message);
		c.sendBroadcast(intent);
	}
}
