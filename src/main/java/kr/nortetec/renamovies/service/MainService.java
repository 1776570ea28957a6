/*
 * Android service that goes into the foreground in onCreate under notification id 1, whose tap
 * opens MainActivity, and returns a MainServiceStub2 binder to every client that binds. Registered
 * callbacks are kept in a RemoteCallbackList, and the constructor builds a MainServiceHandler
 * bound to this service. Unbinding and destruction both take it out of the foreground and cancel
 * the notification. onStartCommand returns START_NOT_STICKY, so the system does not recreate the
 * service after killing it.
 */
package kr.nortetec.renamovies.service;

import kr.nortetec.renamovies.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.support.v4.app.NotificationCompat;

import kr.nortetec.renamovies.MainActivity;
import net.cyritra.libs.Logger;

public class MainService extends Service {
	private String TAG = "MainService";
	public String statusText = "";

	private Notification buildNotification(String statusText) {
		getText(R.string.notification_title);
		String contentTitle = getString(R.string.notification_title);
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN action with the LAUNCHER category is the same intent the home screen uses to
		// open MainActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		NotificationCompat.Builder nCompatBuilder = new NotificationCompat.Builder(this);
		nCompatBuilder.setTicker(contentTitle);
		nCompatBuilder.setAutoCancel(true);
		nCompatBuilder.setSmallIcon(R.drawable.notification_icon);

		nCompatBuilder.setContentTitle(contentTitle);
		nCompatBuilder.setContentText(statusText);
		nCompatBuilder.setContentIntent(contentIntent);

		// getNotification is the older name for NotificationCompat's build step.
		Notification notification = nCompatBuilder.getNotification();
		return notification;
	}

	private void cancelNotification() {
		// The cancel uses id 1, the same id passed to startForeground in
		// showForegroundNotification.
		stopForeground(true);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
	}

	final void showForegroundNotification(String statusText) {
		// MovieService uses id 2, so the two services' foreground notifications do not replace
		// each other.
		startForeground(1, buildNotification(statusText));
	}

	private Handler handler;

	public MainService() {
		handler = new MainServiceHandler(this);
	}

	final RemoteCallbackList<IMainServiceCallback> callbacks = new RemoteCallbackList<IMainServiceCallback>();

	/**
	 * One binder is created per service instance and handed to every client from onBind.
	 */
	private final MainServiceStub binder = new MainServiceStub2(this);

	public IBinder onBind(Intent intent) {
		Logger.debug(TAG, "onBind");
		Logger.debug(TAG, "onBind() intent action name : " + intent.getAction());

		return binder;
	}

	// Service -> start -> onCreate
	public void onCreate() {
		Logger.debug(TAG, "onCreate()");

		// An empty status leaves only the title in the notification until
		// showForegroundNotification is called again.
		showForegroundNotification("");
	}

	public void onDestroy() {
		Logger.debug(TAG, "onDestroy");
		cancelNotification();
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
		// When the last client unbinds, the service leaves the foreground even if it was also
		// started and keeps running; super.onUnbind returns false, so the system will not call
		// onRebind for later binds.
		cancelNotification();
		return super.onUnbind(intent);
	}
}
