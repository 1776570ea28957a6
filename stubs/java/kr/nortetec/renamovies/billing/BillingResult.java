// Stand-in for the Google Play in-app billing helper's result value (IabResult-like); see BillingHelper.
package kr.nortetec.renamovies.billing;

/**
 * Outcome of a billing operation: a response code and a message. Code 0 is success, -1005 is a
 * purchase the user cancelled, anything else is a failure.
 */
public class BillingResult
{
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_ITEM_UNAVAILABLE = 4;
	static final int RESPONSE_USER_CANCELLED = -1005;
	
	private final int response;
	private final String message;
	
	public BillingResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}
	
	public boolean isSuccess()
	{
		return response == RESPONSE_OK;
	}
	
	public boolean isFailure()
	{
		return !isSuccess();
	}
	
	public boolean isUserCancelled()
	{
		return response == RESPONSE_USER_CANCELLED;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	@Override
	public String toString()
	{
		return "BillingResult: " + message + " (response: " + response + ")";
	}
}
