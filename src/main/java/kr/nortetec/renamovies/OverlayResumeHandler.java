/*
 * Handler that hides the countdown label and then starts recording if nothing is recording yet.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OverlayResumeHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    OverlayResumeHandler(RecordActivity_ItoV4 activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        this.activity.elapsedText.setVisibility(View.GONE);

        if (this.activity.recording == false) {
            // If starting fails, stopRecording tidies up and the secondary progress is set to the
            // seconds already recorded.
            if (this.activity.startRecording() == false) {
                this.activity.stopRecording();

                this.activity.progressBar.setSecondaryProgress(this.activity.recordedSeconds);
            }
        }
    }
}
