/*
 * Click listener that starts recording when idle after stopping the countdown timer; clicks while
 * recording do nothing.
 */
package kr.nortetec.renamovies;

import android.view.View;

class RecordToggleListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    RecordToggleListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recording == false) {
            activity.stopTimer();
            // If the start fails, stopRecording tidies up and the secondary progress is set to the
            // seconds already recorded.
            if (activity.startRecording() == false) {
                activity.stopRecording();
                activity.progressBar.setSecondaryProgress(activity.recordedSeconds);
            }
        }
    };
}
