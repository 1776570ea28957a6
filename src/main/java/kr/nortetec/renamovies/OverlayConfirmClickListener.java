package kr.nortetec.renamovies;

import android.view.View;

/**
 * Dialog button that closes its dialog and opens the store for the given product id.
 */
class OverlayConfirmClickListener implements View.OnClickListener
{
	final SetFilterActivity activity;
	private final MessageDialog dialog;
	private final String productId;

	OverlayConfirmClickListener(SetFilterActivity activity, MessageDialog dialog, String productId)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.productId = productId;
	}

	public void onClick(View v)
	{
		dialog.cancel();
		MainActivity.instance.startStore(productId);
	}
}
