/*
 * Keeps at most one wake lock in a static field: acquireWakeLock creates and acquires a lock only
 * when none is held, so repeated calls before releaseWakeLock reuse the first lock, and
 * releaseWakeLock releases it and clears the field.
 */
package kr.nortetec.renamovies.common;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock;

	public static void releaseWakeLock() {
		Log.e("PushWakeLock", "Releasing cpu wake lock");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public static void acquireWakeLock(Context context) {
		Log.e("PushWakeLock", "Acquiring cpu wake lock");
		if (wakeLock == null) {
			PowerManager powManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// These flags turn the screen on at full brightness when acquired and keep it lit for
			// a short while after release.
			wakeLock =
				powManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "I'm your father");
			wakeLock.acquire();
		}
	}

}
