// Stand-in for the SK planet T store IAP developer guide's command builder (com.skplanet.dev.guide.helper.CommandBuilder).
package com.skplanet.dev.guide.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes plugin commands as JSON: {"method":..., "param":{"appid":...}}.
 */
public class CommandBuilder
{
	public CommandBuilder()
	{
	}
	
	/** The command asking for every product the user owns. */
	public String wholeAuthItem(String appId)
	{
		return build("whole_auth_item", appId);
	}
	
	/** The command asking for the app's products and their prices. */
	public String requestProductInfo(String appId)
	{
		return build("request_product_info", appId);
	}
	
	private static String build(String method, String appId)
	{
		try
		{
			JSONObject param = new JSONObject();
			param.put("appid", appId);
			
			JSONObject command = new JSONObject();
			command.put("method", method);
			command.put("param", param);
			
			return command.toString();
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
