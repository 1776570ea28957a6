/*
 * Handles the result of an inventory query. On failure it shows an error. On success it records,
 * for each of the five packs, whether the user owns it, and it updates that pack's displayed
 * price. A pack counts as owned only when the inventory holds a purchase for it and the
 * application accepts that purchase as valid. Ownership is saved as a boolean setting under each
 * pack id, and prices go into PackCatalog's static fields. Every path ends with
 * requestInitialInfo, so startup continues whether or not the query worked.
 */
package kr.nortetec.renamovies;

import kr.nortetec.renamovies.billing.BillingResult;
import kr.nortetec.renamovies.billing.Inventory;
import kr.nortetec.renamovies.billing.InventoryListener;
import kr.nortetec.renamovies.billing.Purchase;
import kr.nortetec.renamovies.billing.SkuDetails;

import net.cyritra.libs.Logger;

class InventoryQueryListener implements InventoryListener {

	final MainApplication application;

	InventoryQueryListener(MainApplication app) {
		application = app;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		Logger.debug(MainApplication.logTag, "Query inventory finished.");

		// Is it a failure?
		if (result == null || inventory == null) {
			// A null inventory, which the setup listener passes when its query throws, lands here
			// with a generic message and no detail.
			application.showError(application.getString(R.string.inventory_query_failed));
			application.requestInitialInfo();
		} else if (result.isFailure()) {
			application.showError(application.getString(R.string.inventory_query_failed) + " : " + result.getMessage());
			application.requestInitialInfo();
		} else {
			Logger.debug(MainApplication.logTag, "Query inventory was successful.");

			/*
			 * Check for items we own. A purchase only counts when it also passes isPurchaseValid().
			 */

			String inappId;
			String inappTitle;
			Purchase purchase;
			boolean isPurchased;
			SkuDetails skuDetails;

			inappId = PackCatalog.timePackId;
			inappTitle = PackCatalog.timePackTitle;
			purchase = inventory.getPurchase(inappId);
			// false is saved as well as true, so a pack that is missing or no longer valid loses
			// its stored flag.
			isPurchased = (purchase != null && application.isPurchaseValid(purchase));
			Logger.debug(MainApplication.logTag, "User " + (isPurchased ? "HAS" : "DOES NOT HAVE")+ " " + inappTitle);
			application.putSettingBoolean(inappId, isPurchased);
			skuDetails = inventory.getSkuDetails(inappId);
			// The price is overwritten only when details came back, so a pack without details
			// keeps its earlier price.
			if (skuDetails != null) {
				PackCatalog.timePackPrice = skuDetails.getPrice() + "";
			}

			// Same ownership and price steps for the mp3 pack.
			inappId = PackCatalog.mp3PackId;
			inappTitle = PackCatalog.mp3PackTitle;
			purchase = inventory.getPurchase(inappId);
			isPurchased = (purchase != null && application.isPurchaseValid(purchase));
			Logger.debug(MainApplication.logTag, "User " + (isPurchased ? "HAS" : "DOES NOT HAVE")+ " " + inappTitle);
			application.putSettingBoolean(inappId, isPurchased);
			skuDetails = inventory.getSkuDetails(inappId);
			if (skuDetails != null) {
				PackCatalog.mp3PackPrice = skuDetails.getPrice() + "";
			}

			// Same steps for the filter pack.
			inappId = PackCatalog.filterPackId;
			inappTitle = PackCatalog.filterPackTitle;
			purchase = inventory.getPurchase(inappId);
			isPurchased = (purchase != null && application.isPurchaseValid(purchase));
			Logger.debug(MainApplication.logTag, "User " + (isPurchased ? "HAS" : "DOES NOT HAVE")+ " " + inappTitle);
			application.putSettingBoolean(inappId, isPurchased);
			skuDetails = inventory.getSkuDetails(inappId);
			if (skuDetails != null) {
				PackCatalog.filterPackPrice = skuDetails.getPrice() + "";
			}

			// Same steps for the overlay pack.
			inappId = PackCatalog.overlayPackId;
			inappTitle = PackCatalog.overlayPackTitle;
			purchase = inventory.getPurchase(inappId);
			isPurchased = (purchase != null && application.isPurchaseValid(purchase));
			Logger.debug(MainApplication.logTag, "User " + (isPurchased ? "HAS" : "DOES NOT HAVE")+ " " + inappTitle);
			application.putSettingBoolean(inappId, isPurchased);
			skuDetails = inventory.getSkuDetails(inappId);
			if (skuDetails != null) {
				PackCatalog.overlayPackPrice = skuDetails.getPrice() + "";
			}

			// Same steps for the all pack, which is checked by its own id like the others.
			inappId = PackCatalog.allPackId;
			inappTitle = PackCatalog.allPackTitle;
			purchase = inventory.getPurchase(inappId);
			isPurchased = (purchase != null && application.isPurchaseValid(purchase));
			Logger.debug(MainApplication.logTag, "User " + (isPurchased ? "HAS" : "DOES NOT HAVE")+ " " + inappTitle);
			application.putSettingBoolean(inappId, isPurchased);
			skuDetails = inventory.getSkuDetails(inappId);
			if (skuDetails != null) {
				PackCatalog.allPackPrice = skuDetails.getPrice() + "";
			}

			// Runs only after all five packs are stored, so later steps see the updated flags and
			// prices.
			application.requestInitialInfo();
		}
	}
}
