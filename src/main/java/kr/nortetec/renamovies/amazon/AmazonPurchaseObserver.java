/*
 * Receives the Amazon store's answers for user id, item data and purchases. Each answer first
 * updates the AmazonInventory records, then goes to the PurchaseObserver set by setHandler. A
 * purchase answered with a receipt is recorded as RECEIVED. It becomes fulfilled only after the
 * handler's onPurchaseResponseSuccess returns. Without a handler the records are still written,
 * but the app callbacks are not made and no purchase is marked fulfilled.
 */
package kr.nortetec.renamovies.amazon;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.cyritra.libs.Logger;

/**
 * Takes the Amazon store's answers, keeps the purchase records in the AmazonInventory up to date,
 * and hands each answer on to the app's PurchaseObserver.
 */
public class AmazonPurchaseObserver extends BasePurchasingObserver
{
	private static final String TAG = "AmazonPurchaseObserver";
	
	private final AmazonInventory inventory;
	/**
	 * Null until setHandler is called, and every callback checks for that.
	 */
	private PurchaseObserver handler = null;
	
	public AmazonPurchaseObserver(Activity activity, AmazonInventory inventory)
	{
		super(activity);
		this.inventory = inventory;
	}
	
	public void setHandler(PurchaseObserver handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void onGetUserIdResponse(GetUserIdResponse response)
	{
		Logger.debug(TAG, "onGetUserIdResponse: requestId (" + response.getRequestId() + ") status (" + response.getUserIdRequestStatus() + ")");
		
		if (response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL)
		{
			String userId = response.getUserId();
			// The result is true on the first user ever saved or when the user differs from the
			// saved one.
			boolean userChanged = inventory.setCurrentUser(userId);
			
			if (handler != null)
			{
				handler.onGetUserIdResponseSuccessful(userId, userChanged);
			}
		}
		else if (handler != null)
		{
			handler.onGetUserIdResponseFailed(response.getRequestId());
		}
	}
	
	@Override
	public void onItemDataResponse(ItemDataResponse response)
	{
		Logger.debug(TAG, "onItemDataResponse: requestId (" + response.getRequestId() + ") status (" + response.getItemDataRequestStatus() + ")");
		
		if (handler == null)
		{
			return;
		}
		
		// A null map is replaced with an empty one, so handlers never get null.
		Map<String, Item> itemData = response.getItemData();
		
		if (itemData == null)
		{
			itemData = new HashMap<String, Item>();
		}
		
		if (response.getItemDataRequestStatus() == ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS)
		{
			Set<String> unavailableSkus = response.getUnavailableSkus();
			
			// A partly successful answer makes two calls: first the unavailable skus, then the
			// items that were found.
			handler.onItemDataResponseSuccessfulWithUnavailableSkus((unavailableSkus == null) ? new HashSet<String>() : unavailableSkus);
			handler.onItemDataResponseSuccessful(itemData);
		}
		else if (response.getItemDataRequestStatus() == ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL)
		{
			handler.onItemDataResponseSuccessful(itemData);
		}
		else
		{
			handler.onItemDataResponseFailed(response.getRequestId());
		}
	}
	
	@Override
	public void onPurchaseResponse(PurchaseResponse response)
	{
		String requestId = response.getRequestId();
		String userId = response.getUserId();
		Receipt receipt = response.getReceipt();
		PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();
		
		Logger.debug(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") status (" + status + ")");
		
		// Only a receipt names the sku; without one, the record may know it.
		String sku = (receipt != null) ? receipt.getSku() : inventory.findResponse(requestId).getSku();
		
		// Only a successful status that comes with a receipt counts as a purchase; a successful
		// status without a receipt takes the failure path.
		if (status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL && receipt != null)
		{
			String purchaseToken = receipt.getPurchaseToken();
			
			// This is written before the handler is called, so the purchase stays RECEIVED with
			// its token if the handler throws or is missing.
			inventory.setPurchaseReceived(requestId, userId, sku, purchaseToken);
			
			// Marked fulfilled only once the app has been told, and so has granted it.
			if (handler != null)
			{
				handler.onPurchaseResponseSuccess(userId, sku, purchaseToken);
				inventory.setPurchaseTokenFulfilled(purchaseToken);
				inventory.setRequestStateFulfilled(requestId);
			}
		}
		else
		{
			// Any other answer, including ALREADY_ENTITLED and INVALID_SKU, is recorded as FAILED;
			// sku may be null when no record knew it.
			inventory.setRequestStateFailed(requestId);
			
			if (handler == null)
			{
				return;
			}
			
			if (status == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED)
			{
				handler.onPurchaseResponseAlreadyEntitled(userId, sku);
			}
			else if (status == PurchaseResponse.PurchaseRequestStatus.INVALID_SKU)
			{
				handler.onPurchaseResponseInvalidSku(userId, sku);
			}
			else
			{
				handler.onPurchaseResponseFailed(requestId, sku);
			}
		}
	}
}
