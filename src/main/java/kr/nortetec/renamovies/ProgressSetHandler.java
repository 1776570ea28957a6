package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class ProgressSetHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    ProgressSetHandler(RecordActivity_ItoV4 activity) {
        super();
        this.activity = activity;
    }

    /**
     * message.what is added as a segment, which moves the primary progress, while the label still
     * shows recordedSeconds rather than that value.
     */
    public void handleMessage(Message message) {
        this.activity.progressBar.addSegment(message.what);
        this.activity.maxTimeText.setText(String.format("%ds", this.activity.recordedSeconds));
    }
}
