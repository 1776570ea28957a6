/*
 * Handles Google Cloud Messaging callbacks in a background intent service. On registration it
 * keeps the context and id and starts a CountryDetectTask. requestRegisterDevice sends the device
 * record to ServerApi.insertDevice with type 0 for primary or 1 otherwise, and
 * RegisterDeviceCallback handles the reply. Each incoming message is broadcast inside the app and
 * shown as a notification. A type 1 message also opens AlertDialogActivity when another app's
 * activity is on top. Unregistration acts only when the device is marked registered on the server,
 * and then clears both registration flags.
 */
package kr.nortetec.renamovies;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import kr.nortetec.renamovies.api.ServerApi;
import kr.nortetec.renamovies.common.AlertDialogActivity;
import kr.nortetec.renamovies.common.MessageBroadcaster;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

public class GCMNewIntentService extends GCMBaseIntentService {
	
	/**
	 * Set in onRegistered together with registrationId; both keep their defaults until that
	 * callback runs.
	 */
	Context appContext;
	int retryCount = 0;
	String registrationId = "";

	public GCMNewIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Does nothing for a null or empty msg. Every notification uses id 0, so a new message
	 * replaces the previous one instead of stacking. Tapping it opens MainActivity with the
	 * clear-top and single-top flags, which bring forward an existing instance. Sound is added
	 * only in normal ringer mode, so silent and vibrate modes stay quiet.
	 */
	private static void showNotification(Context context, String title, String msg) {
		if (msg != null && msg.length() > 0) {
			int icon = R.drawable.notification_icon;
	        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			NotificationCompat.Builder mBuilder = 
			        new NotificationCompat.Builder(context)
			        .setAutoCancel(true)
			        .setSmallIcon(icon).setContentTitle(title)
			        .setContentText(msg);
			
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			mBuilder.setTicker(title);
			mBuilder.setContentIntent(intent);
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			}

			notificationManager.notify(0, mBuilder.getNotification());
		}
	}
	
	/**
	 * Passes regId and isPrimary to a CountryDetectTask run asynchronously with no arguments;
	 * isPrimary is true from onRegistered and false from onUnregistered.
	 */
	private void checkCountryCode(@SuppressWarnings("hiding") Context context, String regId, boolean isPrimary) {
		Logger.debug("GCMNewIntentService", "getCountryCode");
		new CountryDetectTask(this, context, regId, isPrimary).execute(new Void[0]);
	}

	/**
	 * Packs the title, msg, whether the app process is running and the package name into extras
	 * for AlertDialogActivity. It then starts that activity by sending a one-shot PendingIntent; a
	 * cancelled intent is only logged.
	 */
	private static void showAlertDialog(Context context, String title, String msg) {
		boolean isAppRunning = isAppRunning(context);
		Logger.debug("GCMNewIntentService", context.getPackageName() + " is " + (isAppRunning ? "running" : "not running"));

		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("msg", msg);
		bundle.putBoolean("is_running", isAppRunning);
		bundle.putString("package_name", context.getPackageName());
		Intent intent = new Intent(context, AlertDialogActivity.class);
		intent.putExtras(bundle);         	
		PendingIntent intent2 = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		try {
			// Perform the operation associated with our pendingIntent
			intent2.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the top activity of the most recent task belongs to another package;
	 * an empty task list gives false.
	 */
	public static boolean isOtherAppOnTop(Context context) {  
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);  
	    if (!taskInfo.isEmpty()) {  
	        ComponentName componentInfo = taskInfo.get(0).topActivity;  
	        return !componentInfo.getPackageName().equals(context.getPackageName());  
	    }  
	    return false;  
	}  
	
	/**
	 * True when a running process's name equals the package name exactly; a process with a
	 * suffixed name such as "pkg:remote" does not match.
	 */
	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		boolean isAppRunning = false;
		for (int i = 0; i < processInfos.size(); i++) {
			if (processInfos.get(i).processName.equals(context.getPackageName())) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Logger.debug("GCMNewIntentService", "Received deleted messages notification");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Missing extras get defaults: the title from resources, an empty msg, and type "0".
		String title = intent.getStringExtra("title");
		if (title == null) {
			title = context.getString(R.string.defaultTitleId);
		}
		String msg = intent.getStringExtra("msg");
		if (msg == null) {
			msg = "";
		}
		String type = intent.getStringExtra("type");
		if(type == null) {
			type = "0";
		}

		// A non-numeric type makes Integer.valueOf throw NumberFormatException, which ends the
		// handler before the broadcast and the notification.
		int typeInt = Integer.valueOf(type);
		
		Logger.debug("GCMNewIntentService", String.format("title: %s, msg: %s, type: %s", title, msg, type));

		// The broadcast goes out even for an empty msg, while showNotification skips that case.
		MessageBroadcaster.sendBroadcastMessage(context, msg, 3);
		
		showNotification(context, title, msg);
		// The dialog is raised only for type 1, and only while another package's activity is on
		// top.
		if (isOtherAppOnTop(context)) {
			if (typeInt == 1) {
				showAlertDialog(context, title, msg);
			}
		}
	}

	/**
	 * Maps isPrimary to a server type (true gives 0, false gives 1) and turns a null countryCode
	 * into an empty string. It then posts the device's unique id and the GCM registration id to
	 * ServerApi.insertDevice. The reply goes to RegisterDeviceCallback with the same type and
	 * context.
	 */
	public void requestRegisterDevice(Context context, String registrationId, String countryCode, boolean isPrimary) {
		int type = 0;

		if (!isPrimary) {
			type = 1;
		}

		final String deviceId = MediaUtils.getUniqueId(context);
		final String googleEmail = "";
		final String deviceToken = registrationId;
		final String secureCountryCode;

		if (countryCode == null) {
			secureCountryCode = "";
		} else {
			secureCountryCode = countryCode;
		}

		Logger.debug("GCMNewIntentService", "requestRegisterDevice called " +
				"deviceId :" + deviceId + ", googleEmail :" + googleEmail +
				", countryCode :" + secureCountryCode + ", registrationId :" + deviceToken);

		ServerApi.insertDevice(type, deviceId, googleEmail, secureCountryCode, deviceToken,
				new RegisterDeviceCallback(this, type, context));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Logger.error("GCMNewIntentService", "Received recoverable error: " + errorId);
		// Returns the base class's answer, so its retry decision stands.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	public void onError(Context context, String errorId) {
		Logger.error("GCMNewIntentService", "Received error: " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Logger.debug("GCMNewIntentService", "Device registered: regId = " + registrationId);
		// Stores the context and id on this instance before the country lookup starts.
		appContext = context;
		this.registrationId = registrationId;

		checkCountryCode(context, registrationId, true);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Logger.debug("GCMNewIntentService", "Device unregistered");
		// Acts only when GCMRegistrar still marks the device as registered on the server. It
		// starts the country check with isPrimary false, then clears both the app's own registered
		// flag and GCMRegistrar's.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			checkCountryCode(context, registrationId, false);

			MainApplication.setDeviceRegistered(context, false);

			GCMRegistrar.setRegisteredOnServer(context, false);
		} else {
			Logger.debug("GCMNewIntentService", "Ignoring unregister callback");
		}
	}
}
