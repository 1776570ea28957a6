/*
 * Sends HTTP GET requests to endpoints under baseUrl through one shared asynchronous client. Each
 * method applies timeoutMs to the client, builds the query parameters and hands the caller's
 * handler to the client, which receives the response. Registration and item and event calls also
 * send the fixed app_id where shown.
 */
package kr.nortetec.renamovies.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ServerApi
{
	/**
	 * Each method applies this value to the shared client before its request, so a change takes
	 * effect from the next call.
	 */
	public static int timeoutMs = 3000;//3s
	/**
	 * Base address of the server; runs against another server set it before the first call.
	 */
	public static String baseUrl = "https://api.service.example/snapmovie";
	/**
	 * Static and shared by every request, so the timeout set by one call stays in force for the
	 * others.
	 */
	protected static AsyncHttpClient client = new AsyncHttpClient();

	public static void insertDevice(int cmd,
									String deviceId,
									String userId,
									String country,
									String pushId,
									AsyncHttpResponseHandler handler)
	{

		client.setTimeout(timeoutMs);
		RequestParams params = new RequestParams();
		// cmd is sent as decimal text, so 2 becomes "2", and the country argument travels under
		// the key locale.
		params.put("cmd", String.valueOf(cmd));
		params.put("device_id", deviceId);
		params.put("user_id", userId);
		params.put("app_id", "snapmovie");
		params.put("locale", country);
		params.put("push_id", pushId);
		// The parameters are appended to the URL as a query string because the request is a GET.
		client.get(baseUrl + "/push/insertDevice.php", params, handler);
	}

	public static void getAds(AsyncHttpResponseHandler handler)
	{
		client.setTimeout(timeoutMs);
		client.get(baseUrl + "/ad/json_v.1.0.php", handler);
	}

	public static void insertLog(String deviceId,
									String type,
									int code,
									String message,
									AsyncHttpResponseHandler handler)
	{
		client.setTimeout(timeoutMs);
		RequestParams params = new RequestParams();
		params.put("device_id", deviceId);
		params.put("device_type", type);
		// The numeric code is sent as decimal text, like cmd.
		params.put("code", String.valueOf(code));
		params.put("message", message);
		client.get(baseUrl + "/log/insertSnapmovie.php", params, handler);
	}

	public static void getItemData( String device_id, String user_id,
										AsyncHttpResponseHandler handler)
	{
		client.setTimeout(timeoutMs);
		RequestParams params = new RequestParams();
		// user_id is added only when it is non-empty, so an empty string leaves the key out. A
		// null user_id throws here before any request is sent.
		if (user_id.length() > 0)
			params.put("user_id", user_id);
		params.put("device_id", device_id);
		params.put("app_id", "snapmovie");
		client.get(baseUrl + "/app_item/itemdata.php", params, handler);
	}

	public static void joinEvent(String device_id, String user_id,
												String event_id,
												String event_sub_id,
												AsyncHttpResponseHandler handler)
	{
		client.setTimeout(timeoutMs);
		RequestParams params = new RequestParams();
		params.put("device_id", device_id);
		params.put("user_id", user_id);
		params.put("event_id", event_id);
		params.put("event_sub_id", event_sub_id);
		client.get(baseUrl + "/event/joinEvent.php", params, handler);
	}
}
