/*
 * Cancels the message dialog it was built with whenever the bound view is clicked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DialogCancelListener2 implements View.OnClickListener
{
	final SetAudioActivity activity;
	private final MessageDialog dialog;
	
	DialogCancelListener2(SetAudioActivity act, MessageDialog dlg)
	{
		activity = act;
		dialog = dlg;
	}
	
	@Override
	public void onClick(View v) 
	{
        dialog.cancel();
	}
}
