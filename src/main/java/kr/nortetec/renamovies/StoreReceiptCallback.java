/*
 * Receives the Tstore payment plugin's reply and, on success, starts receipt verification. Four
 * failures each show an error and close the loading dialog: a plugin error, a missing or empty
 * response, a body that cannot be parsed, and a result code other than "0000". On success it
 * builds a JSON body with the app id, transaction id and signed receipt and passes it to
 * ReceiptVerifyTask, which closes the dialog when it finishes.
 */
package kr.nortetec.renamovies;

import android.util.Log;

import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dodo.IapPlugin.RequestCallback;
import com.skplanet.dodo.IapResponse;

import org.json.JSONException;
import org.json.JSONObject;

class StoreReceiptCallback implements RequestCallback
{
	final StoreActivity activity;
	
	StoreReceiptCallback(StoreActivity activity)
	{
		this.activity = activity;
	}
	
	public void onError(String identifier, String code, String msg)
	{
		activity.showError(activity.getString(R.string.error_iab_purchase) + ",  identifier:" + identifier + " code:" + code + " msg:" + msg);
		if (activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
	}
	
	public void onResponse(IapResponse response)
	{
		if (response == null || response.getContentLength() <= 0)
		{
			activity.showError(activity.getString(R.string.error_iab_checkoutcompleted));
			if (activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.dismiss();
			}
			return;
		}
		
		Response responseData = ConverterFactory.getConverter().fromJson(response.getContentToString());
		if (responseData == null)
		{
			activity.showError(activity.getString(R.string.error_iab_checkoutcompleted));
			if (activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.dismiss();
			}
			return;
		}
		
		// Only the code "0000" counts as a completed checkout.
		if (!responseData.result.code.equals("0000"))
		{
			activity.showError(activity.getString(R.string.error_iab_tstorecheckoutfailedmessage));
			if (activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.dismiss();
			}
			return;
		}
		
		JSONObject json = new JSONObject();
		try
		{
			json.put("appid", "YOUR_TSTORE_APP_ID");
			json.put("txid", responseData.result.txid);
			Log.d("Receipt", responseData.result.receipt.length() + " is the receipt ");
			json.put("signdata", responseData.result.receipt);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			activity.showError(activity.getString(R.string.error_unknown));
		}
		
		new ReceiptVerifyTask(activity).execute(new String[] { json.toString() });
	}
}
