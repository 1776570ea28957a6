/*
 * Caches one row's title, subtitle and icon views so a recycled row can skip repeated findViewById
 * lookups.
 */
package kr.nortetec.renamovies;

import android.widget.ImageView;
import android.widget.TextView;

class MediaViewHolder
{
	final MediaListAdapter adapter;
	
	MediaViewHolder(MediaListAdapter pAdapter)
	{
		adapter = pAdapter;
	}
	
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
}
