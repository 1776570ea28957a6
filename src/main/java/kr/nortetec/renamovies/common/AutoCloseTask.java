/*
 * Timer task that releases the shared wake lock when the dialog's screen-off delay runs out.
 */
package kr.nortetec.renamovies.common;

import java.util.TimerTask;

class AutoCloseTask extends TimerTask
{
	final AlertDialogActivity activity;
	AutoCloseTask(AlertDialogActivity a)
	{
		this.activity = a;
	}
	@Override
	public void run() {
		WakeLockHelper.releaseWakeLock();
	}
}
