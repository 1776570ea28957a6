/*
 * Click listener that dismisses the current popup and clears the activity's popupWindow field, so
 * no popup is recorded as open.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    DismissDialogListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.popupWindow.dismiss();
        this.activity.popupWindow = null;
    }
};
