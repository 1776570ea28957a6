/*
 * Handler whose every message, whatever its what value, nulls encodingExecutor and then calls the
 * activity's back-press handling.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

/**
 * Clears the primary executor and leaves the screen.
 */
class FinishHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    FinishHandler(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // The reference is cleared before back handling runs.
        activity.encodingExecutor = null;

        activity.onBackPressed();
    }
};
