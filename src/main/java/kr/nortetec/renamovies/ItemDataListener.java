/*
 * Receives the item list from the IAP helper and records each item's id and price as purchasable.
 * It then posts an ItemInboxRunnable to the main handler, so the inbox of owned items is fetched
 * next.
 */
package kr.nortetec.renamovies;

import com.sec.android.iap.lib.listener.OnGetItemListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.ItemVo;

import java.util.ArrayList;

import net.cyritra.libs.Logger;

class ItemDataListener implements OnGetItemListener {

	final MainApplication application;

	ItemDataListener(MainApplication app) {
		application = app;
	}

	@Override
	public void onGetItem(ErrorVo errEventVo, ArrayList<ItemVo> arrayItemVoList) {
		Logger.debug(MainApplication.logTag, "OnGetItemListener onGetItem");

		// A null or empty list records nothing, but the inbox request below is still posted.
		if (arrayItemVoList != null && arrayItemVoList.size() > 0) {
			for (ItemVo item : arrayItemVoList) {
				application.recordPurchaseAbility(item.getItemId(), item.getItemPriceString(), true);
			}
		}

		application.mainHandler.post(new ItemInboxRunnable(this));
	}

}
