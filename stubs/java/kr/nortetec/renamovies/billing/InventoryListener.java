// Stand-in for the Google Play in-app billing helper's inventory callback; see BillingHelper.
package kr.nortetec.renamovies.billing;

public interface InventoryListener
{
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
