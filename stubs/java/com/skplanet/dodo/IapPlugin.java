// Stand-in for the SK planet T store IAP plugin (com.skplanet.dodo.IapPlugin).
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Answers at once and unpaid. Each request returns a Bundle with a new "req.id" and its answer is
 * posted to the main looper: a command (as CommandBuilder writes it) answers code "0000" with an
 * empty product list, so nothing is owned and no price is given; a command that cannot be read
 * gets onError; a payment answers with a code other than "0000" (checkout not done).
 */
public class IapPlugin
{
	public interface RequestCallback
	{
		void onResponse(IapResponse response);
		
		void onError(String reqId, String errorCode, String errorMessage);
	}
	
	static final String CODE_OK = "0000";
	static final String CODE_PAYMENT_NOT_DONE = "9999";
	static final String CODE_BAD_COMMAND = "-1";
	
	private IapPlugin()
	{
	}
	
	public static IapPlugin getPlugin(Context context, String mode)
	{
		return new IapPlugin();
	}
	
	public Bundle sendCommandRequest(String command, RequestCallback callback)
	{
		String requestId = newRequestId();
		
		try
		{
			if (command == null)
			{
				throw new JSONException("No command.");
			}
			
			String method = new JSONObject(command).getString("method");
			
			JSONObject result = new JSONObject();
			result.put("code", CODE_OK);
			result.put("message", "No products.");
			result.put("product", new JSONArray());
			
			deliver(new Answer(callback, requestId, answerJson(method, result), null, null));
		}
		catch (JSONException e)
		{
			deliver(new Answer(callback, requestId, null, CODE_BAD_COMMAND, "Unreadable command: " + command));
		}
		
		return requestBundle(requestId);
	}
	
	public Bundle sendPaymentRequest(String params, RequestCallback callback)
	{
		String requestId = newRequestId();
		
		try
		{
			JSONObject result = new JSONObject();
			result.put("code", CODE_PAYMENT_NOT_DONE);
			result.put("message", "Payment was not completed.");
			result.put("txid", "");
			result.put("receipt", "");
			
			deliver(new Answer(callback, requestId, answerJson("payment", result), null, null));
		}
		catch (JSONException e)
		{
			deliver(new Answer(callback, requestId, null, CODE_BAD_COMMAND, e.getMessage()));
		}
		
		return requestBundle(requestId);
	}
	
	private static String answerJson(String method, JSONObject result) throws JSONException
	{
		JSONObject answer = new JSONObject();
		answer.put("method", method);
		answer.put("result", result);
		
		return answer.toString();
	}
	
	private static String newRequestId()
	{
		return UUID.randomUUID().toString();
	}
	
	private static Bundle requestBundle(String requestId)
	{
		Bundle bundle = new Bundle();
		bundle.putString("req.id", requestId);
		
		return bundle;
	}
	
	private static void deliver(Answer answer)
	{
		if (answer.callback != null)
		{
			new Handler(Looper.getMainLooper()).post(answer);
		}
	}
	
	private static class Answer implements Runnable
	{
		final RequestCallback callback;
		private final String requestId;
		private final String content;
		private final String errorCode;
		private final String errorMessage;
		
		Answer(RequestCallback callback, String requestId, String content, String errorCode, String errorMessage)
		{
			this.callback = callback;
			this.requestId = requestId;
			this.content = content;
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
		}
		
		@Override
		public void run()
		{
			if (errorCode != null)
			{
				callback.onError(requestId, errorCode, errorMessage);
			}
			else
			{
				callback.onResponse(new IapResponse(content));
			}
		}
	}
}
