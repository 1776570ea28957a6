/*
 * Closes and clears the popup, then turns timed recording off with a count of 1 and an offset of
 * 0.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DialogNoRepeatListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	DialogNoRepeatListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    activity.popupWindow.dismiss();
	    activity.popupWindow = null;
	    activity.setTimedRecording(false, 1, 0);
	}
}
