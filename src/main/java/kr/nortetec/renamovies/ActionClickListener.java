package kr.nortetec.renamovies;

import android.view.View;

/**
 * Opens the sort dialog on every click, whichever view was tapped.
 */
class ActionClickListener implements View.OnClickListener
{
	final SelectMP3Activity activity;
	
	ActionClickListener(SelectMP3Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View view) 
	{
		activity.showSortDialog();  
	}
}
