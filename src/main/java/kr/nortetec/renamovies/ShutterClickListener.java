/*
 * Click listener that switches camera only while not recording, so a click during recording is
 * ignored.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ShutterClickListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    ShutterClickListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.recording == false) {
            activity.switchCamera();
        }
    }
};
