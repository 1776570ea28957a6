package kr.nortetec.renamovies;

import android.view.View;

class DialogStopListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	DialogStopListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // Unlike DialogDismissListener, this listener does not clear popupWindow to null.
	    activity.popupWindow.dismiss();
	    activity.showExposurePopup();
	}
}
