/*
 * Positive-button handler for the delete confirmation: removes the chosen filter from the
 * adapter's list, saves the list, refreshes the rows and closes the dialog.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
	final DeleteItemClickListener owner;
	private final MessageDialog dialog;
	private final int position;

	ConfirmDeleteClickListener(DeleteItemClickListener owner, int position, MessageDialog dialog) {
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// position was captured when the dialog opened and indexes the adapter's backing list, the
		// same list object the adapter displays.
		owner.adapter.items.remove(position);
		owner.adapter.activity.saveFilterList();
		owner.adapter.notifyDataSetChanged();

		dialog.cancel();
	}
}
