/*
 * Confirm button on the filter screen; it hands the whole decision to the activity's
 * proceedIfUnlocked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FilterConfirmClickListener implements View.OnClickListener
{
	final SetFilterActivity activity;

	FilterConfirmClickListener(SetFilterActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.proceedIfUnlocked();
	}
}
