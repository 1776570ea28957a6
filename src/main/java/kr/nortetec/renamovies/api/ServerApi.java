package kr.nortetec.renamovies.api;

import com.b.a.a.a;
import com.b.a.a.f;
import com.b.a.a.i;

public class ServerApi
{
	/**
	 * Passed to the client again before every request below, so changing this value affects the
	 * next call.
	 */
	public static int timeoutMs = 3000;//3s
	/**
	 * One client shared by every static call in this class.
	 */
	protected static a client = new a();

	/**
	 * deviceToken is sent as device_id, authKey as user_id and apiKey as push_id.
	 */
	public static void insertDevice(int cmd,
									String deviceToken,
									String authKey,
									String country,
									String apiKey,
									f handler)
	{

		client.a(timeoutMs);
		i params = new i();
		params.a("cmd", String.valueOf(cmd));
		params.a("device_id", deviceToken);
		params.a("user_id", authKey);
		// app_id is fixed and never taken from the caller.
		params.a("app_id", "snapmovie");
		params.a("locale", country);
		params.a("push_id", apiKey);
		client.a("https://api.service.example/snapmovie/push/insertDevice.php", params, handler);
	}

	public static void getAds(f handler)
	{
		client.a(timeoutMs);
		client.a("https://api.service.example/snapmovie/ad/json_v.1.0.php", handler);
	}

	public static void insertLog(String deviceToken,
									String type,
									int code,
									String message,
									f handler)
	{
		client.a(timeoutMs);
		i params = new i();
		params.a("device_id", deviceToken);
		params.a("device_type", type);
		params.a("code", String.valueOf(code));
		params.a("message", message);
		client.a("https://api.service.example/snapmovie/log/insertSnapmovie.php", params, handler);
	}

	public static void getItemData( String device_id, String user_id,
										f handler)
	{
		client.a(timeoutMs);
		i params = new i();
		// user_id is left out when empty; a null user_id throws NullPointerException here.
		if (user_id.length() > 0)
			params.a("user_id", user_id);
		params.a("device_id", device_id);
		params.a("app_id", "snapmovie");
		client.a("https://api.service.example/snapmovie/app_item/itemdata.php", params, handler);
	}

	public static void joinEvent(String device_id, String user_id,
												String event_id,
												String event_sub_id,
												f handler)
	{
		client.a(timeoutMs);
		i params = new i();
		params.a("device_id", device_id);
		params.a("user_id", user_id);
		params.a("event_id", event_id);
		params.a("event_sub_id", event_sub_id);
		client.a("https://api.service.example/snapmovie/event/joinEvent.php", params, handler);
	}
}
