package kr.nortetec.renamovies;

import android.view.View;

class DialogStopListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	DialogStopListener(RecordActivity_ItoV2 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // Unlike DialogDismissListener, this listener does not clear optionDialog to null.
	    activity.optionDialog.dismiss();
	    activity.stopAction();
	}
}
