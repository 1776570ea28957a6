/*
 * Handles the result of a GalaxyApps payment. An error code of 0 counts as success, and the
 * purchased item id then goes to updatePurchaseState. Afterwards both result objects are logged
 * and the loading dialog is closed.
 */
package kr.nortetec.renamovies;

import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import net.cyritra.libs.Logger;

class StorePaymentListener implements OnPaymentListener
{
	final StoreActivity activity;
	
	StorePaymentListener(StoreActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPayment(ErrorVo error, PurchaseVo purchase)
	{
		// A null error object also counts as failure, so purchase is read only when the error code
		// is 0.
		if (error == null || error.getErrorCode() != 0)
		{
			activity.showError(activity.getString(R.string.error_iab_checkoutcompleted));
		}
		else if (MainApplication.instance.updatePurchaseState(purchase.getItemId(), true))
		{
			if (Settings2.barNoticeMode == 2 || Settings2.barNoticeMode == 1)
			{
				Settings2.barNoticeMode = 0;
			}
			activity.adapter.notifyDataSetChanged();
		}
		
		if (error != null)
		{
			Logger.error("StoreActivity", error.dump());
		}
		
		if (purchase != null)
		{
			Logger.error("StoreActivity", purchase.dump());
		}
		
		if (activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
	}
}
