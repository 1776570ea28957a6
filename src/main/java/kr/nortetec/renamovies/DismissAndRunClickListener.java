package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;

class DismissAndRunClickListener implements View.OnClickListener {
	final FilterSampleActivity activity;
	private final Dialog dialog;

	DismissAndRunClickListener(FilterSampleActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the camera is opened.
		dialog.dismiss();

		activity.openCamera();
	}
}
