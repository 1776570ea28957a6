// Stand-in for the Google Play in-app billing helper's product details; see BillingHelper.
package kr.nortetec.renamovies.billing;

/**
 * Store details of one product: its id and its price as display text.
 */
public class SkuDetails
{
	private final String sku;
	private final String price;
	
	public SkuDetails(String sku, String price)
	{
		this.sku = sku;
		this.price = price;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	@Override
	public String toString()
	{
		return "SkuDetails(sku:" + sku + ", price:" + price + ")";
	}
}
