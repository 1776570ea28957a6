package kr.nortetec.renamovies;

import android.view.View;

class SettingFlagTwoClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	SettingFlagTwoClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The flag, the application setting and the toggle image change together on each click.
		Settings2.recording = !Settings2.recording;

		MainApplication.instance.setSoundRecord(Settings2.recording);

		activity.optionToggle.setImageResource(Settings2.recording ? R.drawable.toggle_on : R.drawable.toggle_off);
	}
}
