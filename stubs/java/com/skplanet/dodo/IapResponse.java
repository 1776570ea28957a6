// Stand-in for the SK planet T store IAP plugin's response (com.skplanet.dodo.IapResponse).
package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

/**
 * The body of an answer from the store: JSON text.
 */
public class IapResponse
{
	private final byte[] content;
	
	public IapResponse(String content)
	{
		this.content = (content == null) ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
	}
	
	public int getContentLength()
	{
		return content.length;
	}
	
	public String getContentToString()
	{
		return new String(content, StandardCharsets.UTF_8);
	}
}
