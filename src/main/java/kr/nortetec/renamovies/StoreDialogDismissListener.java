/*
 * Button handler that only dismisses the MessageDialog it was created with, used for the store
 * screen's dialogs.
 */
package kr.nortetec.renamovies;

import android.view.View;

class StoreDialogDismissListener implements View.OnClickListener
{
	final StoreActivity activity;
	private final MessageDialog dialog;
	
	StoreDialogDismissListener(StoreActivity activity, MessageDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0)
	{
		dialog.dismiss();
	}
}
