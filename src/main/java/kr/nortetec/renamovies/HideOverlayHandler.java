/*
 * Handler that hides the elapsed-seconds label on any message, whatever its what value, undoing
 * the label that countdown updates show.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideOverlayHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    HideOverlayHandler(RecordActivity_ItoV4 activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        this.activity.elapsedText.setVisibility(View.GONE);
    }
}
