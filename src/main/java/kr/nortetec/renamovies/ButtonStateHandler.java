/*
 * Sets the shutter button's enabled state from each message's what value, then may schedule the
 * focus indicator to be cleared.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class ButtonStateHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    ButtonStateHandler(RecordActivity_ItoV4 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what > 0) {
            activity.shutterButton.setEnabled(true);
        } else {
            activity.shutterButton.setEnabled(false);
        }

        // This runs only when a focus view exists; RefreshOverlayRunner clears its indicator 1500
        // ms later.
        if (activity.focusView != null)
            this.postDelayed(new RefreshOverlayRunner(this), 1500);
    }
}
