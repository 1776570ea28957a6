/*
 * Launch-button handler for AlertDialogActivity: after dismissing the dialog, releasing the wake
 * lock and cancelling the timer, it opens the package named in the extras.
 */
package kr.nortetec.renamovies.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import kr.nortetec.renamovies.MessageDialog;
import net.cyritra.libs.Logger;

class LaunchAppListener implements android.view.View.OnClickListener
{
	private final MessageDialog dialog;
	final AlertDialogActivity activity;

	LaunchAppListener(AlertDialogActivity ad, MessageDialog dialog)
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
		Logger.debug("AlertDialogActivity", "startActivity "+ activity.packageName + " is " + (activity.running?"running":"not running"));
		// If the target is not running, it is started in a new task, the activity finishes and
		// this app's background processes are killed. Otherwise the existing task is brought to
		// the front and the activity finishes.
		if (!activity.running)
		{
			// The package needs a launchable entry, since getLaunchIntentForPackage returns null
			// for one without it.
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
			((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(activity.getPackageName());
		}
		else
		{
			Intent nextIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.packageName);
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			activity.startActivity(nextIntent);
			activity.finish();
		}
	}
}
