/*
 * Reacts to the end of billing setup by either reporting an error or querying the inventory at
 * once. If billing is not allowed or setup failed, it shows an error and calls requestInitialInfo
 * so startup continues. On success it hands the inventory, or the failure taken from the
 * exception, to the application's purchase listener.
 */
package kr.nortetec.renamovies;

import kr.nortetec.renamovies.billing.BillingException;
import kr.nortetec.renamovies.billing.BillingResult;
import kr.nortetec.renamovies.billing.Inventory;
import kr.nortetec.renamovies.billing.SetupListener;

import net.cyritra.libs.Logger;

class BillingSetupListener implements SetupListener {

	final MainApplication application;

	BillingSetupListener(MainApplication app) {
		application = app;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		Logger.debug(MainApplication.logTag, "Setup finished.");

		// The top-activity check runs before the result check, so billing is reported as
		// unavailable even when setup itself succeeded.
		if (!application.topActivityAllowed) {
			application.showError(application.getString(R.string.billing_not_available));
			application.requestInitialInfo();
		} else if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			application.showError(application.getString(R.string.billing_setup_failed) + result);
			application.requestInitialInfo();
		} else {
			// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we
			// own.
			Logger.debug(MainApplication.logTag, "Setup successful. Querying inventory.");

			// Starts with a success result of code 0. A BillingException replaces it with its own
			// result and leaves the inventory null, so the listener gets the failure and no
			// inventory.
			BillingResult r = new BillingResult(0, "Inventory refresh successful.");
			Inventory i = null;
			try {
				i = application.billingHelper.queryInventory(true, PackCatalog.getPackIds());
			} catch (BillingException e) {
				r = e.getResult();
			}
			application.iabPurchaseListener.onQueryInventoryFinished(r, i);
		}
	}
}
