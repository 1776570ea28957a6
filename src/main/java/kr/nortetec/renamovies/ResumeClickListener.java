/*
 * Click listener that opens the settings popup only while not recording; clicks during recording
 * are ignored.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    ResumeClickListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.recording == false) {
            activity.showSettingsPopup();
        }
    }
};
