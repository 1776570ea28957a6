// Stand-in for the Amazon In-App Purchasing SDK (v1) purchase receipt.
package com.amazon.inapp.purchasing;

/**
 * The receipt of a successful purchase. The stand-in manager never issues one; tests may build one.
 */
public class Receipt
{
	private final String sku;
	private final String purchaseToken;
	
	public Receipt(String sku, String purchaseToken)
	{
		this.sku = sku;
		this.purchaseToken = purchaseToken;
	}
	
	public String getSku()
	{
		return sku;
	}
	
	public String getPurchaseToken()
	{
		return purchaseToken;
	}
}
