// Stand-in for the Amazon In-App Purchasing SDK (v1) observer base class.
package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Receives the answers to PurchasingManager's requests, on the main thread. The default
 * handlers do nothing.
 */
public class BasePurchasingObserver
{
	public BasePurchasingObserver(Context context)
	{
	}
	
	public void onGetUserIdResponse(GetUserIdResponse response)
	{
	}
	
	public void onItemDataResponse(ItemDataResponse response)
	{
	}
	
	public void onPurchaseResponse(PurchaseResponse response)
	{
	}
}
