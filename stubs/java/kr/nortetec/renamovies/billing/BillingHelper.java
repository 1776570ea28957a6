// Stand-in for the Google Play in-app billing helper (IabHelper-like) with its billing service.
package kr.nortetec.renamovies.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * Answers at once and unpaid: setup succeeds, the inventory is empty, and every purchase fails
 * with "item unavailable" and no purchase.
 */
public class BillingHelper
{
	private static final String TAG = "BillingHelper";
	
	private boolean debugLog = false;
	private boolean setupDone = false;
	
	// Neither the context nor the key is needed: no billing service is bound and nothing is signed.
	public BillingHelper(Context context, String base64Key)
	{
	}
	
	public void enableDebugLog(boolean enable)
	{
		debugLog = enable;
	}
	
	public void startSetup(SetupListener listener)
	{
		setupDone = true;
		logDebug("Setup finished.");
		
		if (listener != null)
		{
			listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful."));
		}
	}
	
	public Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws BillingException
	{
		if (!setupDone)
		{
			throw new BillingException(new BillingResult(6, "Billing helper is not set up."));
		}
		
		logDebug("Querying inventory: nothing is owned.");
		
		return new Inventory();
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
	
	public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, SubscriptionPurchaseListener listener, String extraData)
	{
		logDebug("Purchase flow for " + sku + ": item unavailable.");
		
		if (listener != null)
		{
			listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_ITEM_UNAVAILABLE, "Item unavailable: " + sku), null);
		}
	}
	
	public void dispose()
	{
		setupDone = false;
	}
	
	private void logDebug(String message)
	{
		if (debugLog)
		{
			Log.d(TAG, message);
		}
	}
}
