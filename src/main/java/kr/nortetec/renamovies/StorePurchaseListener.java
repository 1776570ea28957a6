/*
 * Handles the result of a subscription purchase from the default store flow. A failure shows an
 * error unless the user cancelled, and a purchase rejected by isPurchaseValid shows an
 * invalid-purchase error. A valid purchase is matched by SKU against the PackCatalog pack ids. A
 * matching pack gets a thank-you message with its title, and its id is stored as a true setting.
 * Notice modes 1 and 2 are then reset and the list is refreshed. The loading dialog is closed on
 * every path.
 */
package kr.nortetec.renamovies;

import kr.nortetec.renamovies.billing.BillingResult;
import kr.nortetec.renamovies.billing.Purchase;
import kr.nortetec.renamovies.billing.SubscriptionPurchaseListener;

import net.cyritra.libs.Logger;

class StorePurchaseListener implements SubscriptionPurchaseListener
{
	final StoreActivity activity;
	
	StorePurchaseListener(StoreActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase)
    {
        Logger.debug("StoreActivity", "Purchase finished: " + result + ", purchase: " + purchase);

        // A failure that the user cancelled closes the loading dialog without showing a message.
        if (result.isFailure()) 
        {
        	if (!result.isUserCancelled())
        	{
        		activity.showError(activity.getString(R.string.error_iab_purchase) + " : " + result);
        	}
        }
		else if (!MainApplication.instance.isPurchaseValid(purchase))
		{
			activity.showError(activity.getString(R.string.error_iab_invalidpurchase));
		}
		else
		{
			Logger.debug("StoreActivity", "Purchase successful.");
			
			// Only the first matching id applies. A SKU that matches none of the five stores no
			// setting, but it still resets the notice mode and refreshes the list below.
			if (purchase.getSku().equals(PackCatalog.timePackId))
			{
				Logger.debug("StoreActivity", PackCatalog.timePackTitle + " subscription purchased.");
				activity.showMessage(activity.getString(R.string.title_thanks), activity.getString(R.string.message_iab_purchasedconf) + PackCatalog.timePackTitle + "!");
				// The setting key is the pack id itself.
				MainApplication.instance.putSettingBoolean(PackCatalog.timePackId, true);
			}
			else if (purchase.getSku().equals(PackCatalog.mp3PackId))
			{
				Logger.debug("StoreActivity", PackCatalog.mp3PackTitle + " subscription purchased.");
				activity.showMessage(activity.getString(R.string.title_thanks), activity.getString(R.string.message_iab_purchasedconf) + PackCatalog.mp3PackTitle + "!");
				MainApplication.instance.putSettingBoolean(PackCatalog.mp3PackId, true);
			}
			else if (purchase.getSku().equals(PackCatalog.filterPackId))
			{
				Logger.debug("StoreActivity", PackCatalog.filterPackTitle + " subscription purchased.");
				activity.showMessage(activity.getString(R.string.title_thanks), activity.getString(R.string.message_iab_purchasedconf) + PackCatalog.filterPackTitle + "!");
				MainApplication.instance.putSettingBoolean(PackCatalog.filterPackId, true);
			}
			else if (purchase.getSku().equals(PackCatalog.overlayPackId))
			{
				Logger.debug("StoreActivity", PackCatalog.overlayPackTitle + " subscription purchased.");
				activity.showMessage(activity.getString(R.string.title_thanks), activity.getString(R.string.message_iab_purchasedconf) + PackCatalog.overlayPackTitle + "!");
				MainApplication.instance.putSettingBoolean(PackCatalog.overlayPackId, true);
			}
			else if (purchase.getSku().equals(PackCatalog.allPackId))
			{
				Logger.debug("StoreActivity", PackCatalog.allPackTitle + " subscription purchased.");
				activity.showMessage(activity.getString(R.string.title_thanks), activity.getString(R.string.message_iab_purchasedconf) + PackCatalog.allPackTitle + "!");
				MainApplication.instance.putSettingBoolean(PackCatalog.allPackId, true);
			}
			
			if (Settings2.barNoticeMode == 2 || Settings2.barNoticeMode == 1)
			{
				Settings2.barNoticeMode = 0;
			}
			
			activity.adapter.notifyDataSetChanged();
		}
		
		if (activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
    }
}
