/*
 * Back button on the filter screen; it calls onBackPressed, so it acts like the system back key.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FilterBackClickListener implements View.OnClickListener
{
	final SetFilterActivity activity;

	FilterBackClickListener(SetFilterActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.onBackPressed();
	}
}
