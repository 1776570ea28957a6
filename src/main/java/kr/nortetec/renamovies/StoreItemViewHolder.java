/*
 * Holds a store row's child views so StoreItemAdapter.getView can rebind a recycled row without
 * calling findViewById again.
 */
package kr.nortetec.renamovies;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class StoreItemViewHolder
{
	final StoreItemAdapter adapter;
	TextView titleView;
	TextView descriptionView;
	LinearLayout badgeLayout;
	TextView priceView;
	TextView ownedView;
	ImageView iconView;
	
	StoreItemViewHolder(StoreItemAdapter a)
	{
		adapter = a;
	}
}
