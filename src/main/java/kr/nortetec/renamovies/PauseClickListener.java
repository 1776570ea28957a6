/*
 * Click listener that opens the interval popup only while not recording; clicks during recording
 * are ignored.
 */
package kr.nortetec.renamovies;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    PauseClickListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.recording == false) {
            activity.showIntervalPopup();
        }
    }
};
