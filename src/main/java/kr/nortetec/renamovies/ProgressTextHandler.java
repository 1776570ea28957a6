/*
 * Updates the progress screen when any message arrives, showing frames done as a whole percentage
 * and the current status message as the title.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class ProgressTextHandler extends Handler {
    final ProgressActivity activity;

    ProgressTextHandler(ProgressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Truncates toward zero: 45 of 300 frames gives 15%.
        activity.messageText.setText(new StringBuilder().append((activity.currentFrame == 0 ? 0 : (int) ((double) activity.currentFrame / (double) activity.totalFrames * 100)))
                .append("%").toString());
        activity.titleText.setText(activity.statusMessage);
    }
}
