/*
 * Handler that copies the dialog's current message string into its text view on any message. It
 * runs on the thread whose looper was current when the dialog was built.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler
{
	final ProgressDialog dialog;
	
	ProgressMessageHandler(ProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void handleMessage(Message msg)
	{
		dialog.messageView.setText(dialog.message);
	}
}
