/*
 * Close-button handler for AlertDialogActivity: it dismisses the dialog, releases the wake lock,
 * stops the auto-close timer and finishes the activity.
 */
package kr.nortetec.renamovies.common;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import kr.nortetec.renamovies.MessageDialog;

class ExitAppListener implements android.view.View.OnClickListener
{
	private final MessageDialog dialog;
	final AlertDialogActivity activity;

	ExitAppListener(AlertDialogActivity ad, MessageDialog dialog)
	{
		this.activity = ad;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
		WakeLockHelper.releaseWakeLock();
		activity.timer.cancel();
		// When the target was not running, it also asks the system to kill this app's own
		// background processes after finishing.
		if( !activity.running) {
			activity.finish();
			((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(activity.getPackageName());
		}
		else
		{
			activity.finish();
		}
	}
}
