// Stand-in for the Google Play in-app billing helper's purchase record; see BillingHelper.
package kr.nortetec.renamovies.billing;

/**
 * One purchase as the store reports it. The stand-in helper never creates one; tests may.
 */
public class Purchase
{
	private final String orderId;
	private final String sku;
	private final String developerPayload;
	
	public Purchase(String orderId, String sku, String developerPayload)
	{
		this.orderId = orderId;
		this.sku = sku;
		this.developerPayload = developerPayload;
	}
	
	public String getSku()
	{
		return sku;
	}
	
	public String getDeveloperPayload()
	{
		return developerPayload;
	}
	
	@Override
	public String toString()
	{
		return "Purchase(orderId:" + orderId + ", sku:" + sku + ", developerPayload:" + developerPayload + ")";
	}
}
