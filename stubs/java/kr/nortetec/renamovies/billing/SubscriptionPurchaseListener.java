// Stand-in for the Google Play in-app billing helper's purchase callback; see BillingHelper.
package kr.nortetec.renamovies.billing;

public interface SubscriptionPurchaseListener
{
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
