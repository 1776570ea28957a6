/*
 * Negative-button handler for the filter delete confirmation dialog; cancelling the dialog is its
 * only effect, so the list and saved filters stay as they were.
 */
package kr.nortetec.renamovies;

import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
	final DeleteItemClickListener owner;

	private final MessageDialog dialog;

	CancelDeleteClickListener(DeleteItemClickListener owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
