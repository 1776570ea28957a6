/*
 * Handles taps on a row's action button: the position comes from the tag set in
 * FilterListAdapter2.getView, and the item's type picks applyFilter or selectMask for its name.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FilterItemClickListener2 implements View.OnClickListener
{
	final FilterListAdapter2 adapter;

	FilterItemClickListener2(FilterListAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v)
	{
		int position = (Integer)v.getTag();

		FilterItem2 item = adapter.items.get(position);

		// Items of any other FilterItem2 subtype are ignored.
		if(item instanceof FilterItem)
		{
			adapter.activity.applyFilter(item.name);
		}
		else if(item instanceof OverlayItem)
		{
			adapter.activity.selectMask(item.name);
		}
	}
}
