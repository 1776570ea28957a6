package kr.nortetec.renamovies;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	DialogCloseListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // Dismisses only; popupWindow keeps its reference, unlike DialogDismissListener.
	    activity.popupWindow.dismiss();
	}
}
