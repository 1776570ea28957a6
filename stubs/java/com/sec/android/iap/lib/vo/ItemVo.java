// Stand-in for the Samsung IAP helper library's item value (com.sec.android.iap.lib.vo.ItemVo).
package com.sec.android.iap.lib.vo;

/**
 * One product of the item group. The stand-in helper never returns one; tests may build one.
 */
public class ItemVo
{
	private final String itemId;
	private final String itemPriceString;
	
	public ItemVo(String itemId, String itemPriceString)
	{
		this.itemId = itemId;
		this.itemPriceString = itemPriceString;
	}
	
	public String getItemId()
	{
		return itemId;
	}
	
	public String getItemPriceString()
	{
		return itemPriceString;
	}
}
