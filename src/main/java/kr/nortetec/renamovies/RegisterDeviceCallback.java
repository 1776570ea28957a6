/*
 * Handles the server reply to a device registration request. Only when type is 0 and the reply's
 * is_success equals "true", ignoring case, does it mark the device registered in both
 * MainApplication and GCMRegistrar. Other types leave both flags alone, and a malformed reply is
 * only logged.
 */
package kr.nortetec.renamovies;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;

import net.cyritra.libs.Logger;

class RegisterDeviceCallback extends AsyncHttpResponseHandler {
	final GCMNewIntentService service;
	private final Context context;
	private final int type;

	RegisterDeviceCallback(GCMNewIntentService service, int type, Context context) {
		super();
		this.service = service;
		this.type = type;
		this.context = context;
	}

	@Override
	public void onSuccess(String content) {
		if(type == 0) {
			try {
				JSONObject jObject = new JSONObject(content);

				String result = jObject.getString("is_success");

				if(result.equalsIgnoreCase("true")) {
					MainApplication.setDeviceRegistered(context, true);
					// Set together with the application flag, so the app's record and the GCM
					// library's server-registration state agree after a successful reply.
					GCMRegistrar.setRegisteredOnServer(context, true);
				}
			} catch(Exception e) {
				Logger.error("GCMNewIntentService", "requestRegisterDevice Exception : " + e.getMessage());
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
