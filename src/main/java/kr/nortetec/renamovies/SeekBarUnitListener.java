/*
 * Seek bar listener that shows the raw progress followed by the localized seconds-unit string.
 */
package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarUnitListener implements SeekBar.OnSeekBarChangeListener {
    final RecordActivity_ItoV4 activity;

    private final TextView unitLabel;

    SeekBarUnitListener(RecordActivity_ItoV4 activity, TextView label) {
        this.activity = activity;
        this.unitLabel = label;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Unlike SeekBarTextListener, there is no offset here, so progress 0 shows 0 followed by
        // the unit.
        this.unitLabel.setText(progress + this.activity.getString(R.string.secondsUnit));
    }
};
