// Stand-in for the Samsung IAP helper library's entry point (com.sec.android.iap.lib.helper.SamsungIapHelper).
package com.sec.android.iap.lib.helper;

import android.content.Context;

import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnGetItemListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;
import com.sec.android.iap.lib.vo.ItemVo;

import java.util.ArrayList;

/**
 * Answers at once (before the call returns) and unpaid: the item list and the inbox of bought
 * items come back successful and empty, and every payment ends with an error (cancelled).
 */
public class SamsungIapHelper
{
	static final int ERROR_NONE = 0;
	static final int ERROR_PAYMENT_CANCELLED = 1;
	
	private static SamsungIapHelper instance = null;
	
	private SamsungIapHelper()
	{
	}
	
	public static synchronized SamsungIapHelper getInstance(Context context, int mode)
	{
		if (instance == null)
		{
			instance = new SamsungIapHelper();
		}
		
		return instance;
	}
	
	public void getItemList(String itemGroupId, int startNum, int endNum, String itemType, int mode, OnGetItemListener listener)
	{
		if (listener != null)
		{
			listener.onGetItem(new ErrorVo(ERROR_NONE, ""), new ArrayList<ItemVo>());
		}
	}
	
	public void getItemInboxList(String itemGroupId, int startNum, int endNum, String startDate, String endDate, OnGetInboxListener listener)
	{
		if (listener != null)
		{
			listener.onGetItemInbox(new ErrorVo(ERROR_NONE, ""), new ArrayList<InboxVo>());
		}
	}
	
	public void startPayment(String itemGroupId, String itemId, boolean showSuccessDialog, OnPaymentListener listener)
	{
		if (listener != null)
		{
			listener.onPayment(new ErrorVo(ERROR_PAYMENT_CANCELLED, "Payment cancelled: " + itemId), null);
		}
	}
}
