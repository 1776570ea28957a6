/*
 * Closes a message dialog shown over the main activity by cancelling it, with no other change to
 * activity state.
 */
package kr.nortetec.renamovies;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final MessageDialog dialog;

	CancelDialogClickListener(MainActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
