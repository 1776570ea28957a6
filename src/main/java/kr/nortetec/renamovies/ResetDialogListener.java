/*
 * Click listener that closes and forgets the popup, then turns timed recording off with the values
 * 1 and 0.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ResetDialogListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    ResetDialogListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.popupWindow.dismiss();
        this.activity.popupWindow = null;
        this.activity.setTimedRecording(false, 1, 0);
    }
};
