package kr.nortetec.renamovies;

import kr.nortetec.renamovies.billing.ProductDetailsListener;

/**
 * The store screen's listener for product details; the details are read at start-up instead.
 */
class StoreDetailsListener implements ProductDetailsListener
{
	final StoreActivity activity;
	
	StoreDetailsListener(StoreActivity activity)
	{
		this.activity = activity;
	}
}
