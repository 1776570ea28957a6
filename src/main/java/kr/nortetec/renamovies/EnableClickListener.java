/*
 * Calls switchStorage(true) on the selection activity each time the bound view is clicked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class EnableClickListener implements View.OnClickListener
{
	final SelectMP3Activity activity;
	
	EnableClickListener(SelectMP3Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View view) 
	{
		activity.switchStorage(true);        
	}
}
