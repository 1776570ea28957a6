/*
 * Dialog button that only cancels the MessageDialog it was built with.
 */
package kr.nortetec.renamovies;

import android.view.View;

class OverlayCancelClickListener implements View.OnClickListener
{
	final SetFilterActivity activity;
	private final MessageDialog dialog;

	OverlayCancelClickListener(SetFilterActivity activity, MessageDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		dialog.cancel();
	}
}
