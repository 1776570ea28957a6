/*
 * Action-button handler: while the item's productId is not usable, it opens the store for that id.
 * Otherwise it marks the model purchased and refreshes the list.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ItemDownloadClickListener implements View.OnClickListener
{
	final FilterListAdapter2 adapter;

	ItemDownloadClickListener(FilterListAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v)
	{
		int position = (Integer)v.getTag();

		FilterItem2 item = adapter.items.get(position);

		if(!MainApplication.instance.canUseFeature(MainActivity.instance, item.productId))
		{
			MainActivity.instance.startStore(item.productId);

			return;
		}

		item.purchased = true;
		adapter.notifyDataSetChanged();
	}
}
