// Stand-in for the Google Play in-app billing helper's setup callback; see BillingHelper.
package kr.nortetec.renamovies.billing;

public interface SetupListener
{
	void onSetupFinished(BillingResult result);
}
