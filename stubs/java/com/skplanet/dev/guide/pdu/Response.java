// Stand-in for the SK planet T store IAP developer guide's response PDU (com.skplanet.dev.guide.pdu.Response).
package com.skplanet.dev.guide.pdu;

import java.util.List;

/**
 * A plugin answer as ConverterFactory reads it. A field absent from the JSON is null (0 for numbers).
 */
public class Response
{
	public Result result;
	
	public static class Result
	{
		public String code;
		public String txid;
		public String receipt;
		public List<Product> product;
	}
	
	public static class Product
	{
		public String id;
		public double price;
		public int validity;
	}
}
