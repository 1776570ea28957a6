package kr.nortetec.renamovies.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import kr.nortetec.renamovies.PackCatalog;

/**
 * The app's own records of Amazon purchase requests, kept in the SharedPreferences file
 * "RoadMovie_Amazon" so that they outlast the process:
 * - "current_user": the last user id the store reported;
 * - "request_ids": every request id recorded;
 * - "request.ID.state|user|sku|token": one request's record;
 * - "token.TOKEN.fulfilled": whether the purchase with that token has been granted.
 * Only an answer from the store with a receipt gives a request a sku and token.
 */
public class AmazonInventory
{
	private static final String PREFS_NAME = "RoadMovie_Amazon";
	private static final String KEY_CURRENT_USER = "current_user";
	private static final String KEY_REQUEST_IDS = "request_ids";
	
	private final SharedPreferences prefs;
	
	public AmazonInventory(Activity activity)
	{
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * The record of the request, made (in SENT state, for the current user) if there is none yet.
	 */
	public AmazonPurchaseResponse findResponse(String requestId)
	{
		if (requestId == null)
		{
			return new AmazonPurchaseResponse(null, getCurrentUser(), null, null, AmazonPurchaseResponse.RequestState.SENT, false);
		}
		
		Set<String> requestIds = getAllRequestIds();
		
		if (!requestIds.contains(requestId))
		{
			requestIds.add(requestId);
			
			prefs.edit()
				.putStringSet(KEY_REQUEST_IDS, requestIds)
				.putString(requestKey(requestId, "state"), AmazonPurchaseResponse.RequestState.SENT.name())
				.putString(requestKey(requestId, "user"), getCurrentUser())
				.commit();
		}
		
		return readRecord(requestId);
	}
	
	/**
	 * The ids of the current user's recorded requests.
	 */
	public Set<String> getRequestIds()
	{
		String currentUser = getCurrentUser();
		Set<String> userRequestIds = new HashSet<String>();
		
		for (String requestId : getAllRequestIds())
		{
			if (currentUser.equals(prefs.getString(requestKey(requestId, "user"), "")))
			{
				userRequestIds.add(requestId);
			}
		}
		
		return userRequestIds;
	}
	
	/**
	 * The record of the request if the store answered it with a receipt, else null.
	 */
	public AmazonPurchaseResponse getPurchaseData(String requestId)
	{
		if (requestId == null || !getAllRequestIds().contains(requestId))
		{
			return null;
		}
		
		AmazonPurchaseResponse record = readRecord(requestId);
		
		if (record.getPurchaseToken() == null || record.getPurchaseToken().length() == 0)
		{
			return null;
		}
		
		return record;
	}
	
	public boolean isRequestStateSent(String requestId)
	{
		return getAllRequestIds().contains(requestId)
				&& readState(requestId) == AmazonPurchaseResponse.RequestState.SENT;
	}
	
	public void setPurchaseTokenFulfilled(String purchaseToken)
	{
		if (purchaseToken != null)
		{
			prefs.edit().putBoolean(tokenKey(purchaseToken), true).commit();
		}
	}
	
	public void setRequestStateFulfilled(String requestId)
	{
		setRequestState(requestId, AmazonPurchaseResponse.RequestState.FULFILLED);
	}
	
	/**
	 * Whether a purchase of the sku is one the app grants: one of its packs.
	 */
	public boolean shouldFulfillSku(String sku)
	{
		return sku != null && PackCatalog.getPackIdSet().contains(sku);
	}
	
	/**
	 * Saves the user the store reported. Returns whether it differs from the one saved before
	 * (also true the first time).
	 */
	boolean setCurrentUser(String userId)
	{
		String newUser = (userId == null) ? "" : userId;
		boolean changed = !prefs.contains(KEY_CURRENT_USER) || !newUser.equals(getCurrentUser());
		
		prefs.edit().putString(KEY_CURRENT_USER, newUser).commit();
		
		return changed;
	}
	
	/**
	 * Records the store's answer with a receipt: the request becomes RECEIVED with its sku and token.
	 */
	void setPurchaseReceived(String requestId, String userId, String sku, String purchaseToken)
	{
		if (requestId == null)
		{
			return;
		}
		
		findResponse(requestId);
		
		prefs.edit()
			.putString(requestKey(requestId, "state"), AmazonPurchaseResponse.RequestState.RECEIVED.name())
			.putString(requestKey(requestId, "user"), (userId == null) ? getCurrentUser() : userId)
			.putString(requestKey(requestId, "sku"), sku)
			.putString(requestKey(requestId, "token"), purchaseToken)
			.commit();
	}
	
	/**
	 * Records an answer without a receipt.
	 */
	void setRequestStateFailed(String requestId)
	{
		setRequestState(requestId, AmazonPurchaseResponse.RequestState.FAILED);
	}
	
	private void setRequestState(String requestId, AmazonPurchaseResponse.RequestState state)
	{
		if (requestId != null)
		{
			findResponse(requestId);
			prefs.edit().putString(requestKey(requestId, "state"), state.name()).commit();
		}
	}
	
	private String getCurrentUser()
	{
		return prefs.getString(KEY_CURRENT_USER, "");
	}
	
	private Set<String> getAllRequestIds()
	{
		// A copy: the set SharedPreferences returns must not be changed.
		return new HashSet<String>(prefs.getStringSet(KEY_REQUEST_IDS, new HashSet<String>()));
	}
	
	private AmazonPurchaseResponse.RequestState readState(String requestId)
	{
		String state = prefs.getString(requestKey(requestId, "state"), AmazonPurchaseResponse.RequestState.SENT.name());
		
		try
		{
			return AmazonPurchaseResponse.RequestState.valueOf(state);
		}
		catch (IllegalArgumentException e)
		{
			return AmazonPurchaseResponse.RequestState.SENT;
		}
	}
	
	private AmazonPurchaseResponse readRecord(String requestId)
	{
		String token = prefs.getString(requestKey(requestId, "token"), null);
		boolean fulfilled = (token != null) && prefs.getBoolean(tokenKey(token), false);
		
		return new AmazonPurchaseResponse(requestId,
				prefs.getString(requestKey(requestId, "user"), ""),
				prefs.getString(requestKey(requestId, "sku"), null),
				token,
				readState(requestId),
				fulfilled);
	}
	
	private static String requestKey(String requestId, String field)
	{
		return "request." + requestId + "." + field;
	}
	
	private static String tokenKey(String purchaseToken)
	{
		return "token." + purchaseToken + ".fulfilled";
	}
}
