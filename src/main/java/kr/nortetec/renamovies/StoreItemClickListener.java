/*
 * Starts a purchase when the user taps a store row for a product they cannot use yet, and
 * Settings2.storeType chooses which purchase flow runs. The loading dialog is shown first. It is
 * dismissed here only when a flow fails to start; otherwise that flow's callback closes it.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.AdapterView;

class StoreItemClickListener implements AdapterView.OnItemClickListener
{
	final StoreActivity activity;
	
	StoreItemClickListener(StoreActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final StoreItem item = activity.items[position];
		// Taps on owned rows, or any tap while MainApplication.instance is null, do nothing.
		if (MainApplication.instance != null && !MainApplication.instance.canUseFeature(MainActivity.instance, item.productId))
		{
			activity.loadingDialog.show();
			
			if (Settings2.storeType == StoreType.Tstore)
			{
				if (!MainApplication.instance.purchaseProduct(StoreActivity.instance, item.productId, item.title, activity.requestCallback))
				{
					activity.loadingDialog.dismiss();
				}
			}
			else if (Settings2.storeType == StoreType.AmazonAppStore)
			{
				if (!item.available)
				{
					activity.showError(activity.getString(R.string.error_iab_tstoreunavailable));
					activity.loadingDialog.dismiss();
				}
				else
				{
					MainApplication.instance.purchaseAmazonItem(StoreActivity.instance, item.productId, new StoreItemHandler(this, item));
				}
			}
			else if (Settings2.storeType == StoreType.GalaxyApps)
			{
				if (!MainApplication.instance.startSamsungPayment(item.productId, activity.paymentListener))
				{
					activity.loadingDialog.dismiss();
				}
			}
			else if (!MainApplication.instance.purchaseSubscription(StoreActivity.instance, item.productId, activity.iabListener))
			{
				activity.loadingDialog.dismiss();
			}
		}
	}
}
