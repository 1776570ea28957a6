package kr.nortetec.renamovies;

import android.widget.RadioGroup;

class QualitySelectListener implements RadioGroup.OnCheckedChangeListener
{
	final SettingActivity activity;

	QualitySelectListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// An unknown id keeps the previous resolutionIndex, which must stay a valid index into
		// both size arrays.
		if(checkedId == R.id.size6OptionId) Settings2.resolutionIndex = 6;
		else if(checkedId == R.id.size5OptionId) Settings2.resolutionIndex = 5;
		else if(checkedId == R.id.size4OptionId) Settings2.resolutionIndex = 4;
		else if(checkedId == R.id.size2OptionId) Settings2.resolutionIndex = 2;

		// e.g. index 4 reads frameSizesAlt[4] as height and frameSizes[4] as width.
		Settings2.videoHeight = Settings2.frameSizesAlt[Settings2.resolutionIndex];
		Settings2.videoWidth = Settings2.frameSizes[Settings2.resolutionIndex];

		MainApplication.instance.setVideoQuality(Settings2.resolutionIndex);
	}
}
