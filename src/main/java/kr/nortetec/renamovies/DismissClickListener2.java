/*
 * Click listener that dismisses the current popup but, unlike DismissDialogListener, leaves the
 * popupWindow field set.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    DismissClickListener2(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.popupWindow.dismiss();
    }
};
