/*
 * Click handler that starts a new project in TimeActivity by calling startNewProject with 1.
 */
package kr.nortetec.renamovies;

import android.view.View;

class TimeFilterClickListener3 implements View.OnClickListener
{
	final TimeActivity activity;
	
	TimeFilterClickListener3(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		activity.startNewProject(1);
	}
}
