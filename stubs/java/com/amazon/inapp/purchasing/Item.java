// Stand-in for the Amazon In-App Purchasing SDK (v1) item data.
package com.amazon.inapp.purchasing;

/**
 * Store data of one product. The stand-in manager never returns one; tests may build one.
 */
public class Item
{
	private final String sku;
	private final String price;
	
	public Item(String sku, String price)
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
		return "Item(sku:" + sku + ", price:" + price + ")";
	}
}
