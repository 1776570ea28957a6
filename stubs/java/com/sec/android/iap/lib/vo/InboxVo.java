// Stand-in for the Samsung IAP helper library's purchased-item value (com.sec.android.iap.lib.vo.InboxVo).
package com.sec.android.iap.lib.vo;

/**
 * One item the user has bought. The stand-in helper never returns one; tests may build one.
 */
public class InboxVo
{
	private final String itemId;
	
	public InboxVo(String itemId)
	{
		this.itemId = itemId;
	}
	
	public String getItemId()
	{
		return itemId;
	}
}
