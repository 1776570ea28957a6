package kr.nortetec.renamovies;

/**
 * One row of the store list: a pack with its texts, price and icon.
 */
public class StoreItem
{
	final StoreActivity activity;
	public String productId;
	public String title;
	public String description;
	public String price;
	public boolean available;
	public int iconResId;
	
	public StoreItem(StoreActivity activity, String productId, String title, String description, String price, boolean available, int iconResId)
	{
		this.activity = activity;
		this.productId = productId;
		this.title = title;
		this.description = description;
		this.price = price;
		this.available = available;
		this.iconResId = iconResId;
	}
}
