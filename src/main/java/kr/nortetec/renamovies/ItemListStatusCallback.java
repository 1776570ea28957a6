/*
 * Reads a per-pack purchase status string from the server and marks each pack whose position holds
 * '1' as purchased, then applies notices for the given locale on success or failure.
 */
package kr.nortetec.renamovies;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.cyritra.libs.Logger;

import org.json.JSONObject;

class ItemListStatusCallback extends AsyncHttpResponseHandler {
    final MainApplication app;
    private final String locale;

    ItemListStatusCallback(MainApplication application, String locale) {
        super();
        app = application;
        this.locale = locale;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String status = object.getString("data");
            // Each position maps to one pack: 0 all, 1 overlay, 2 filter, 3 mp3, 4 time; length
            // checks let shorter strings skip missing positions. For "10100", the all and filter
            // packs are marked.
            if (status.length() > 4 && status.charAt(4) == '1') {
                app.updatePurchaseState(PackCatalog.timePackId, true);
            }

            if (status.length() > 3 && status.charAt(3) == '1') {
                app.updatePurchaseState(PackCatalog.mp3PackId, true);
            }

            if (status.length() > 2 && status.charAt(2) == '1') {
                app.updatePurchaseState(PackCatalog.filterPackId, true);
            }

            if (status.length() > 1 && status.charAt(1) == '1') {
                app.updatePurchaseState(PackCatalog.overlayPackId, true);
            }

            if (status.length() > 0 && status.charAt(0) == '1') {
                app.updatePurchaseState(PackCatalog.allPackId, true);
            }
        } catch (Exception exception) {
            Logger.error(MainApplication.logTag, "requestItemListStatus getItemListStatus Exception : " + exception.getMessage());
        }
        app.applyNotices(locale);
    }

    @Override
    public void onFailure(Throwable throwable, String result) {
        super.onFailure(throwable, result);
        app.applyNotices(locale);
    }
}
