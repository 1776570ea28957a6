package kr.nortetec.renamovies;

import android.view.View;

class DialogNoRepeatListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	DialogNoRepeatListener(RecordActivity_ItoV2 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    activity.optionDialog.dismiss();
	    activity.optionDialog = null;
	    // Turns repeat off with a count of 1 and a zero offset.
	    activity.setRepeat(false, 1, 0);
	}
}
