/*
 * Backs the filter and overlay list of SetFilterActivity with a list of FilterItem2 models. Each
 * row shows a thumbnail loaded from assets, the name, a lock icon when the item is neither free
 * nor allowed, and a check icon with a highlight color when selected. Rows are recycled through
 * FilterViewHolder, and each row's action button carries its position in its tag so
 * FilterItemClickListener2 can find the model.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterListAdapter2 extends BaseAdapter
{
	final SetFilterActivity activity;

	Context context = null;
	int layoutId = 0;
	/**
	 * The click listeners read this list by the position tag, and ItemDownloadClickListener calls
	 * notifyDataSetChanged after changing a model.
	 */
	public ArrayList<FilterItem2> items;

	public int selectedIndex = 0;
	final View.OnClickListener itemButtonListener = new FilterItemClickListener2(this);
	final View.OnClickListener downloadClickListener = new ItemDownloadClickListener(this);

	public FilterListAdapter2(SetFilterActivity activity, Context context, int layoutId, ArrayList items)
	{
		super();

		this.activity = activity;
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		FilterViewHolder holder;

		if(v == null)
		{
			holder = new FilterViewHolder(this);

			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.filter_item, null);

			holder.thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
			holder.nameText = (TextView)v.findViewById(R.id.nameText);
			holder.lockIcon = (ImageView)v.findViewById(R.id.lockIcon);
			holder.checkIcon = (ImageView)v.findViewById(R.id.checkIcon);
			holder.actionButton = (Button)v.findViewById(R.id.actionButton);
			// The listener is attached once per inflated row; the position it needs travels in the
			// tag set on every bind below.
			holder.actionButton.setOnClickListener(this.itemButtonListener);

			v.setTag(holder);
		}
		else
		{
			holder = (FilterViewHolder)v.getTag();
		}

		FilterItem2 model = items.get(position);

		// FilterItem thumbnails load from the filters asset folder, all other types from overlays,
		// e.g. thumbnail "a.png" gives "filters/a.png".
		String type = model instanceof FilterItem ? "filters" : "overlays";
		String fname = type + "/" + model.thumbnail;
		holder.thumbnail.setImageDrawable(FileUtil.loadAssetDrawable(this.context, fname));

		// The lock shows only when the item is neither free nor allowed through
		// canUseFeature.
		if(!model.free && !MainApplication.instance.canUseFeature(MainActivity.instance, model.productId))
		{
			holder.lockIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.lockIcon.setVisibility(View.GONE);
		}

		holder.nameText.setText(model.name);

		// Both branches set color and visibility because a recycled row keeps the state of its
		// previous item.
		if(model.selected)
		{
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.selectedText));
			holder.checkIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.normalText));
			holder.checkIcon.setVisibility(View.GONE);
		}

		// A focusable button inside a row would take the list's item clicks, so it is kept
		// unfocusable.
		holder.actionButton.setFocusable(false);
		// The tag must be refreshed on each bind, since a recycled row may now show a different
		// position.
		holder.actionButton.setTag(position);

		return v;
	}
}
