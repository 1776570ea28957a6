/*
 * Calls switchStorage(false) on the selection activity each time the bound view is clicked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DisableClickListener implements View.OnClickListener
{
	final SelectMP3Activity activity;
	
	DisableClickListener(SelectMP3Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.switchStorage(false);
	}
}
