/*
 * Toggles sound recording: it flips the Settings2 flag, passes the new value to the application
 * and swaps the toggle image to match.
 */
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
		Settings2.soundRecord = !Settings2.soundRecord;

		MainApplication.instance.setSoundRecord(Settings2.soundRecord);

		activity.soundRecordToggle.setImageResource(Settings2.soundRecord ? R.drawable.toggle_on : R.drawable.toggle_off);
	}
}
