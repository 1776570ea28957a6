/*
 * Handler that, on any message, shows recordedSeconds as the progress bar's secondary progress and
 * in a label such as "12s".
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class ProgressUpdateHandler2 extends Handler {
    final RecordActivity_ItoV4 activity;

    ProgressUpdateHandler2(RecordActivity_ItoV4 activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        this.activity.progressBar.setSecondaryProgress(this.activity.recordedSeconds);
        this.activity.maxTimeText.setText(String.format("%ds", this.activity.recordedSeconds));
    }
}
