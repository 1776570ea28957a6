/*
 * Handles the HTTP reply to the device-registration request. Only in mode 0 does it read the JSON
 * body. When is_success is "true", in any letter case, it marks both the app and GCM as registered
 * on the server. Failures go straight to the base class.
 */
package kr.nortetec.renamovies;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.google.android.gcm.GCMRegistrar;

import net.cyritra.libs.Logger;

import org.json.JSONObject;

class RegisterDeviceCallback2 extends AsyncHttpResponseHandler {

	final MainActivity activity;
	private final int mode;

	RegisterDeviceCallback2(MainActivity activity, int mode) {
		super();
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onSuccess(String content) {
		if (mode == 0) {
			try {
				// A malformed body or a missing is_success key throws and is only logged, so
				// registration stays unmarked.
				JSONObject obj = new JSONObject(content);
				String isSuccess = obj.getString("is_success");
				if (isSuccess.equalsIgnoreCase("true")) {
					activity.app.setRegistered(true);
					GCMRegistrar.setRegisteredOnServer(activity.getApplicationContext(), true);
				}
			} catch (Exception e) {
				Logger.error("MainActivity", "requestRegisterDevice Exception : " + e.getMessage());
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
