/*
 * Parses the initial-info server response, a JSON array of notice entries, into the application's
 * notice list, then moves on to resolving the country code whether the request succeeded or
 * failed.
 */
package kr.nortetec.renamovies;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import net.cyritra.libs.Logger;

import org.json.JSONArray;

class InitialInfoCallback extends AsyncHttpResponseHandler {
    final MainApplication app;

    InitialInfoCallback(MainApplication application) {
        super();
        app = application;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // The list is replaced before parsing; if an entry fails to parse, entries read before
            // it stay and the rest are dropped.
            app.noticeList = new ArrayList<>();
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); ++i) {
                InitialItem item = new InitialItem(app);
                item.type = array.getJSONObject(i).getString("type");
                item.locale = array.getJSONObject(i).getString("locale");
                item.option = array.getJSONObject(i).getString("option");
                // Visible only when is_show equals item_show, ignoring case; any other value hides
                // the item.
                item.visible = array.getJSONObject(i).getString("is_show").equalsIgnoreCase("item_show");
                item.folder = array.getJSONObject(i).has("folder") ? array.getJSONObject(i).getString("folder") : "";
                app.noticeList.add(item);
            }
        } catch (Exception exception) {
            Logger.debug(MainApplication.logTag, "requestInitialInfo getInitialInfo Exception : " + exception.getMessage());
        }
        app.resolveCountryCode();
    }

    @Override
    public void onFailure(Throwable throwable, String result) {
        super.onFailure(throwable, result);
        // On failure the previous notice list is kept unchanged.
        app.resolveCountryCode();
    }
}
