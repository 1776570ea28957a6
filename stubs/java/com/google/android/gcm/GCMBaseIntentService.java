// Stands in for Google's GCM client library, com.google.android.gcm.GCMBaseIntentService: turns the
// intents GCMBroadcastReceiver passes on into the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			handleRegistration(context, intent);
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				int total = 0;
				String count = intent.getStringExtra("total_deleted");
				if (count != null) {
					try {
						total = Integer.parseInt(count.trim());
					} catch (NumberFormatException e) {
						total = 0;
					}
				}
				onDeletedMessages(context, total);
			} else {
				onMessage(context, intent);
			}
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
		if (registrationId != null) {
			GCMRegistrar.setRegistrationId(context, registrationId);
			onRegistered(context, registrationId);
		} else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
			onUnregistered(context, GCMRegistrar.clearRegistrationId(context));
		}
	}

	/** A registration succeeded. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** The app was unregistered; registrationId is the id it had. */
	protected abstract void onUnregistered(Context context, String registrationId);

	/** A message arrived; its data are the intent's extras. */
	protected abstract void onMessage(Context context, Intent intent);

	/** A registration failed for good. The stand-in reports no error, so it never calls this. */
	protected abstract void onError(Context context, String errorId);

	/** A registration failed for now. The stand-in reports no error, so it never calls this. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/** The server dropped total messages that were not delivered. */
	protected void onDeletedMessages(Context context, int total) {
	}
}
