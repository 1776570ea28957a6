// Stand-in for the Samsung IAP helper library's payment result value (com.sec.android.iap.lib.vo.PurchaseVo).
package com.sec.android.iap.lib.vo;

/**
 * A completed payment. The stand-in helper never returns one; tests may build one.
 */
public class PurchaseVo
{
	private final String itemId;
	
	public PurchaseVo(String itemId)
	{
		this.itemId = itemId;
	}
	
	public String getItemId()
	{
		return itemId;
	}
	
	public String dump()
	{
		return "ItemId       : " + itemId;
	}
}
