/*
 * Handles the server reply to an event join sent by EventUrlWebViewClient. A reply whose
 * is_success is "false" shows a join-failed toast unless the link being opened is a Facebook URL.
 * Other replies do nothing, and malformed JSON or a missing field is only logged.
 */
package kr.nortetec.renamovies;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.cyritra.libs.Logger;

import org.json.JSONObject;

class JoinEventCallback extends AsyncHttpResponseHandler {
	final EventUrlWebViewClient owner;
	private final String url;

	JoinEventCallback(EventUrlWebViewClient owner, String url) {
		super();
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onSuccess(String content) {
		try {
			JSONObject jObject = new JSONObject(content);

			String result = jObject.getString("is_success");

			// The comparison ignores case, so "FALSE" also counts as a failure.
			if(result.equalsIgnoreCase("false") && !url.startsWith("http://www.facebook.com")) {
				Toast toast = Toast.makeText(owner.activity, owner.activity.getString(R.string.eventJoinFailed), Toast.LENGTH_LONG);
				toast.show();
			}
		} catch(Exception e) {
			Logger.error("MainActivity", "joinEvent Exception : " + e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
