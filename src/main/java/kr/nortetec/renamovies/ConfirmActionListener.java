/*
 * Click listener that closes the current popup and then opens the zoom popup in its place.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ConfirmActionListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    ConfirmActionListener(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        activity.showZoomPopup();
    }
};
