/*
 * Maps the four style radio buttons to presetIndex 0 to 3 and passes the index to
 * setVideoCompression. An unrecognized id keeps the previous presetIndex, which is still passed
 * on.
 */
package kr.nortetec.renamovies;

import android.widget.RadioGroup;

class ModeSelectListener implements RadioGroup.OnCheckedChangeListener
{
	final SettingActivity activity;

	ModeSelectListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if(checkedId == R.id.styleOption0Id) Settings2.presetIndex = 0;
		else if(checkedId == R.id.styleOption1Id) Settings2.presetIndex = 1;
		else if(checkedId == R.id.styleOption2Id) Settings2.presetIndex = 2;
		else if(checkedId == R.id.styleOption3Id) Settings2.presetIndex = 3;

		MainApplication.instance.setVideoCompression(Settings2.presetIndex);
	}
}
