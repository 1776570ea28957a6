/*
 * Android service that, once created, goes into the foreground, creates a CMovConvLoader, records
 * the CPU count from MediaUtils and resets the static activeCount, then gives every client its
 * FfmpegConverter binder. Client callbacks are kept in a RemoteCallbackList, and the constructor
 * builds a MovieServiceHandler. Unbinding and destruction both close the converter when
 * CMovConvLoader.isLoaded returns nonzero, and both take the service out of the foreground.
 */
package kr.nortetec.renamovies.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import kr.nortetec.renamovies.CMovConvLoader;
import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

public class MovieService extends Service {
	String TAG = "MovieService";
	private CMovConvLoader converter = null;
	public boolean isRunning = false;
	public int cpuCount = 1;
	public String pendingPath = "";
	private Handler handler;
	public static int activeCount = 0;

	final void startForegroundNotification(String statusText) {
		// Id 2 keeps this apart from MainService's id 1; the notification has icon 0 and no ticker
		// text.
		startForeground(2, new Notification(0, null, System.currentTimeMillis()));
	}

	public MovieService() {
		handler = new MovieServiceHandler(this);
	}

	final RemoteCallbackList<MovieCallback> callbacks = new RemoteCallbackList<MovieCallback>();

	private final MovieServiceStub binder = new FfmpegConverter(this);

	public IBinder onBind(Intent intent) {
		Logger.debug(TAG, "onBind");
		Logger.debug(TAG, "onBind() intent action name : " + intent.getAction());

		return binder;
	}

	// Service -> start -> onCreate
	public void onCreate() {
		Logger.debug(TAG, "onCreate()");
		// activeCount is static, so this clears any count left by an earlier instance in the same
		// process.
		activeCount = 0;
		startForegroundNotification("");
		converter = new CMovConvLoader();
		// cpuCount stays at 1 until onCreate runs, and holds the CPU count from then on.
		cpuCount = MediaUtils.getCpuCount();
	}

	public void onDestroy() {
		Logger.debug(TAG, "onDestroy");
		// onUnbind runs the same check before closing, so either path may come first.
		if (CMovConvLoader.isLoaded() != 0) {
			CMovConvLoader.closeConverter();
		}
		// After this, converter stays null; only onCreate creates a new one.
		converter = null;

		stopForeground(true);

		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.debug(TAG, "onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug(TAG, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Logger.debug(TAG, "onStartCommand");
		return START_NOT_STICKY;
	}

	// 처음 bind 시엔 onCreate 이후로 ,unbing 이후 다시 bind 시 에는 rebind
	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug(TAG, "onUnbind");
		if (CMovConvLoader.isLoaded() != 0) {
			CMovConvLoader.closeConverter();
		}

		stopForeground(true);

		return super.onUnbind(intent);
	}
}
