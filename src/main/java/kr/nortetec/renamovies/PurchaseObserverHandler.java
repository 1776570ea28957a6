/*
 * Maps in-app purchasing callbacks onto the application's stored pack state. Purchase results set
 * a SKU's owned flag through updatePurchaseState. When a pending handler is set, they also send it
 * message 1 on success or 0 on failure. Item-data results record which SKUs can be bought and at
 * what price, and purchase-update results grant or revoke SKUs. When the user changes, it clears
 * all five flags and replays saved requests from the application's purchase inventory before
 * calling requestInitialInfo.
 */
package kr.nortetec.renamovies;

import android.util.Log;

import com.amazon.inapp.purchasing.Item;

import java.util.Map;
import java.util.Set;

import kr.nortetec.renamovies.amazon.AmazonPurchaseResponse;
import kr.nortetec.renamovies.amazon.PurchaseObserver;

import net.cyritra.libs.Logger;

class PurchaseObserverHandler implements PurchaseObserver {

	final MainApplication application;

	PurchaseObserverHandler(MainApplication app) {
		application = app;
	}

	@Override
	public void onGetUserIdResponseSuccessful(String userId, boolean userChanged) {
		Logger.debug(MainApplication.logTag, "onGetUserIdResponseSuccessful: update display if userId (" + userId
				+ ") user changed from previous stored user (" + userChanged + ")");
		// Both branches end in requestInitialInfo, so startup continues whether or not the user
		// changed.
		if (userChanged) {
			// different user
			application.putSettingBoolean(PackCatalog.timePackId, false);
			application.putSettingBoolean(PackCatalog.mp3PackId, false);
			application.putSettingBoolean(PackCatalog.filterPackId, false);
			application.putSettingBoolean(PackCatalog.overlayPackId, false);
			application.putSettingBoolean(PackCatalog.allPackId, false);

			// Each saved request is checked in turn. Unknown ones and ones still in SENT state are
			// skipped. The rest are either fulfilled now or re-applied when the inventory says the
			// SKU should be fulfilled.
			Set<String> savedRequestIds = application.amazonInventory.getRequestIds();
			Logger.debug(MainApplication.logTag, "onGetUserIdResponseSuccessful: (" + savedRequestIds.size()
					+ ") saved requestIds");

			for (String savedRequestId : savedRequestIds) {
				AmazonPurchaseResponse purchaseData = application.amazonInventory.getPurchaseData(savedRequestId);
				if (purchaseData == null) {
					Logger.debug(MainApplication.logTag, "onGetUserIdResponseSuccessful: could NOT find purchaseData for"
							+ " requestId (" + savedRequestId + "), skipping");
				} else if (application.amazonInventory.isRequestStateSent(savedRequestId)) {
					Logger.debug(MainApplication.logTag,
							"onGetUserIdResponseSuccessful: have not received purchase response for requestId still in SENT status: requestId ("
									+ savedRequestId + "), skipping");
				} else {
					Log.d(MainApplication.logTag, "onGetUserIdResponseSuccessful: requestId (" + savedRequestId + ") "
							+ purchaseData);
					String purchaseToken = purchaseData.getPurchaseToken();
					String sku = purchaseData.getSku();

					// An unfulfilled purchase goes through the same path as a fresh purchase
					// response, which also messages the pending handler. It is then marked
					// fulfilled both by token and by request id.
					if (!purchaseData.isFulfilled()) {
						Logger.debug(MainApplication.logTag,
								"onGetUserIdResponseSuccess: requestId (" + savedRequestId + ") userId (" + userId + ") sku (" + sku
										+ ") purchaseToken (" + purchaseToken + ") was NOT fulfilled, fulfilling purchase now");

						onPurchaseResponseSuccess(userId, sku, purchaseToken);
						application.amazonInventory.setPurchaseTokenFulfilled(purchaseToken);
						application.amazonInventory.setRequestStateFulfilled(savedRequestId);
					} else if (application.amazonInventory.shouldFulfillSku(sku)) {
						Logger.debug(MainApplication.logTag, "onGetUserIdResponseSuccess: should fulfill sku (" + sku
								+ ") is true, so fulfilling purchasing now");
						onPurchaseUpdatesResponseSuccess(userId, sku, purchaseToken);
					}
				}
			}

			application.requestInitialInfo();
		} else {
			application.requestInitialInfo();
		}
	}

	@Override
	public void onGetUserIdResponseFailed(String requestId) {
		Logger.debug(MainApplication.logTag, "onGetUserIdResponseFailed for requestId (" + requestId + ")");
		application.showError("Failed to get user id in Amazon.");
		application.requestInitialInfo();
	}

	@Override
	public void onPurchaseResponseInvalidSku(String userId, String sku) {
		Logger.debug(MainApplication.logTag, "onPurchaseResponseInvalidSKU: "+ "for userId (" + userId + ") sku (" + sku + ")");
		// Message 0 tells a waiting purchase flow that it failed; nothing is sent when no handler
		// is waiting.
		if (application.pendingHandler != null) {
			application.pendingHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onPurchaseResponseFailed(String requestId, String sku) {
		Logger.debug(MainApplication.logTag, "onPurchaseResponseFailed: for requestId (" + requestId + ") sku (" + sku
				+ ")");
		if (application.pendingHandler != null) {
			application.pendingHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onPurchaseResponseAlreadyEntitled(String userId, String sku) {
		Logger.debug(MainApplication.logTag, "onPurchaseResponseAlreadyEntitled: " + "for userId (" + userId + ") sku ("
				+ sku + ")");
		// An already-owned SKU is stored as owned, and the message is 1 only when
		// updatePurchaseState returns true.
		boolean result = application.updatePurchaseState(sku, true);
		if (application.pendingHandler != null) {
			application.pendingHandler.sendEmptyMessage(result ? 1 : 0);
		}
	}

	@Override
	public void onPurchaseResponseSuccess(String userId, String sku, String purchaseToken) {
		Logger.debug(MainApplication.logTag, "onPurchaseResponseSuccess: " + "for userId (" + userId + ") sku ("
				+ sku + ") purchaseToken (" + purchaseToken + ")");

		application.updatePurchaseState(sku, true);
		boolean result = application.updatePurchaseState(sku, true);
		if (application.pendingHandler != null) {
			application.pendingHandler.sendEmptyMessage(result ? 1 : 0);
		}
	}

	@Override
	public void onItemDataResponseSuccessful(Map<String, Item> map) {
		for (Map.Entry<String, Item> entry : map.entrySet()) {
			String sku = entry.getKey();
			Item item = entry.getValue();
			Logger.debug(MainApplication.logTag, "onItemDataResponseSuccessful: sku (" + sku + ") item (" + item + ")");
			// Each available SKU is recorded with its store price as purchasable.
			application.recordPurchaseAbility(sku, item.getPrice(), true);
		}
	}

	@Override
	public void onItemDataResponseSuccessfulWithUnavailableSkus(Set<String> unavailableSkus) {
		Logger.debug(MainApplication.logTag, "onItemDataResponseSuccessfulWithUnavailableSkus: " + "for ("
				+ unavailableSkus.size() + ") unavailableSkus");

		for (String unavailableSku : unavailableSkus) {
			// Unavailable SKUs are recorded with an empty price and marked not purchasable.
			application.recordPurchaseAbility(unavailableSku, "", false);
		}
	}

	@Override
	public void onPurchaseUpdatesResponseFailed(String requestId) {
		// Failure of the updates request is only logged; stored flags keep their current values.
		Logger.debug(MainApplication.logTag, "onPurchaseUpdatesResponseFailed: for requestId (" + requestId + ")");
	}

	@Override
	public void onPurchaseUpdatesResponseSuccess(String userId, String sku, String purchaseToken) {
		Logger.debug(MainApplication.logTag, "onPurchaseUpdatesResponseSuccess: for userId (" + userId + ") sku ("
				+ sku + ") purchaseToken (" + purchaseToken + ")");
		// Sets the flag without messaging the pending handler, unlike onPurchaseResponseSuccess.
		application.updatePurchaseState(sku, true);
	}

	@Override
	public void onPurchaseUpdatesResponseSuccessRevokedSku(String userId, String sku) {
		Logger.debug(MainApplication.logTag, "onPurchaseUpdatesResponseSuccessRevokedSku: for userId (" + userId
				+ ") revokedSku (" + sku + ")");
		// A revoked SKU has its owned flag cleared.
		application.updatePurchaseState(sku, false);
	}

	@Override
	public void onItemDataResponseFailed(String requestId) {
		// Only logged: no error is shown and requestInitialInfo is not called.
		Logger.debug(MainApplication.logTag, "onItemDataResponseFailed: for requestId (" + requestId + ")");
	}

}
