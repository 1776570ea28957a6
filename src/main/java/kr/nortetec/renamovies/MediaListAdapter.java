/*
 * Feeds the activity's musicItems list to a list view, one row per item. The list is read fresh on
 * every call, so changes show after notifyDataSetChanged. Each row shows the title, a "length,
 * artist" subtitle and an icon that is visible only on the selected item.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MediaListAdapter extends BaseAdapter
{
	final SelectMP3Activity activity;
	
	public MediaListAdapter(SelectMP3Activity act)
	{
		activity = act;
	}
	
	public int getCount() 
	{
		return activity.musicItems.size();
	}

	/**
	 * getItem returns null and getItemId returns 0; getView reads musicItems directly by position
	 * instead.
	 */
	public Object getItem(int position) 
	{
		return null;
	}

	public long getItemId(int position) 
	{
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		//Inflate the layout if this is the first time
		MediaViewHolder holder = null;
		
		// A new row is inflated and its child views are looked up once. A recycled row reuses the
		// MediaViewHolder stored in its tag.
		if(convertView == null) 
		{
			holder = new MediaViewHolder(this);
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.media_item_layout, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.mediaTitleId);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.mediaSubtitleId);
			holder.iconView = (ImageView)convertView.findViewById(R.id.mediaIconId);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MediaViewHolder)convertView.getTag();
		}
		
		AudioFile audioFile = activity.musicItems.get(position);
		holder.titleView.setText(audioFile.title);
		StringBuilder builder = new StringBuilder();
		builder.append(audioFile.lengthText);
		builder.append(", ");
		builder.append(audioFile.artist);
		holder.subtitleView.setText(builder.toString());
		
		// Matches on the index field, not the position, so the mark stays with the selected file
		// after a sort.
		holder.iconView.setVisibility((audioFile.index == activity.selectedIndex ? View.VISIBLE : View.INVISIBLE));
        
		return convertView;
	}
}
