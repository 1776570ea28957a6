package kr.nortetec.renamovies;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.nortetec.renamovies.api.ServerApi;

class EventUrlWebViewClient extends WebViewClient {
	final MainActivity activity;

	EventUrlWebViewClient(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;

		if(url != null && url.startsWith("event://")) {
			String params = "";

			String regEx = "event://(.*)";

			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(url);

			if(matcher.find()) {
				params = matcher.group(1);
			}

			String deviceId = Settings2.deviceId;
			String userId = Settings2.googleEmail;
			String eventId = Settings2.frontNoticeFolder;

			String eventSubId = params.split(",", -1)[0];
			// the last comma-separated part replaces the url for the checks below
			url = params.substring(params.lastIndexOf(",") + 1, params.length());

			// The join request is asynchronous; its callback keeps the new url so it can skip the
			// failure toast for Facebook links.
			ServerApi.joinEvent(deviceId, userId, eventId, eventSubId, new JoinEventCallback(this, url));
		}

		if(url != null) {
			if(url.startsWith("http://www.facebook.com")) {
				try {
					// The facewebmodal deep link is used only from this version code up; an older
					// app fails the check, and a missing app throws, and both fall through to the
					// generic viewer below.
					if(activity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
						Uri uri = Uri.parse("fb://facewebmodal/f?href=" + url);
						activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

						return true;
					}

				} catch (Exception e) {}
			} else if (url.startsWith("intent:")) {
				Intent intent = null;

				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				} catch (URISyntaxException e1) {
					e1.printStackTrace();

					return false;
				}

				// Adding BROWSABLE and clearing component and selector limits the parsed intent to
				// activities that accept browsable links, instead of a component named in the URL.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);

				// When nothing can handle the intent, a market search for its package opens if it
				// names one; otherwise false lets the WebView load the URL.
				if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
					String packagename = intent.getPackage();
					if (packagename != null) {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
						marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);

						activity.startActivity(marketIntent);

						return true;
					}

					return false;
				}

				try	{
					activity.startActivity(intent);
					return true;
				} catch (Exception e) {}
			}

			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

			handled = true;
		}

		return handled;
	}
}
