// Stand-in for the Google Play in-app billing helper's exception (IabException-like); see BillingHelper.
package kr.nortetec.renamovies.billing;

/**
 * A failed billing operation, carrying its result.
 */
public class BillingException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	private final BillingResult result;
	
	public BillingException(BillingResult result)
	{
		super(result.getMessage());
		this.result = result;
	}
	
	public BillingResult getResult()
	{
		return result;
	}
}
