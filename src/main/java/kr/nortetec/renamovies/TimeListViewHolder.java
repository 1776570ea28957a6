/*
 * Holds a project row's thumbnail, title and two buttons so TimeListAdapter can rebind a recycled
 * row without new lookups.
 */
package kr.nortetec.renamovies;

import android.widget.ImageButton;
import android.widget.TextView;

import net.cyritra.libs.image.SmartImageView;

class TimeListViewHolder
{
	SmartImageView thumbnail;
	TextView titleView;
	ImageButton deleteButton;
	ImageButton selectButton;
	final TimeListAdapter adapter;
	
	TimeListViewHolder(TimeListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
