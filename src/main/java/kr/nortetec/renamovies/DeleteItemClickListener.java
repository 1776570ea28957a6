/*
 * Asks the user to confirm deleting a list row, through a MessageDialog with confirm and cancel
 * buttons built from the adapter's activity.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {
	final FilterListAdapter adapter;

	DeleteItemClickListener(FilterListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// The clicked view's tag must hold the row position as an Integer, and that position is
		// passed to the confirm listener.
		final int pos = (Integer) v.getTag();

		final MessageDialog dialog = new MessageDialog(adapter.activity, adapter.activity.getString(R.string.deleteTitle), "삭제하시겠습니까?");

		// The confirm listener gets the position and the dialog, so it can act on that row and
		// close the dialog.
		dialog.setPositiveButton(adapter.activity.getString(R.string.confirm), true, new ConfirmDeleteClickListener(this, pos, dialog));
		dialog.setNegativeButton(adapter.activity.getResources().getString(R.string.cancel), true, new CancelDeleteClickListener(this, dialog));
		dialog.show();
	}
}
