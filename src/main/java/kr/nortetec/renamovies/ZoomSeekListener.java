/*
 * Applies zoom from a seek bar and shows the resulting ratio.
 */
package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final RecordActivity_ItoV4 activity;

	private final TextView zoomValue;
	
	ZoomSeekListener(RecordActivity_ItoV4 activity, TextView zoomValue) {
	    this.activity = activity;
	    this.zoomValue = zoomValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    // setZoomIndex takes a one-based index, so progress 0 gives 1, and currentZoom - 1 maps it
	    // back to a zeroRatios slot; a ratio of 1.5 shows as 1.5x.
	    activity.setZoomIndex(progress + 1);
	    zoomValue.setText(String.format("%.1fx", activity.zoomRatios[RecordActivity_ItoV4.currentZoom - 1]));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
