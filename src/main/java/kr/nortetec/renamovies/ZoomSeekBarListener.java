/*
 * Seek bar listener that sets a one-based zoom index from the bar's progress and labels it with
 * the matching zoom ratio.
 */
package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RecordActivity_ItoV4 activity;

    private final TextView zoomLabel;

    ZoomSeekBarListener(RecordActivity_ItoV4 activity, TextView label) {
        this.activity = activity;
        this.zoomLabel = label;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 selects index 1.
        activity.setZoomIndex(progress + 1);
        // This reads currentZoom after the setter, so index 1 shows zoomRatios[0], formatted to
        // one decimal place as in "1.5x".
        this.zoomLabel.setText(String.format("%.1fx", this.activity.zoomRatios[RecordActivity_ItoV4.currentZoom - 1]));
    }
};
