/*
 * Click handler whose only action is to open the activity's about dialog through showAboutDialog.
 */
package kr.nortetec.renamovies;

import android.view.View;

class SettingSaveClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	SettingSaveClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showAboutDialog();
	}
}
