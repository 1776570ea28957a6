/*
 * Click listener that closes the popup, forgets it, and turns timed recording on using values read
 * from two seek bars.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.SeekBar;

class ConfirmDialogListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    private final SeekBar firstBar;
    private final SeekBar secondBar;

    ConfirmDialogListener(RecordActivity_ItoV4 activity, SeekBar firstBar, SeekBar secondBar) {
        this.activity = activity;
        this.firstBar = firstBar;
        this.secondBar = secondBar;
    }

    public void onClick(View view) {
        this.activity.popupWindow.dismiss();
        this.activity.popupWindow = null;
        // The first bar is offset by one, so its progress 0 is passed as 1; the second bar's
        // progress is passed unchanged.
        this.activity.setTimedRecording(true, this.firstBar.getProgress() + 1, this.secondBar.getProgress());
    }
};
