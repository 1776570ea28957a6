/*
 * Confirm handler for the exit dialog: closes the dialog, shows the exit progress message, then
 * asks the main activity to stop its services.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ExitConfirmClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final MessageDialog dialog;

	ExitConfirmClickListener(MainActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();

		activity.showProgress(activity.getString(R.string.exitProgress));

		activity.stopServices();
	}
}
