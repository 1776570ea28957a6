/*
 * Receives the result of a single-item purchase in the AmazonAppStore flow. It closes the loading
 * dialog and, when what is 1 and the item is now usable, resets notice modes 1 and 2 to 0. On
 * every message it refreshes the store list.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class StoreItemHandler extends Handler
{
	final StoreItemClickListener outer;
	private final StoreItem item;
	
	StoreItemHandler(StoreItemClickListener outer, StoreItem item)
	{
		this.outer = outer;
		this.item = item;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
		if (outer.activity.loadingDialog.isShowing())
		{
			outer.activity.loadingDialog.dismiss();
		}
		
		if (msg.what == 1)
		{
			if (MainApplication.instance != null && MainApplication.instance.canUseFeature(MainActivity.instance, item.productId))
			{
				if (Settings2.barNoticeMode == 2 || Settings2.barNoticeMode == 1)
				{
					Settings2.barNoticeMode = 0;
				}
			}
		}
		outer.activity.adapter.notifyDataSetChanged();
    }
}
