/*
 * Cancel-button handler for the delete confirmation dialog; a click only cancels the dialog, so
 * the list and stored data stay as they were.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener
{
	final DeleteClickListener parent;
	private final MessageDialog dialog;
	
	DeleteCancelListener(DeleteClickListener parent, MessageDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.cancel();
	}
}
