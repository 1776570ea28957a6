/*
 * Seek bar listener that maps the bar position to exposure compensation and shows the stored
 * value, with a plus sign when it is positive.
 */
package kr.nortetec.renamovies;

import android.widget.SeekBar;
import android.widget.TextView;

class ExposureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RecordActivity_ItoV4 activity;

    private final TextView exposureLabel;

    ExposureSeekBarListener(RecordActivity_ItoV4 activity, TextView label) {
        this.activity = activity;
        this.exposureLabel = label;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar starts at zero while compensation starts at the minimum, so with a minimum of
        // -3, progress 0 requests -3 and progress 5 requests +2.
        activity.setExposure(RecordActivity_ItoV4.minExposureCompensation + progress);
        // This reads back exposureCompensation rather than the requested value, so the label shows
        // whatever setExposure kept.
        this.exposureLabel.setText((RecordActivity_ItoV4.exposureCompensation > 0 ? "+" : "") + RecordActivity_ItoV4.exposureCompensation);
    }
};
