/*
 * Closes the activity's popup window and drops the reference by setting popupWindow to null.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	DialogDismissListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    activity.popupWindow.dismiss();
	    activity.popupWindow = null;
	}
}
