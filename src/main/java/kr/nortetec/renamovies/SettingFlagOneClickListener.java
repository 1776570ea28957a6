/*
 * Toggles front camera mirroring: it flips the Settings2 flag, passes the new value to the
 * application and swaps the toggle image to match.
 */
package kr.nortetec.renamovies;

import android.view.View;

class SettingFlagOneClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	SettingFlagOneClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Settings2.frontCameraMirror = !Settings2.frontCameraMirror;

		MainApplication.instance.setFrontCameraMirror(Settings2.frontCameraMirror);

		activity.mirrorToggle.setImageResource(Settings2.frontCameraMirror ? R.drawable.toggle_on : R.drawable.toggle_off);
	}
}
