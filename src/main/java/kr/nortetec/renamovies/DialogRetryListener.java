/*
 * Handles a click by closing whichever popup is showing and then calling showZoomPopup on the
 * activity.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DialogRetryListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	DialogRetryListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // Dismisses without clearing popupWindow, then runs showZoomPopup.
	    activity.popupWindow.dismiss();
	    activity.showZoomPopup();
	}
}
