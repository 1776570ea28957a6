package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final RecordActivity_ItoV4 activity;

	private final TextView exposureValue;
	ExposureSeekListener(RecordActivity_ItoV4 activity, TextView exposureValue) {
	    this.activity = activity;
	    this.exposureValue = exposureValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    // Progress starts at 0, so it is shifted by minExposureCompensation. For example, minExposureCompensation -3 and
	    // progress 5 give +2. The label shows '+' only for positive values.
	    activity.setExposure(RecordActivity_ItoV4.minExposureCompensation + progress);
	    exposureValue.setText((RecordActivity_ItoV4.exposureCompensation > 0 ? "+" : "") + RecordActivity_ItoV4.exposureCompensation);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
