/*
 * Callback for the purchase-history request. It resets all five pack flags to false, then marks
 * each product in the response as owned or not according to its validity. Errors and empty
 * responses only show an error and leave the stored flags as they were.
 */
package kr.nortetec.renamovies;

import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

class OwnedProductCallback implements IapPlugin.RequestCallback {

	final MainApplication application;

	OwnedProductCallback(MainApplication app) {
		application = app;
	}

	@Override
	public void onError(String identifier, String state, String message) {
		application.showError(application.getString(R.string.purchase_history_failed) + ", identifier:" + identifier + " code:" + state + " msg:"
				+ message);
	}

	@Override
	public void onResponse(IapResponse response) {
		if (response == null || response.getContentLength() == 0) {
			application.showError(application.getString(R.string.purchase_history_failed));
		} else {
			Response guideResponse = ConverterFactory.getConverter().fromJson(response.getContentToString());
			// Flags are cleared before the loop, so any pack missing from the response ends up not
			// owned.
			application.putSettingBoolean(PackCatalog.timePackId, false);
			application.putSettingBoolean(PackCatalog.mp3PackId, false);
			application.putSettingBoolean(PackCatalog.filterPackId, false);
			application.putSettingBoolean(PackCatalog.overlayPackId, false);
			application.putSettingBoolean(PackCatalog.allPackId, false);
			if (guideResponse.result != null && guideResponse.result.product != null) {
				for (Response.Product product : guideResponse.result.product) {
					// A validity of 0 or less stores the product as not owned.
					application.updatePurchaseState(product.id, product.validity > 0);
				}
			}
        }
	}
}
