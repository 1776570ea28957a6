/*
 * Mirrors a seek bar's position into a text view as a one-based count.
 */
package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class ProgressTextSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final RecordActivity_ItoV4 activity;

	private final TextView progressText;
	
	ProgressTextSeekListener(RecordActivity_ItoV4 activity, TextView progressText) {
	    this.activity = activity;
	    this.progressText = progressText;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    // The 1 is added before the empty string is appended, so position 4 shows 5 rather than
	    // 41.
	    progressText.setText(progress + 1 + "");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
