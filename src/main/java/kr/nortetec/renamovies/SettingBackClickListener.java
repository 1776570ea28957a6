/*
 * Back button on the settings screen; it calls onBackPressed, so it acts like the system back key.
 */
package kr.nortetec.renamovies;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	SettingBackClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onBackPressed();
	}
}
