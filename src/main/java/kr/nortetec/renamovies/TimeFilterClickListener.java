/*
 * Click handler that starts a new project in TimeActivity by calling startNewProject with 0.
 */
package kr.nortetec.renamovies;

import android.view.View;

class TimeFilterClickListener implements View.OnClickListener
{
	final TimeActivity activity;
	
	TimeFilterClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		activity.startNewProject(0);
	}
}
