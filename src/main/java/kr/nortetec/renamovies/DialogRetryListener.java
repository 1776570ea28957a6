package kr.nortetec.renamovies;

import android.view.View;

class DialogRetryListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	DialogRetryListener(RecordActivity_ItoV2 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // Dismisses without clearing optionDialog, then runs retryAction.
	    activity.optionDialog.dismiss();
	    activity.retryAction();
	}
}
