// Stand-in for the SK planet T store IAP developer guide's JSON converter (com.skplanet.dev.guide.helper.ConverterFactory).
package com.skplanet.dev.guide.helper;

import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dev.guide.pdu.VerifyReceipt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads plugin answers and receipt-server answers (JSON) into the PDU classes.
 */
public class ConverterFactory
{
	public static Converter getConverter()
	{
		return new Converter();
	}
	
	public static class Converter
	{
		/** The answer, or null if the text is not a JSON object. */
		public Response fromJson(String json)
		{
			try
			{
				JSONObject root = new JSONObject(json);
				Response response = new Response();
				JSONObject result = root.optJSONObject("result");
				
				if (result != null)
				{
					response.result = new Response.Result();
					response.result.code = string(result, "code");
					response.result.txid = string(result, "txid");
					response.result.receipt = string(result, "receipt");
					
					JSONArray products = result.optJSONArray("product");
					
					if (products != null)
					{
						List<Response.Product> list = new ArrayList<Response.Product>();
						
						for (int i = 0; i < products.length(); i++)
						{
							JSONObject item = products.getJSONObject(i);
							Response.Product product = new Response.Product();
							product.id = string(item, "id");
							product.price = item.optDouble("price", 0);
							product.validity = item.optInt("validity", 0);
							list.add(product);
						}
						
						response.result.product = list;
					}
				}
				
				return response;
			}
			catch (JSONException e)
			{
				return null;
			}
		}
		
		/** The answer, or null if the text is not a JSON object. */
		public VerifyReceipt fromJson2VerifyReceipt(String json)
		{
			try
			{
				JSONObject root = new JSONObject(json);
				VerifyReceipt verifyReceipt = new VerifyReceipt();
				JSONArray products = root.optJSONArray("product");
				
				if (products != null)
				{
					List<VerifyReceipt.Product> list = new ArrayList<VerifyReceipt.Product>();
					
					for (int i = 0; i < products.length(); i++)
					{
						VerifyReceipt.Product product = new VerifyReceipt.Product();
						product.product_id = string(products.getJSONObject(i), "product_id");
						list.add(product);
					}
					
					verifyReceipt.product = list;
				}
				
				return verifyReceipt;
			}
			catch (JSONException e)
			{
				return null;
			}
		}
		
		private static String string(JSONObject object, String name)
		{
			return object.isNull(name) ? null : object.optString(name);
		}
	}
}
