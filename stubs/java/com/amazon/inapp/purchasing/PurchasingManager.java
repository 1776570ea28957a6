// Stand-in for the Amazon In-App Purchasing SDK (v1) entry point, PurchasingManager.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Answers at once and unpaid, posting each answer to the main looper for the observer that was
 * registered when the request was made: the user id is a fixed one, item data holds no items,
 * and every purchase FAILED. Each request returns a new request id.
 */
public final class PurchasingManager
{
	static final String USER_ID = "standin-user";
	
	private static BasePurchasingObserver observer = null;
	
	private PurchasingManager()
	{
	}
	
	public static void registerObserver(BasePurchasingObserver purchasingObserver)
	{
		observer = purchasingObserver;
	}
	
	public static String initiateGetUserIdRequest()
	{
		String requestId = newRequestId();
		
		deliver(new GetUserIdResponse(requestId, GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
		
		return requestId;
	}
	
	public static String initiateItemDataRequest(Set<String> skus)
	{
		String requestId = newRequestId();
		
		deliver(new ItemDataResponse(requestId, ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL, new HashMap<String, Item>(), new HashSet<String>()));
		
		return requestId;
	}
	
	public static String initiatePurchaseRequest(String sku)
	{
		String requestId = newRequestId();
		
		deliver(new PurchaseResponse(requestId, USER_ID, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
		
		return requestId;
	}
	
	private static String newRequestId()
	{
		return UUID.randomUUID().toString();
	}
	
	private static void deliver(Object response)
	{
		if (observer != null)
		{
			new Handler(Looper.getMainLooper()).post(new Delivery(observer, response));
		}
	}
	
	private static class Delivery implements Runnable
	{
		private final BasePurchasingObserver target;
		private final Object response;
		
		Delivery(BasePurchasingObserver target, Object response)
		{
			this.target = target;
			this.response = response;
		}
		
		@Override
		public void run()
		{
			if (response instanceof GetUserIdResponse)
			{
				target.onGetUserIdResponse((GetUserIdResponse)response);
			}
			else if (response instanceof ItemDataResponse)
			{
				target.onItemDataResponse((ItemDataResponse)response);
			}
			else if (response instanceof PurchaseResponse)
			{
				target.onPurchaseResponse((PurchaseResponse)response);
			}
		}
	}
}
