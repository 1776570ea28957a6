package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final RecordActivity_ItoV2 activity;

	private final TextView exposureValue;
	ExposureSeekListener(RecordActivity_ItoV2 activity, TextView exposureValue) {
	    this.activity = activity;
	    this.exposureValue = exposureValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    // Progress starts at 0, so it is shifted by minExposure. For example, minExposure -3 and
	    // progress 5 give +2. The label shows '+' only for positive values.
	    activity.setExposureLevel(RecordActivity_ItoV2.minExposure + progress);
	    exposureValue.setText((RecordActivity_ItoV2.exposure > 0 ? "+" : "") + RecordActivity_ItoV2.exposure);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
