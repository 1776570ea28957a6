/*
 * Feeds the store list from the activity's items array. getView inflates the store_item layout
 * once per recycled row and keeps the child views in a StoreItemViewHolder stored as the row's
 * tag. It then fills in the icon, title, description and price. It shows the owned label or the
 * badge depending on whether the product can already be used. Calling notifyDataSetChanged after a
 * purchase runs that check again for each visible row.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StoreItemAdapter extends BaseAdapter
{
	final StoreActivity activity;
	public StoreItemAdapter(StoreActivity a)
	{
		activity = a;
	}
	
	@Override
	public int getCount()
	{
		return activity.items.length;
	}
	
	/**
	 * getItem and getItemId return fixed values; rows are read straight from activity.items by
	 * position.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		StoreItemViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from the tag.
		if (convertView == null)
		{
			holder = new StoreItemViewHolder(this);
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.store_item, null);
			holder.iconView = (ImageView)convertView.findViewById(R.id.store_item_image);
			holder.titleView = (TextView)convertView.findViewById(R.id.store_item_title);
			holder.descriptionView = (TextView)convertView.findViewById(R.id.store_item_description);
			holder.badgeLayout = (LinearLayout)convertView.findViewById(R.id.store_item_badge);
			holder.priceView = (TextView)convertView.findViewById(R.id.store_item_price);
			holder.ownedView = (TextView)convertView.findViewById(R.id.store_item_owned);
			convertView.setTag(holder);
		}
		else
		{
			holder = (StoreItemViewHolder)convertView.getTag();
		}
		
		final StoreItem item = activity.items[position];
		holder.iconView.setImageDrawable(activity.getResources().getDrawable(item.iconResId));
		holder.titleView.setText(item.title);
		holder.descriptionView.setText(item.description);
		holder.priceView.setText(item.price);
		// Owned items hide the badge and show the owned label; while MainApplication.instance is
		// null every item is shown as not owned.
		if(MainApplication.instance != null && MainApplication.instance.canUseFeature(MainActivity.instance, item.productId))
		{
			holder.badgeLayout.setVisibility(View.GONE);
			holder.ownedView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.badgeLayout.setVisibility(View.VISIBLE);
			holder.ownedView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
