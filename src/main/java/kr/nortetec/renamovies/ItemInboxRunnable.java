/*
 * Asks the application's IAP helper for the inbox list of items between a fixed start date and
 * today. The result goes to the application's inbox listener.
 */
package kr.nortetec.renamovies;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ItemInboxRunnable implements Runnable {

	final ItemDataListener itemDataListener;

	ItemInboxRunnable(ItemDataListener listener) {
		itemDataListener = listener;
	}

	@Override
	public void run() {
		// Today is formatted as yyyyMMdd, the same form as the fixed start date passed beside it.
		String stringOfToday = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		itemDataListener.application.samsungIapHelper.getItemInboxList("YOUR_ITEM_GROUP_ID", 1, 5, "20140101", stringOfToday,
				itemDataListener.application.inboxListener);
	}
}
