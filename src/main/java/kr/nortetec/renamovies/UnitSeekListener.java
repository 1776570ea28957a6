/*
 * Shows a seek bar's raw position followed by the localized seconds unit.
 */
package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class UnitSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final RecordActivity_ItoV4 activity;

	private final TextView unitText;
	
	UnitSeekListener(RecordActivity_ItoV4 activity, TextView unitText) {
	    this.activity = activity;
	    this.unitText = unitText;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    // Unlike ProgressTextSeekListener there is no +1 offset: position 0 shows 0 followed by
	    // the unit string.
	    unitText.setText(progress + activity.getString(R.string.secondsUnit));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
