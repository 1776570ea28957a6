/*
 * Shows the countdown label with the whole seconds carried in each message, and sets the record
 * button's icon for interval or normal mode.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownDisplayHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    CountdownDisplayHandler(RecordActivity_ItoV4 activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        this.activity.elapsedText.setVisibility(View.VISIBLE);

        int second = message.what;
        // Negative values are clamped, so a what of -1 shows "0" instead of a minus sign.
        if (second < 0) {
            second = 0;
        }
        this.activity.elapsedText.setText(String.format("%d", second));

        this.activity.recordButton.setImageResource(this.activity.intervalEnabled ? R.drawable.ic_record_interval : R.drawable.ic_record);
    }
}
