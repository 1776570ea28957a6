/*
 * Starts the item-list request on the application's IAP helper with the fixed arguments shown. The
 * result goes to the application's item listener.
 */
package kr.nortetec.renamovies;

import net.cyritra.libs.Logger;

class SetupInventoryRunnable implements Runnable {

	final MainApplication application;

	SetupInventoryRunnable(MainApplication app) {
		application = app;
	}

	@Override
	public void run() {
		Logger.debug(MainApplication.logTag, "initInventory_GalaxyApps getItemList");
		application.samsungIapHelper.getItemList("YOUR_ITEM_GROUP_ID", 1, 5, "01", 0, application.itemListener);
	}
}
