package kr.nortetec.renamovies.common;

import android.content.Context;
import android.content.Intent;

public class MessageBroadcaster {
	/**
	 * Sends message and gcmState as extras on the DISPLAY_MESSAGE action, so receivers read both.
	 */
	public static void sendBroadcastMessage(Context context, String message, int gcmState) {
		Intent intent = new Intent("net.cyritra.roadmovie.gcm.DISPLAY_MESSAGE");
		intent.putExtra("gcm_state", gcmState);
		intent.putExtra("gcm_data_message", message);
		context.sendBroadcast(intent);
	}
}
