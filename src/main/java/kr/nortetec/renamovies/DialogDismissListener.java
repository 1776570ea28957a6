package kr.nortetec.renamovies;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	DialogDismissListener(RecordActivity_ItoV2 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // Closes the dialog without changing repeat settings and clears the reference.
	    activity.optionDialog.dismiss();
	    activity.optionDialog = null;
	}
}
