/*
 * Enable handler for the ending-phrases screen that turns editing mode on by calling
 * setEditing(true) on the activity.
 */
package kr.nortetec.renamovies;

import android.view.View;

class EndingPhrasesEnableClickListener implements View.OnClickListener
{
	final SetEndingPhrasesActivity activity;

	EndingPhrasesEnableClickListener(SetEndingPhrasesActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.setEditing(true);
	}
}
