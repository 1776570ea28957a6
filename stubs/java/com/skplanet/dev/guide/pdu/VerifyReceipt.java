// Stand-in for the SK planet T store IAP developer guide's receipt-verification PDU (com.skplanet.dev.guide.pdu.VerifyReceipt).
package com.skplanet.dev.guide.pdu;

import java.util.List;

/**
 * The receipt server's answer as ConverterFactory reads it. A field absent from the JSON is null.
 */
public class VerifyReceipt
{
	public List<Product> product;
	
	public static class Product
	{
		public String product_id;
	}
}
