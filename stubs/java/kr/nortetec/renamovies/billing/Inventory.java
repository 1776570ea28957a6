// Stand-in for the Google Play in-app billing helper's inventory; see BillingHelper.
package kr.nortetec.renamovies.billing;

/**
 * What the store reports as owned, and the products' details. This stand-in's inventory is
 * always empty: it holds no purchase and no details. (A test that needs an owned product can
 * subclass it and override getPurchase.)
 */
public class Inventory
{
	public Inventory()
	{
	}
	
	public Purchase getPurchase(String sku)
	{
		return null;
	}
	
	public SkuDetails getSkuDetails(String sku)
	{
		return null;
	}
}
