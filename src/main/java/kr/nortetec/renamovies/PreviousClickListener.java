/*
 * Click listener that requests a video length one second below the current static videoSeconds
 * value.
 */
package kr.nortetec.renamovies;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    PreviousClickListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setVideoSeconds(RecordActivity_ItoV4.videoSeconds - 1);
    }
}
