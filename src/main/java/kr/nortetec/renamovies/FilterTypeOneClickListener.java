/*
 * Switches the filter screen to list mode 1, the mode in which FilterThumbnailTask rebinds the
 * adapter.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FilterTypeOneClickListener implements View.OnClickListener
{
	final SetFilterActivity activity;

	FilterTypeOneClickListener(SetFilterActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.setListMode(1);
	}
}
