/*
 * Switches the filter screen to list mode 2 by calling setListMode on the activity.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FilterTypeTwoClickListener implements View.OnClickListener
{
	final SetFilterActivity activity;

	FilterTypeTwoClickListener(SetFilterActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.setListMode(2);
	}
}
