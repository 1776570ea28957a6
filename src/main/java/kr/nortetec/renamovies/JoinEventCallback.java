package kr.nortetec.renamovies;

import android.widget.Toast;

import com.b.a.a.f;

import net.cyritra.libs.Logger;

import org.json.JSONObject;

class JoinEventCallback extends f {
	final EventUrlWebViewClient owner;
	private final String url;

	JoinEventCallback(EventUrlWebViewClient owner, String url) {
		super();
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void a(String content) {
		try {
			JSONObject jObject = new JSONObject(content);

			String result = jObject.getString("is_success");

			if(result.equalsIgnoreCase("false") && !url.startsWith("http://www.facebook.com")) {
				Toast toast = Toast.makeText(owner.activity, owner.activity.getString(StringIds.eventJoinFailed), Toast.LENGTH_LONG);
				toast.show();
			}
		} catch(Exception e) {
			Logger.error("MainActivity", "joinEvent Exception : " + e.getMessage());
		}
	}

	@Override
	public void a(Throwable error, String content) {
		super.a(error, content);
	}
}
