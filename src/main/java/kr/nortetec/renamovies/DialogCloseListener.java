package kr.nortetec.renamovies;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	DialogCloseListener(RecordActivity_ItoV2 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // Dismisses only; optionDialog keeps its reference, unlike DialogDismissListener.
	    activity.optionDialog.dismiss();
	}
}
