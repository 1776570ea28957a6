// Stand-in for the SK planet T store IAP developer guide's payment parameter builder (com.skplanet.dev.guide.helper.ParamsBuilder).
package com.skplanet.dev.guide.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes payment parameters as "key=value&key=value", values URL-encoded, in the order put.
 */
public class ParamsBuilder
{
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	
	public ParamsBuilder()
	{
	}
	
	public ParamsBuilder put(String key, String value)
	{
		params.put(key, value);
		
		return this;
	}
	
	public String build()
	{
		StringBuilder sb = new StringBuilder();
		
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			if (sb.length() > 0)
			{
				sb.append('&');
			}
			
			sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
		}
		
		return sb.toString();
	}
	
	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode((value == null) ? "" : value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
