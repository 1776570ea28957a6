/*
 * Callback for the product-info request. It copies the price of each returned product into the
 * matching PackCatalog price field, formatted in won with grouping separators. Every path, success
 * or failure, ends in requestInitialInfo so startup continues.
 */
package kr.nortetec.renamovies;

import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

class ProductPriceCallback implements IapPlugin.RequestCallback {

	final MainApplication application;

	ProductPriceCallback(MainApplication app) {
		application = app;
	}

	@Override
	public void onError(String identifier, String state, String message) {
		application.showError(application.getString(R.string.product_info_failed) + ", identifier:" + identifier + " code:" + state + " msg:"
				+ message);
		application.requestInitialInfo();
	}

	@Override
	public void onResponse(IapResponse response) {
		if (response == null || response.getContentLength() == 0) {
			application.showError(application.getString(R.string.product_info_failed));
			application.requestInitialInfo();
		} else {
			Response guideResponse = ConverterFactory.getConverter().fromJson(response.getContentToString());
			// A parsed response without a result changes no prices.
			if (guideResponse.result == null) {
				application.requestInitialInfo();
			} else {
				if (guideResponse.result.product != null) {
					for (Response.Product product : guideResponse.result.product) {
						// Products whose id matches none of the five packs are passed over.
						if (product.id.equals(PackCatalog.timePackId)) {
							// Example: a price of 3300.0 is cast to 3300 and, under a locale that
							// groups with commas, becomes "￦3,300"; any fraction is dropped by the
							// cast.
							PackCatalog.timePackPrice = String.format("￦%,d", (int) product.price);
						} else if (product.id.equals(PackCatalog.mp3PackId)) {
							PackCatalog.mp3PackPrice = String.format("￦%,d", (int) product.price);
						} else if (product.id.equals(PackCatalog.filterPackId)) {
							PackCatalog.filterPackPrice = String.format("￦%,d", (int) product.price);
						} else if (product.id.equals(PackCatalog.overlayPackId)) {
							PackCatalog.overlayPackPrice = String.format("￦%,d", (int) product.price);
						} else if (product.id.equals(PackCatalog.allPackId)) {
							PackCatalog.allPackPrice = String.format("￦%,d", (int) product.price);
						}
					}

					application.requestInitialInfo();
				} else {
					application.requestInitialInfo();
				}
			}
        }
	}
}
