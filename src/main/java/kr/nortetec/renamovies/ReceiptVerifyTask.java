/*
 * Checks a store purchase receipt away from the UI thread. doInBackground posts the JSON body
 * passed as the first argument to the store's verification endpoint over HTTPS. It returns the
 * response text, or null on any exception or non-200 status. onPostExecute then runs on the UI
 * thread: it parses the reply, marks each returned product as purchased, refreshes the store list
 * and closes the loading dialog. When the reply is null or empty it shows a receipt error instead.
 */
package kr.nortetec.renamovies;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.pdu.VerifyReceipt;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class ReceiptVerifyTask extends AsyncTask<String, String, String>
{
	final StoreActivity activity;
	
	ReceiptVerifyTask(StoreActivity a)
	{
		activity = a;
	}
	
	/**
	 * Reads one byte at a time until end of stream and decodes the collected bytes with the
	 * platform default charset.
	 */
	final String readStream(InputStream input) throws IOException
	{
		ByteArrayOutputStream bO = new ByteArrayOutputStream();
		int i = input.read();

		while (i != -1)
		{
			bO.write(i);
			i = input.read();
		}

		return bO.toString();
	}

	protected String verifyReceipt(String... urlstr)
	{
		try
		{
			URL url = new URL("https://iap.tstore.co.kr/digitalsignconfirm.iap");
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			conn.setSSLSocketFactory(sslContext.getSocketFactory());
						
			// Connecting and reading each time out after 10 seconds; a timeout is caught below and
			// yields null.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();

			OutputStream bos = new BufferedOutputStream(conn.getOutputStream());
			bos.write(urlstr[0].getBytes("UTF-8"));
			bos.flush();
			bos.close();

			// Any status other than 200 falls through to return null.
			int resCode = conn.getResponseCode();
			
			if (resCode == HttpURLConnection.HTTP_OK)
			{
				return readStream(conn.getInputStream());
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	protected void onReceiptVerified(String s)
	{
		// TextUtils.isEmpty is true for both null and "", so failed requests reach the else
		// branch.
		if (!TextUtils.isEmpty(s))
		{
			VerifyReceipt verifyResult = ConverterFactory.getConverter().fromJson2VerifyReceipt(s);
			boolean bAvailableTransaction = false;
			for (VerifyReceipt.Product product : verifyResult.product)
			{
				// bAvailableTransaction becomes true if updatePurchaseState returns true for at
				// least one product.
				if (MainApplication.instance.updatePurchaseState(product.product_id, true))
				{
					bAvailableTransaction = true;
				}
			}
			
			if (bAvailableTransaction)
			{
				// Only modes 1 and 2 are reset to 0; any other value is kept.
				if (Settings2.barNoticeMode == 2 || Settings2.barNoticeMode == 1)
				{
					Settings2.barNoticeMode = 0;
				}
			}
			activity.adapter.notifyDataSetChanged();
		}
		else
		{
			activity.showError(activity.getString(R.string.error_iab_tstorereceiptfailed));
		}
		// The loading dialog is closed on both the success path and the error path.
		if (activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected String doInBackground(String... urlstr)
	{
		return verifyReceipt(urlstr);
	}
	
	protected void onPostExecute(String s)
	{
		onReceiptVerified(s);
	}
}
