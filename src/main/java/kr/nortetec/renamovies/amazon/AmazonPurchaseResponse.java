package kr.nortetec.renamovies.amazon;

/**
 * The app's record of one Amazon purchase request: its state, and once the store answered with
 * a receipt, the sku and purchase token, and whether the purchase has been granted.
 */
public class AmazonPurchaseResponse
{
	public enum RequestState
	{
		/** Sent, no answer yet. */
		SENT,
		/** Answered with a receipt, not yet granted. */
		RECEIVED,
		/** Answered with a receipt and granted. */
		FULFILLED,
		/** Answered without a receipt (failed, invalid sku or already entitled). */
		FAILED
	}
	
	private final String requestId;
	private final String userId;
	private final String sku;
	private final String purchaseToken;
	private final RequestState state;
	private final boolean fulfilled;
	
	AmazonPurchaseResponse(String requestId, String userId, String sku, String purchaseToken, RequestState state, boolean fulfilled)
	{
		this.requestId = requestId;
		this.userId = userId;
		this.sku = sku;
		this.purchaseToken = purchaseToken;
		this.state = state;
		this.fulfilled = fulfilled;
	}
	
	public RequestState getState()
	{
		return state;
	}
	
	public String getPurchaseToken()
	{
		return purchaseToken;
	}
	
	public String getSku()
	{
		return sku;
	}
	
	public boolean isFulfilled()
	{
		return fulfilled;
	}
	
	@Override
	public String toString()
	{
		return "AmazonPurchaseResponse(requestId:" + requestId + ", userId:" + userId + ", sku:" + sku
				+ ", purchaseToken:" + purchaseToken + ", state:" + state + ", fulfilled:" + fulfilled + ")";
	}
}
