// Stands in for Google's GCM client library, com.google.android.gcm.GCMRegistrar: the registration id
// is made and kept on the device and delivered through the app's own GCM receiver and intent service.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Throws UnsupportedOperationException when the device is too old for GCM (below API 8). */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/**
	 * Throws IllegalStateException unless the manifest declares, in the app's package, a receiver for
	 * the registration and message actions and a service built on GCMBaseIntentService.
	 */
	public static void checkManifest(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		findReceiver(context, ACTION_REGISTRATION, true);
		findReceiver(context, ACTION_RECEIVE, true);

		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get the services of package " + packageName);
		}
		if (packageInfo.services != null) {
			for (ServiceInfo service : packageInfo.services) {
				try {
					if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name, false, context.getClassLoader()))) {
						return;
					}
				} catch (ClassNotFoundException e) {
					// A declared service without a class cannot be the GCM service; look at the others.
				}
			}
		}
		throw new IllegalStateException("No GCMBaseIntentService declared in the manifest of package " + packageName);
	}

	/** The registrar holds nothing for the app between calls, so there is nothing to clear. */
	public static void onDestroy(Context context) {
	}

	/** The registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Registers the app: makes its registration id (or keeps the one it has) and hands it to the
	 * app's GCM receiver, which passes it on to the intent service's onRegistered.
	 */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No sender id given");
		}
		for (String senderId : senderIds) {
			if (senderId == null || senderId.length() == 0) {
				throw new IllegalArgumentException("Empty sender id");
			}
		}
		String registrationId = getRegistrationId(context);
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString();
			setRegistrationId(context, registrationId);
		}
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		deliver(context, intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	/**
	 * Removes the registration id and returns the one removed ("" if there was none). The
	 * registered-on-server flag stays for the app's onUnregistered to read.
	 */
	static String clearRegistrationId(Context context) {
		String registrationId = getRegistrationId(context);
		preferences(context).edit().remove(PROPERTY_REG_ID).commit();
		return registrationId;
	}

	/** Sends the intent to the app's own receiver for its action. */
	private static void deliver(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		ResolveInfo receiver = findReceiver(context, intent.getAction(), false);
		if (receiver != null) {
			intent.setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
		} else {
			Log.w(TAG, "No receiver for " + intent.getAction() + " in package " + context.getPackageName());
		}
		context.sendBroadcast(intent);
	}

	private static ResolveInfo findReceiver(Context context, String action, boolean required) {
		String packageName = context.getPackageName();
		Intent intent = new Intent(action);
		intent.setPackage(packageName);
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		if (receivers == null || receivers.isEmpty()) {
			if (required) {
				throw new IllegalStateException("No receiver for action " + action + " in package " + packageName);
			}
			return null;
		}
		return receivers.get(0);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
