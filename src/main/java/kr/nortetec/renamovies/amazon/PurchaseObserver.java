/*
 * Callbacks the app implements to hear Amazon store results, one for each outcome.
 * AmazonPurchaseObserver chooses which one to call from each store answer's status.
 */
package kr.nortetec.renamovies.amazon;

import com.amazon.inapp.purchasing.Item;

import java.util.Map;
import java.util.Set;

/**
 * The app's Amazon store callbacks, as AmazonPurchaseObserver hands them on.
 */
public interface PurchaseObserver
{
	/**
	 * userChanged is true for the first user ever reported or a user different from the last one.
	 */
	void onGetUserIdResponseSuccessful(String userId, boolean userChanged);
	
	void onGetUserIdResponseFailed(String requestId);
	
	void onPurchaseResponseInvalidSku(String userId, String sku);
	
	void onPurchaseResponseFailed(String requestId, String sku);
	
	void onPurchaseResponseAlreadyEntitled(String userId, String sku);
	
	/**
	 * When this returns, the token and request are marked fulfilled, so the purchase must be
	 * granted in here.
	 */
	void onPurchaseResponseSuccess(String userId, String sku, String purchaseToken);
	
	void onItemDataResponseSuccessful(Map<String, Item> itemData);
	
	/**
	 * Always followed by onItemDataResponseSuccessful for the same answer.
	 */
	void onItemDataResponseSuccessfulWithUnavailableSkus(Set<String> unavailableSkus);
	
	void onItemDataResponseFailed(String requestId);
	
	void onPurchaseUpdatesResponseFailed(String requestId);
	
	void onPurchaseUpdatesResponseSuccess(String userId, String sku, String purchaseToken);
	
	void onPurchaseUpdatesResponseSuccessRevokedSku(String userId, String sku);
}
