/*
 * Holds the five views of one filter row; FilterListAdapter2 looks them up when it inflates the
 * row and reuses them when the row is recycled.
 */
package kr.nortetec.renamovies;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FilterViewHolder
{
	final FilterListAdapter2 adapter;
	ImageView thumbnail;
	TextView nameText;
	ImageView lockIcon;
	ImageView checkIcon;
	Button actionButton;

	FilterViewHolder(FilterListAdapter2 adapter)
	{
		this.adapter = adapter;
	}
}
