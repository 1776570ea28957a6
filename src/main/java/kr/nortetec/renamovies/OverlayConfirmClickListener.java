package kr.nortetec.renamovies;

import android.view.View;

/**
 * Dialog button that closes its dialog and opens the store for the given overlay name.
 */
class OverlayConfirmClickListener implements View.OnClickListener
{
	final SetFilterActivity activity;
	private final MessageDialog dialog;
	private final String overlayName;

	OverlayConfirmClickListener(SetFilterActivity activity, MessageDialog dialog, String overlayName)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.overlayName = overlayName;
	}

	public void onClick(View v)
	{
		dialog.cancel();
		MainActivity.instance.startStore(overlayName);
	}
}
