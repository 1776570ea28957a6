/*
 * Store screen back-button handler; it calls onBackPressed so the button acts like the system Back
 * key.
 */
package kr.nortetec.renamovies;

import android.view.View;

class StoreBackClickListener implements View.OnClickListener
{
	final StoreActivity activity;
	
	StoreBackClickListener(StoreActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		activity.onBackPressed();
	}
}
