/*
 * Disable handler for the ending-phrases screen that leaves editing mode by calling
 * setEditing(false) on the activity.
 */
package kr.nortetec.renamovies;

import android.view.View;

class EndingPhrasesDisableClickListener implements View.OnClickListener
{
	final SetEndingPhrasesActivity activity;

	EndingPhrasesDisableClickListener(SetEndingPhrasesActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.setEditing(false);
	}
}
