/*
 * Seek bar listener that shows the bar's one-based value in a label while the bar's own progress
 * stays zero-based.
 */
package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarTextListener implements SeekBar.OnSeekBarChangeListener {

    final RecordActivity_ItoV4 activity;

    private final TextView progressLabel;

    SeekBarTextListener(RecordActivity_ItoV4 activity, TextView label) {
        this.activity = activity;
        this.progressLabel = label;
    }

    /**
     * Touch start and stop need no work; only a progress change updates the label.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress + 1 is added as numbers before being turned into a string, so progress 4
        // shows "5".
        this.progressLabel.setText(progress + 1 + "");
    }
};
